/*
 * Abstract relative layout whose constructors all run initLayout and then setupContent, with
 * helpers for one-rule layout params and for posting work to a child's parent.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * RelativeLayout基类 提供统一的对外接口
 */
public abstract class BaseRelative extends RelativeLayout {

	protected Context context;

	protected LayoutParams layoutParams;

	public BaseRelative(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public BaseRelative(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BaseRelative(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		initLayout();
		// setupContent runs inside the superclass constructor, before a subclass's own field
		// initializers have run, so it must not rely on them.
		setupContent(context);
	}

	protected abstract void setupContent(Context context);

	protected void initLayout() {
	}

	protected void setLayoutRule(int w, int h, int variable) {
		// Each call replaces layoutParams with a fresh object that holds only this one rule; the
		// params are stored for the subclass to apply and are not set on any view here.
		layoutParams = new LayoutParams(w, h);
		layoutParams.addRule(variable);
	}

	public void setLoadImage(int imgid) {
	}

	protected void postToParent(final View view) {
		// The view must already have a parent, because getParent() would otherwise return null and
		// the post call would throw.
		final View parent = (View) view.getParent();
		parent.post(new RelativeTouchExpander(this, view, parent));
	}

}
