/*
 * Wraps an ImageButton so that its clicks go to an AskRecordListener. The checked flag, set from
 * outside through setChecked, decides whether onChecked or onUnchecked runs. A listener must be
 * set before the first click. The button background can come from a resource, a drawable, or an
 * image file.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.view;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;

import com.obdera.chinalawedu.mobileClass.phone.faq.media.BitmapUtil;

/**
 * 问答试题摄像小按钮
 */
public class CameraWidget implements View.OnClickListener{

	ImageButton button;
	AskRecordListener callback;
	boolean checked;//决定点击时回调onChecked还是onUnchecked
	
	public CameraWidget(ImageButton button) {
		super();
		this.button = button;
		button.setOnClickListener(this);
	}
	
	/**
	 * 点击事件交给回调对象去处理。
	 */
	@Override
	public void onClick(View v) {
		// A click that arrives before setCallback has run throws a RuntimeException instead of
		// being ignored.
		if (null == callback) {
			throw new RuntimeException("CameraWidget未添加的adapter!");
		}
		if (checked) {
			callback.onChecked();
		} else {
			callback.onUnchecked();
		}
		
	}
	
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	
	/**
	 * 设置一个回调对象，当checkedicon被按下时会调用该对象的onChecked或onUnchecked方法
	 */
	public void setCallback(AskRecordListener callback){
		// Passing null is refused at once, so a listener that was set once cannot be cleared.
		if (null == callback) {
			throw new RuntimeException("CameraWidget:添加的adapter为null!");
		}
		this.callback = callback;
	}
	
	public void setBackgroundFromPath(String path){
		String file = path;
		// Decodes a downsampled bitmap from the file, rounds its corners with radius 20, and wraps
		// it as a drawable for the background.
		Drawable drawable = BitmapUtil.toDrawable(BitmapUtil.roundCorners(BitmapUtil.decodeSampledFile(file),20f));
		button.setBackgroundDrawable(drawable);
	}
	
	public void setBackgroundRes(int resId){
		button.setBackgroundResource(resId);
	}
	
	public void setBackground(Drawable drawable){
		button.setBackgroundDrawable(drawable);
	}
	
	static public interface AskRecordListener{
		public void onUnchecked();
		public void onChecked();
	}
	
}
