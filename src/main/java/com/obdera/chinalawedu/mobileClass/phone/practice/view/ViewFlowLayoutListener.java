package com.obdera.chinalawedu.mobileClass.phone.practice.view;

import android.view.ViewTreeObserver;

/**
 * A one-shot layout callback: after a global layout it unregisters the ViewFlow's stored
 * layoutListener and selects currentIndex, so the selection is applied once views have been laid
 * out.
 */
class ViewFlowLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	ViewFlowLayoutListener(ViewFlow viewFlow) {
		this.viewFlow = viewFlow;
	}

	final ViewFlow viewFlow;

	@Override
	public void onGlobalLayout() {
		this.viewFlow.getViewTreeObserver().removeGlobalOnLayoutListener(
				this.viewFlow.layoutListener);
		this.viewFlow.setSelection(this.viewFlow.currentIndex);
	}
}
