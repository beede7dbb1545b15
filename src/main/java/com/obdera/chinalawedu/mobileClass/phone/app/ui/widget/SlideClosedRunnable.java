/*
 * Marks the holder's slide as closed and removes its slideView from layout with GONE, as one
 * postable task.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui.widget;

import android.view.View;

class SlideClosedRunnable implements Runnable {
	private SlideHolder owner;
	public SlideClosedRunnable(SlideHolder owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		// 0 marks the slide as closed
		owner.slideState = 0;
		owner.slideView.setVisibility(View.GONE);
	}
}
