/*
 * Runnable that calls showSlide on the given SlideHolder, so it can be posted.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui.widget;

class ShowSlideRunnable implements Runnable {
	private SlideHolder owner;

	public ShowSlideRunnable(SlideHolder owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.showSlide();
	}
}
