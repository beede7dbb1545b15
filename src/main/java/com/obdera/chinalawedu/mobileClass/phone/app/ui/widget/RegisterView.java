/*
 * Registration screen that inflates R.layout.register_activity into this view from setupContent,
 * then looks up the four input fields, the register button, the title and the back button. Callers
 * read the typed values through the getters, attach one click listener for both buttons, and
 * bracket work with showProgress and hideProgress, which share the dialog field.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui.widget;

import android.content.Context;
import android.os.IBinder;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.faq.view.MessageDialog;

/**
 * 注册界面：学员代码、密码、真实姓名、手机号
 */
public class RegisterView extends BaseRelative {

	private View rootView;
	private EditText userNameEdit;
	private EditText passwordEdit;
	private EditText trueNameEdit;
	private EditText phoneEdit;
	private Button registerButton;
	private Button backButton;
	private TextView titleText;
	private MessageDialog dialog;

	public RegisterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RegisterView(Context context) {
		super(context);
	}

	@Override
	protected void initLayout() {
		super.initLayout();
		setLayoutRule(-1, -1, RelativeLayout.CENTER_HORIZONTAL);
	}

	@Override
	protected void setupContent(Context context) {
		rootView = View.inflate(context, R.layout.register_activity, null);
		rootView.setLayoutParams(layoutParams);
		addView(rootView);
		findView();
	}

	private void findView() {
		userNameEdit = (EditText) rootView.findViewById(R.id.userNameEditText);
		passwordEdit = (EditText) rootView.findViewById(R.id.userPswEditText);
		trueNameEdit = (EditText) rootView.findViewById(R.id.userTrueNameEditText);
		phoneEdit = (EditText) rootView.findViewById(R.id.userPhoneEditText);
		registerButton = (Button) rootView.findViewById(R.id.register_btn);
		titleText = (TextView) rootView.findViewById(R.id.head_title);
		backButton = (Button) rootView.findViewById(R.id.head_left);
		postToParent(backButton);
	}

	/**
	 * Each getter returns the field's text as typed, with no trimming; an empty field gives an
	 * empty string.
	 */
	public String getEditTextuserName() {
		return userNameEdit.getText().toString();
	}

	public String getEditTextuserPsw() {
		return passwordEdit.getText().toString();
	}

	public String getEditTextuserTrueName() {
		return trueNameEdit.getText().toString();
	}

	public String getEditTextuserPhone() {
		return phoneEdit.getText().toString();
	}

	/**
	 * Overrides the View method, so the listener goes to the two buttons and not to this view; the
	 * caller tells them apart by the clicked view.
	 */
	@Override
	public void setOnClickListener(OnClickListener listener) {
		registerButton.setOnClickListener(listener);

		backButton.setOnClickListener(listener);
	}

	/**
	 * 学员代码输入框的焦点监听
	 */
	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener listener) {
		userNameEdit.setOnFocusChangeListener(listener);
	}

	/**
	 * 学员代码的文字颜色
	 */
	public void setColor(int color) {
		userNameEdit.setTextColor(color);
	}

	/**
	 * 标题
	 */
	public void setText(String title) {
		titleText.setText(title);
	}

	/**
	 * 隐藏软件盘
	 * 
	 * @param iBinder
	 */
	public void hideKeyboard(IBinder iBinder) {
		// With a null window token nothing happens. HIDE_NOT_ALWAYS leaves the keyboard up if it
		// was shown with SHOW_FORCED.
		if (iBinder != null) {
			((InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(iBinder,
							InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public void showProgress(String text) {
		// 注册成功后接着登录时会再次调用，先关闭上一个
		hideProgress();
		// A new dialog is made on every call, and the field now points to it.
		dialog = MessageDialog.showLoading(context);
		dialog.setMessage(text);
		dialog.show();
	}

	public void hideProgress() {
		// Before the first showProgress the field is null and the call does nothing.
		if (dialog != null)
			dialog.cancel();
	}

}
