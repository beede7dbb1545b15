/*
 * Shows one practice question, read-only, under the title "查看原题". initLayout sets the static
 * PracticeState.isShowTopic before inflating the layout and onDestroy clears it, so the flag is
 * true while this screen is alive. fillViews takes the "questionBean" extra, marks it isFixed and
 * passes it to ExamListView.setUpLv.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.BaseUiActivity;
import com.obdera.chinalawedu.mobileClass.phone.practice.adapter.PracticeState;
import com.obdera.chinalawedu.mobileClass.phone.practice.entity.QuestionItem;
import com.obdera.chinalawedu.mobileClass.phone.practice.view.ExamListView;

public class ShowTopicActivity extends BaseUiActivity { 

	private View titleLayout;
	private TextView titleText;
	private View backView;
	private ExamListView examListView;

	@Override
	protected void initLayout() {
		// Set before setContentView, so anything reading the flag while the views are built
		// already sees true.
		PracticeState.isShowTopic = true;
		setContentView(R.layout.faq_details_show_topic_layout);
		initComponents();
	}

	@Override
	protected void initData() {
	}

	/**
	 * 初始化视图控件
	 */
	private void initComponents() {

		titleLayout = findViewById(R.id.faq_topic_list_title);
		backView = findViewById(R.id.faq_topic_back);
		titleText = (TextView) findViewById(R.id.tv_topic_title);
		examListView = (ExamListView) findViewById(R.id.examListView1);

	}

	/**
	 * 初始化组件的各种监听器
	 */
	@Override
	protected void initListeners() {
		focusViewInParent(backView);
		backView.setOnClickListener(new ShowTopicBackListener(this));
	}

	/**
	 * 显示视图数据
	 */
	@Override
	protected void fillViews() {
		titleLayout.setVisibility(View.VISIBLE);
        titleText.setText("查看原题");
		Intent intent = getIntent();
		// The caller must supply a QuestionItem under "questionBean". The next line dereferences
		// it directly.
		QuestionItem questionItem = (QuestionItem) intent.getSerializableExtra("questionBean");
		questionItem.isFixed = true;
		// 试题设置
		examListView.setUpLv(questionItem);
	}

	@Override
	protected void onDestroy() {
		// Cleared before the base teardown, so the flag is false once this screen is gone.
		PracticeState.isShowTopic = false;
		super.onDestroy();
	}

}
