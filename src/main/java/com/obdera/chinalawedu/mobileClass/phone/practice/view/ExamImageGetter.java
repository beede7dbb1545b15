/*
 * Html image getter that treats each img source as a drawable resource id and loads it from the
 * list view's resources.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.view;

import android.graphics.drawable.Drawable;
import android.text.Html;

/**ListView组件的Drawable获取类*/
class ExamImageGetter implements Html.ImageGetter{
	final ExamListView.ViewHolder holder;

	ExamImageGetter(ExamListView.ViewHolder holder) {
		this.holder = holder;
	}
	
	@Override
	public Drawable getDrawable(String source) {
		// The source must be a decimal integer, or parseInt throws NumberFormatException.
		int drawableId = Integer.parseInt(source);
		 Drawable drawable = holder.listView.getResources().getDrawable(drawableId);
		 // Without bounds the drawable has an empty rectangle and would draw nothing in the span.
		 drawable.setBounds(0, 0,
			 drawable.getIntrinsicWidth(),
				  drawable.getIntrinsicHeight());
					return drawable;
	}
}
