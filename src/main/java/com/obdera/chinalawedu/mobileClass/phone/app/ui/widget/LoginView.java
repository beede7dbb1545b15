/*
 * Wraps an inflated login screen in a BaseRelative and exposes its user name and password fields,
 * login button, register area and back button. Setup runs through the initLayout and setupContent
 * overrides: setupContent inflates the layout, and then findView looks up the child views by id.
 * Callers read the fields and install one click listener for all three clickable views. They use
 * the dialog and keyboard helpers around the login step.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui.widget;

import android.content.Context;
import android.os.IBinder;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.faq.view.MessageDialog;

public class LoginView extends BaseRelative {

	private View rootView;
	private EditText userNameEdit;
	private EditText passwordEdit;
	private Button loginButton;
	private LinearLayout registLayout;
	private Button backButton;
	private MessageDialog dialog;

	public LoginView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoginView(Context context) {
		super(context);
	}

	@Override
	protected void initLayout() {
		super.initLayout();
		setLayoutRule(-1, -1, RelativeLayout.CENTER_HORIZONTAL);
	}

	@Override
	protected void setupContent(Context context) {
		rootView = View.inflate(context, R.layout.login_activity, null);
		// The inflated root takes the base class's layoutParams.
		rootView.setLayoutParams(layoutParams);
		addView(rootView);
		findView();
	}

	private void findView() {
		userNameEdit = (EditText) rootView
				.findViewById(R.id.userNameEditText);
		passwordEdit = (EditText) rootView.findViewById(R.id.userPswEditText);
		loginButton = (Button) rootView.findViewById(R.id.login_btn);

		registLayout = (LinearLayout) rootView.findViewById(R.id.ll_regist);

		backButton = (Button) rootView.findViewById(R.id.head_left);
		postToParent(backButton);
	}

	public void setuserName(CharSequence text) {
		userNameEdit.setText(text);
	}

	public void setuserPsw(CharSequence text) {
		passwordEdit.setText(text);
	}

	/**
	 * An empty field yields an empty string.
	 */
	public String getEditTextuserName() {
		return userNameEdit.getText().toString();
	}

	public String getEditTextuserPsw() {
		return passwordEdit.getText().toString();
	}

	/**
	 * Overrides View.setOnClickListener so that one listener handles login, register and back,
	 * telling them apart by the clicked view. The LoginView itself gets no listener.
	 */
	@Override
	public void setOnClickListener(OnClickListener listener) {
		loginButton.setOnClickListener(listener);

		registLayout.setOnClickListener(listener);

		backButton.setOnClickListener(listener);

	}

	/**
	 * 隐藏软件盘
	 * 
	 * @param iBinder
	 */
	public void hideKeyboard(IBinder iBinder) {
		// A null token is skipped, since there is then no window to hide the keyboard from.
		// HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
		if (iBinder != null) {
			((InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(iBinder,
							InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public void showDialog(String text) {
		// Each call replaces the stored dialog, so dismissDialog cancels only the latest one.
		dialog = MessageDialog.showLoading(context);
		dialog.setMessage(text);
		dialog.show();
	}

	public void dismissDialog() {
		// dialog is null until showDialog has run.
		if (dialog != null)
			dialog.cancel();
	}

}
