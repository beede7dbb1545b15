/*
 * Runnable that calls resetSlide on the given SlideHolder, so it can be posted.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui.widget;

class ResetSlideRunnable implements Runnable {
	private SlideHolder owner;

	public ResetSlideRunnable(SlideHolder owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.resetSlide();
	}
}
