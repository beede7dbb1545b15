/*
 * Collects a feedback message and a phone number, validates them and submits them through
 * FeedbackUploader. initLayout inflates the layout and finds the views, initListeners attaches
 * listener objects that are given this activity, and initSlideMenu checks the input and submits
 * it. A failed check or a missing network is shown as a toast, and nothing is sent in those cases.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.frame.analysis.FeedbackUploader;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.util.PhoneUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.lib.widget.ToastUtil;

/**
 * 问题反馈界面
 */
public class FeedbackActivity extends BaseUiActivity {

	private Button submitButton;
	private EditText messageEdit;
	private EditText phoneEdit;// 电话号码
	private Button headLeftButton;
	private TextView titleView;
	/**
	 * Set to this in initData; initSlideMenu uses it as the Context for toasts, the network check
	 * and the uploader.
	 */
	private FeedbackActivity activity;
	private String feedbackMessage;
	private String feedbackPhone;

	@Override
	protected void initLayout() {
		setContentView(R.layout.setting_feedback_activity);
		initComponents();
	}

	private void initComponents() {
		submitButton = (Button) findViewById(R.id.submit_btn);
		messageEdit = (EditText) findViewById(R.id.feedbackMessageEditText);
		phoneEdit = (EditText) findViewById(R.id.feedbackPhoneEditText);
		headLeftButton = (Button) findViewById(R.id.head_left);
		titleView = (TextView) findViewById(R.id.head_title);
	}

	@Override
	protected void initData() {
		activity = this;
	}

	@Override
	protected void initListeners() {
		focusViewInParent(headLeftButton);
		headLeftButton.setOnClickListener(new FeedbackFinishListener(this));
		submitButton.setOnClickListener(new FeedbackHideKeyboardListener(this));
	}

	/**
	 * 提交数据
	 */
	final void initSlideMenu() {
		if (NetworkUtil.isNetworkAvailable(activity)) {
			feedbackMessage = messageEdit.getText().toString();
			feedbackPhone = phoneEdit.getText().toString();
			int length = feedbackMessage.length();
			if (!StringUtil.isNotBlank(feedbackMessage)) {
				ToastUtil.show(activity, "请填写反馈信息，谢谢您的支持");
			} else if (300 < length) {
				ToastUtil.show(activity, "内容字数不能大于300个");
			} else if (6 > length) {
				ToastUtil.show(activity, "内容字数不能小于6个");
			} else if (!StringUtil.isNotBlank(feedbackPhone)) {
				ToastUtil.show(activity, "请输入您的电话");
			} else if (!PhoneUtil.isValidPhone(feedbackPhone)) {
				ToastUtil.show(activity, "输入的号码有误");
			} else {
				FeedbackUploader submitter = new FeedbackUploader(activity);
				submitter.submit(feedbackMessage, feedbackPhone);
			}
		} else {
			ToastUtil.show(activity, R.string.please_check_network);
		}
		
	}

	@Override
	protected void fillViews() {
		titleView.setText("问题反馈");
	}

	/**
	 * 隐藏输入键盘
	 */
	void hideKeyboard(IBinder token) {
		// A null window token is ignored; HIDE_NOT_ALWAYS hides the keyboard only if the user did
		// not open it explicitly.
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

}
