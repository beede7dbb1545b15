/*
 * Marks the holder's slide as opened and shows its slideView, as one task that can be posted or
 * delayed.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui.widget;

import android.view.View;

class SlideOpenedRunnable implements Runnable {
	private SlideHolder owner;
	public SlideOpenedRunnable(SlideHolder owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		// 2 marks the slide as opened
		owner.slideState = 2;
		owner.slideView.setVisibility(View.VISIBLE);
	}
}
