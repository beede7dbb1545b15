/*
 * Handles pull-to-refresh: waits two seconds, rebuilds the slide menu, then tells refreshableView
 * that the refresh is finished.
 */
package com.obdera.chinalawedu.mobileClass.phone.note.ui;

/**
 * 笔记activity中下拉刷新的listener
 *
 */
class NoteRefreshListener implements com.obdera.chinalawedu.mobileClass.phone.faq.view.RefreshableView.OnRefreshListener {
	final SubjectNoteActivity activity;

	NoteRefreshListener(SubjectNoteActivity activity) {
		this.activity = activity;
	}

	/**
	 * 刷新时回调此方法
	 */
	@Override
	public void onRefresh() {
		try {
			Thread.sleep(2000);
		} catch (Exception e) {
			// An interrupted sleep is only printed, and the menu is still rebuilt.
			e.printStackTrace();
		}
		activity.initSlideMenu();
		activity.refreshableView.finishRefresh();

	}
}
