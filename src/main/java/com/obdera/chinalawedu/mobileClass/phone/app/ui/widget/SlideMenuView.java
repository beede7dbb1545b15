/*
 * Wraps the slidingmenu layout, whose root is a SlideHolder holding the drawer list, a
 * login/logout button, a login-state label and a header view. A screen's content is added into
 * that SlideHolder, and the SlideHolder then becomes the activity's content view. The other
 * methods forward to the SlideHolder or to the drawer widgets. The MenuAdapter is created up front
 * but is only attached to the list by refreshDrawerAdapter or refreshDrawer.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.adapter.MenuAdapter;

public class SlideMenuView {
	private SlideHolder slideHolder;
	private ListView drawerList;
	private MenuAdapter adapter;
	private Button loginOutButton;
	private TextView loginStateView;
	private View loginHeadView;
	private Context context;

	public SlideMenuView(Context context) {
		this.context = context;
		initViews(context);
	}

	private void initViews(Context context) {
		View rootView = View.inflate(context, R.layout.slidingmenu, null);
		drawerList = (ListView) rootView.findViewById(R.id.drawer_list);
		loginOutButton = (Button) rootView.findViewById(R.id.login_out);
		loginHeadView = rootView.findViewById(R.id.login_head);
		loginOutButton.setTextColor(Color.WHITE);
		loginStateView = (TextView) rootView.findViewById(R.id.login_state);
		// The cast requires the root of the inflated layout to be a SlideHolder.
		slideHolder = (SlideHolder) rootView;
		adapter = new MenuAdapter(context);
	}

	public void addContentView(View contentView, Activity activity) {
		// The content is added before setContentView, so the holder already contains it when the
		// activity shows it.
		addContentView(contentView);
		activity.setContentView(getSlideHolder());
	}
	
	public void attachLayoutToActivity(int contentLayout, Activity activity) {
		addContentLayout(contentLayout);
		activity.setContentView(getSlideHolder());
	}

	private void addContentView(View contentView) {
		slideHolder.addView(contentView);
	}
	
	private void addContentLayout(int layout) {
		slideHolder.addView(View.inflate(context, layout, null));
	}

	public void toggleSlide() {
		slideHolder.toggle();
	}

	public SlideHolder getSlideHolder() {
		return slideHolder;
	}

	public void refreshDrawerAdapter() {
		// Setting the same adapter again makes the list rebuild its rows from it.
		if (drawerList != null)
			drawerList.setAdapter(adapter);
	}

	public void setOnDrawerItemClickListener(
			AdapterView.OnItemClickListener listener) {
		if (drawerList != null) {
			drawerList.setOnItemClickListener(listener);
		}
	}

	public void setSlideEnabled(boolean enabled) {
		slideHolder.setEnabled(enabled);
	}

	public boolean isMenuOpen() {
		return slideHolder.isOpened();
	}

	public void showMenu() {
		slideHolder.open();
	}

	public void hideMenu() {
		slideHolder.close();
	}

	public void refreshDrawer() {
		refreshDrawerAdapter();
	}

	public void setOnLoginOutListener(View.OnClickListener listener) {
		if (loginOutButton != null)
			loginOutButton.setOnClickListener(listener);
	}

	public void setAdapterCallback(MenuAdapter.OnMenuItemClickListener listener) {
		// Works whether it is called before or after the adapter is attached, because the same
		// adapter instance is reused.
		adapter.setListener(listener);
	}

	public void setLoginState(String loginState) {
		if (loginStateView != null)
			loginStateView.setText(loginState);
	}

	public void setLoginButtonState(boolean isLogin) {
		// true shows the login/register label with the login background; false shows the logout
		// label with the exit background.
		if (isLogin) {
			if (loginOutButton != null) {
				loginOutButton.setText("登录/注册");
				loginOutButton.setBackgroundResource(R.drawable.slidmenu_login);
			}
		} else {
			if (loginOutButton != null) {
				loginOutButton.setText("注销");
				loginOutButton
						.setBackgroundResource(R.drawable.slidmenu_exit_press);
			}
		}
	}

	public Button getLoginOutButton() {
		return loginOutButton;
	}

	public void setOnLoginHeadListener(View.OnClickListener listener) {
		// The layout must contain login_head, because there is no null check here.
		loginHeadView.setOnClickListener(listener);
	}
}
