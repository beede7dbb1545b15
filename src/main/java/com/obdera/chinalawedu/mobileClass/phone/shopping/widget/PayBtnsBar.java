/*
 * Builds a payment button bar by inflating the shop_zhifu_btn_bar layout into itself and keeping
 * references to an account-pay button and to a container holding alipay, union and card buttons.
 * Setup leaves only the account button visible, and the four setters let the caller attach one
 * click listener per button.
 */
package com.obdera.chinalawedu.mobileClass.phone.shopping.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obdera.chinalawedu.mobileClass.phone.R;

/**
 * 支付按钮
 */
public class PayBtnsBar extends LinearLayout {

	private Button accountPayButton;
	private View otherPayView;

	private Button aliPayButton;
	private Button unionPayButton;
	private Button cardPayButton;

	public PayBtnsBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	@SuppressLint("NewApi")
	public PayBtnsBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		// With attachToRoot true the inflated children are added to this bar and the returned view
		// is the bar itself, so the lookups below search this bar's own children.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.shop_zhifu_btn_bar, this, true);

		// 账户支付
		accountPayButton = (Button) view.findViewById(R.id.account_pay);
		otherPayView = view.findViewById(R.id.other_pay);
		// 其他支付
		aliPayButton = (Button) view.findViewById(R.id.btn_ali_pay);
		unionPayButton = (Button) view.findViewById(R.id.btn_union_pay);
		cardPayButton = (Button) view.findViewById(R.id.btn_card_pay);

		accountPayButton.setVisibility(View.VISIBLE);
		// Nothing in this class makes the other-pay container visible again, so its three buttons
		// stay hidden unless a caller changes it, though their listeners can still be set.
		otherPayView.setVisibility(View.GONE);
	}

	/**
	 * 账户支付
	 */
	public void setAccountPayListener(View.OnClickListener listener) {
		accountPayButton.setOnClickListener(listener);
	}

	/**
	 * 支付宝
	 */
	public void setAliPayListener(View.OnClickListener listener) {
		aliPayButton.setOnClickListener(listener);
	}

	/**
	 * 银联
	 */
	public void setUnionPayListener(View.OnClickListener listener) {
		unionPayButton.setOnClickListener(listener);
	}

	/**
	 * 点卡
	 */
	public void setCardPayListener(View.OnClickListener listener) {
		cardPayButton.setOnClickListener(listener);
	}
}
