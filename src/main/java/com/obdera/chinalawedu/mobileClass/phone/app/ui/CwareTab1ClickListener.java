/*
 * On each click, asks the stored CwareActivity to open FaqSubjectActivity through openSubPage; the
 * listener keeps that activity for its whole lifetime.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.view.View;

import com.obdera.chinalawedu.mobileClass.phone.faq.ui.FaqSubjectActivity;

/** 课件中心菜单单击事件：打开答疑科目页面
 */
class CwareTab1ClickListener implements View.OnClickListener{

	final CwareActivity activity;
	
	CwareTab1ClickListener(CwareActivity activity) {
		this.activity = activity;
		
	}

	@Override
	public void onClick(View v) {
		activity.openSubPage(FaqSubjectActivity.class);
	}

}
