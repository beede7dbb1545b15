/*
 * Runnable that calls hideSlide on the given SlideHolder, so it can be posted.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui.widget;

class HideSlideRunnable implements Runnable {
	private SlideHolder owner;

	public HideSlideRunnable(SlideHolder owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.hideSlide();
	}
}
