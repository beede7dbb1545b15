/*
 * Order confirmation page of the shop: it requests the order for the subject IDs passed in its
 * intent, shows the prices from the returned map, and chooses a payment route from the amount due.
 * The pay, union pay and study card buttons each hand off to a payer object that reports back
 * through this class's listener callbacks, which open a success or failure dialog. The dialog
 * listeners and ShoppingOrderHandler close the loop: after a 3 second delayed message the page
 * finishes or opens the course page. Views bound in initSlideMenu must exist before initListeners
 * and showOrderInfo use them.
 */
package com.obdera.chinalawedu.mobileClass.phone.shopping.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.chinalawedu.mobileClass.phone.api.CourseLoader;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.StudyRecord;
import com.obdera.chinalawedu.mobileClass.phone.shopping.adapter.CourseListAdapter;
import com.obdera.chinalawedu.mobileClass.phone.shopping.request.CheckStatusSender;
import com.obdera.chinalawedu.mobileClass.phone.shopping.request.MultiRequestSender;
import com.obdera.chinalawedu.mobileClass.phone.shopping.request.OrderRequestSender;
import com.obdera.chinalawedu.mobileClass.phone.shopping.request.ParamsRequestSender;
import com.obdera.chinalawedu.mobileClass.phone.shopping.result.MapResult;
import com.obdera.chinalawedu.mobileClass.phone.shopping.task.ParamMap;
import com.obdera.chinalawedu.mobileClass.phone.shopping.task.Requester;
import com.obdera.chinalawedu.mobileClass.phone.shopping.util.ListViewHeightHelper;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.widget.ToastUtil;
import com.obdera.pay.AccountPayer;
import com.obdera.pay.AliPayer;
import com.obdera.pay.RechargeDialog;
import com.obdera.pay.UnionPayer;

import java.util.ArrayList;
import java.util.Map;

public class ShoppingOrderActivity extends ShoppingBaseActivity implements AccountPayer.PayListener,
        AliPayer.AliPayListener, RechargeDialog.RechargeListener, UnionPayer.UnionPayListener,
        Requester.Callback {

    /**
     * Bound in initSlideMenu and filled by showOrderInfo; cashText receives the order's account
     * value and studyCardCashText its cardbalance value.
     */
    TextView totalPriceText, cardInfoText, cardPriceText, cashText, studyCardCashText, actualPayText;
    ListView courseListView;
    /**
     * Package-private so ButtonEnableTask can make it clickable again after
     * disablePayButtonBriefly.
     */
    Button payButton;
    ImageButton backButton;
    /**
     * Order fields keyed by the server's names (subjects, cousesMoney, zk, agio, cardName,
     * discountMoney, cardbalance, account, payMoney); set in onSuccess and read by showOrderInfo.
     */
    protected Map<String, Object> orderData;
    private Button studyCardButton;
    private Button unionPayButton;
    private View unionPayLayout;
    private View unionPayView;
    private CourseLoader requestManager;
    /**
     * Set from the order in showOrderInfo and passed to the Alipay and union payers, so it is null
     * until an order has loaded.
     */
    private String payMoney;
    private String account;
    /**
     * Built on first use and reused afterwards, so each dialog keeps the title given on its first
     * show.
     */
    private AlertDialog retryDialog;
    private AlertDialog backDialog;

    /**
     * Receives the delayed 10 and 10010 messages from openCourseDelayed and finishDelayed; it is
     * also handed to CourseLoader.
     */
    private Handler orderHandler = new ShoppingOrderHandler(this);
    private DialogInterface.OnClickListener backListener = new OrderBackListener(
            this);
    private DialogInterface.OnClickListener myCourseListener = new OrderMyCourseListener(
            this);
    private DialogInterface.OnClickListener retryListener = new OrderRetryListener(
            this);
    private DialogInterface.OnClickListener cancelListener = new OrderCancelListener(
            this);
    /**
     * Either "alipay" or "account" once showOrderInfo has read a pay amount; while it is null,
     * doPay starts no payment.
     */
    private String payMethod;
    /**
     * Kept as a field because onActivityResult calls verify on the same payer that started the
     * union payment.
     */
    private UnionPayer unionPay;
    private RechargeDialog studyCardPay;


    /*
     * (non-Javadoc)
     *
     * @see com.obdera.chinalawedu.mobileClass.phone.shopping.ui.ShoppingBaseActivity#initSlideMenu()
     */
    @Override
    protected void initSlideMenu() {
        // Sliding is turned off, and only the pay title, order body and pay bar sections of the
        // shared layout are made visible.
        slideMenu.setSlideEnabled(false);
        titleLayout.findViewById(R.id.purchase_title_pay).setVisibility(View.VISIBLE);
        middleLayout.findViewById(R.id.purchase_middle_order).setVisibility(View.VISIBLE);
        bottomLayout.findViewById(R.id.purchase_bottom_taobao).setVisibility(View.VISIBLE);
        backButton = (ImageButton) titleLayout
                .findViewById(R.id.purchase_title_pay_back);
        courseListView = (ListView) middleLayout.findViewById(R.id.purchase_middle_order_layout_lv);
        // Hidden until showOrderInfo has an adapter with at least one course.
        courseListView.setVisibility(View.INVISIBLE);
        totalPriceText = (TextView) middleLayout
                .findViewById(R.id.purchase_middle_order_layout_totalprice);
        cardInfoText = (TextView) middleLayout
                .findViewById(R.id.purchase_middle_order_layout_cardinfo);
        cardPriceText = (TextView) middleLayout
                .findViewById(R.id.purchase_middle_order_layout_cardprice);
        cashText = (TextView) middleLayout
                .findViewById(R.id.purchase_middle_order_layout_cash);
        studyCardCashText = (TextView) middleLayout
                .findViewById(R.id.purchase_middle_order_layout_studycardcash);
        actualPayText = (TextView) middleLayout.findViewById(R.id.purchase_middle_order_layout_actualpay);
        payButton = (Button) bottomLayout.findViewById(R.id.purchase_bottom_taobao_pay);
        studyCardButton = (Button) bottomLayout.findViewById(R.id.btn_study_card);
        unionPayButton = (Button) bottomLayout.findViewById(R.id.btn_union_pay);
        unionPayLayout = findViewById(R.id.rl_unionpay);
        unionPayView = findViewById(R.id.v_unionpay);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.obdera.chinalawedu.mobileClass.phone.shopping.ui.ShoppingBaseActivity#initComponents()
     */
    @Override
    protected void initComponents() {
        // Recreated on each call, including the reload triggered by onRechargeSuccess.
        requestManager = new CourseLoader(getApplicationContext(), orderHandler);

        Intent intent = getIntent();
        String eduSubjectIDs = intent.getStringExtra("eduSubjectIDs");

        // 获取订单信息
        showProgress5("正在加载,请您耐心等待...");
        Requester requester = new Requester(getApplicationContext(),
                requestManager);
        requester.setCallback(this);
        // The result arrives in onSuccess or onFailure, and both dismiss the progress shown above.
        requester.request(PageExtra.getUid(), eduSubjectIDs);

    }

    /*
     * (non-Javadoc)
     *
     * @see com.obdera.chinalawedu.mobileClass.phone.shopping.ui.ShoppingBaseActivity#initListeners()
     */
    @Override
    protected void initListeners() {
        focusViewInParent(backButton);
        backButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
        studyCardButton.setOnClickListener(this);
        unionPayButton.setOnClickListener(this);
    }

    /**
     * 显示订单信息
     */
    @SuppressWarnings("unchecked")
    private void showOrderInfo() {

        // Unchecked cast, so subjects must be an ArrayList of StudyRecord; this method is only
        // called from onSuccess after orderData was checked non-null.
        ArrayList<StudyRecord> subjects = (ArrayList<StudyRecord>) orderData
                .get("subjects");
        if (subjects != null && subjects.size() != 0) {
            CourseListAdapter adapter = new CourseListAdapter(this, subjects);
            courseListView.setAdapter(adapter);
            // Called after setAdapter so the helper measures the new rows.
            ListViewHeightHelper.setListViewHeightBasedOnChildren(courseListView);
            courseListView.setVisibility(View.VISIBLE);
        } else {
            // No subjects: an empty map means the load failed and nothing below is shown; a
            // non-empty map means the course is already owned, yet the prices are still displayed.
            if (orderData == null || orderData.size() == 0) {

                ToastUtil.show(
                        getApplicationContext(), "数据加载失败!");
                return;
            } else {
                ToastUtil.show(
                        getApplicationContext(), "您已经购买了该课程!");
            }
        }

        // Each value is cast to String; a missing key shows as "null元" in its text view.
        String totalPrice = (String) orderData.get("cousesMoney");
        String zk = (String) orderData.get("zk");
        String zkChineseName = (String) orderData.get("agio");
        String cardInfo = (String) orderData.get("cardName");
        String cardPrice = (String) orderData.get("discountMoney");
        String cash = (String) orderData.get("cardbalance");
        account = (String) orderData.get("account");
        payMoney = (String) orderData.get("payMoney");
        totalPriceText.setText(totalPrice + "元");
        cardPriceText.setText(cardPrice + "元");
        cashText.setText(account + "元");
        studyCardCashText.setText(cash + "元");
        actualPayText.setText(payMoney + "元");

        middleLayout.setVisibility(View.VISIBLE);

        // zk equal to "1" adds the agio text as a discount rate, e.g. cardName "VIP" and agio "8"
        // give "VIP8折优惠后"; otherwise only the card name is used, with null replaced by an empty
        // string.
        if ("1".equals(zk)) {
            cardInfoText.setText(cardInfo + zkChineseName + "折优惠后");
        } else {
            if (cardInfo == null) {
                cardInfo = "";
            }
            cardInfoText.setText(cardInfo + "优惠后");
        }

        // 根据最后实际支付，来判断采用支付的方式
        if (payMoney != null && account != null) {
            // Runs only when both payMoney and account are present, otherwise payMethod keeps its
            // earlier value; a non-numeric payMoney makes parseDouble throw.
            double payAmount = Double.valueOf(Double.parseDouble(payMoney));
            // Example: payMoney "12.50" gives 12.5, so Alipay is chosen and the union pay and
            // study card buttons are shown; "0" or a negative amount selects account payment and
            // hides them.
            if (payAmount > 0.00) {
                payMethod = "alipay";
                payButton.setText("支付宝支付");
                showUnionPay();
            } else {
                payMethod = "account";
                payButton.setText("直接支付");
                hideUnionPay();
            }
        }
    }

    /**
     * 隐藏银联支付按钮
     */
    private void hideUnionPay() {
        unionPayButton.setVisibility(View.GONE);
        unionPayLayout.setVisibility(View.GONE);
        unionPayView.setVisibility(View.GONE);
        studyCardButton.setVisibility(View.GONE);
    }

    /*
     * 显示银联支付按钮
     */
    private void showUnionPay() {
        unionPayButton.setVisibility(View.VISIBLE);
        unionPayLayout.setVisibility(View.VISIBLE);
        unionPayView.setVisibility(View.VISIBLE);
        studyCardButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.purchase_title_pay_back:
                finish();
                break;
            case R.id.purchase_bottom_taobao_pay:
                // Blocks repeat taps for about a second before starting the payment.
                disablePayButtonBriefly();
                doPay();
                break;
            case R.id.btn_union_pay:
                payByUnionPay();
                break;
            case R.id.btn_study_card:
                // A new dialog is built per tap; its success callback, onRechargeSuccess, reloads
                // the order and its prices.
                studyCardPay = new RechargeDialog(this,
                        new ParamsRequestSender());
                studyCardPay.setListener(this);
                studyCardPay.startRecharge(PageExtra.getUid(), PageExtra.loadCachedToken());
                break;
        }
    }

    private void showPaySuccessDialog(String message) {
        // Positive button returns after a delay via OrderBackListener, negative opens the course
        // page via OrderMyCourseListener; the dialog is not cancelable, so one of them must be
        // chosen.
        if (backDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(message);
            builder.setCancelable(false);
            builder.setPositiveButton("返回", backListener);
            builder.setNegativeButton("我的课程", myCourseListener);
            backDialog = builder.create();
        }
        backDialog.show();
    }

    private void showPayFailDialog(String title) {
        // Retry runs doPay again through OrderRetryListener; cancel only closes the dialog.
        if (retryDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(title);
            builder.setCancelable(false);
            builder.setPositiveButton("重试", retryListener);
            builder.setNegativeButton("取消", cancelListener);
            retryDialog = builder.create();
        }
        retryDialog.show();
    }

    /**
     * Shared by the pay button and the retry dialog; payment starts only when checkLogin passes
     * and a network is available, and then only for a payMethod already set by showOrderInfo.
     */
    final void doPay() {
        if (checkLogin()) {
            boolean isConn = NetworkUtil
                    .isNetworkAvailable(this);
            if (isConn) {
                // "account" is set when the amount due is zero or less, and the account payer
                // handles it.
                if ("account".equals(payMethod)) {
                    // 直接支付
                    initReceivers();
                }
                // "alipay" is set for a positive amount due; gotoLogin starts the Alipay payment
                // of payMoney.
                if ("alipay".equals(payMethod)) {
                    gotoLogin();
                }
            } else {
                ToastUtil.show(
                        getApplicationContext(), "网络连接错误,请检查您的网络!");
            }
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        finish();
        // finish is called first, so super.onBackPressed runs on an already finishing activity.
        super.onBackPressed();
    }

    private void disablePayButtonBriefly() {
        payButton.setClickable(false);
        new ButtonEnableTask(this).execute();
    }

    /**
     * Message 10010 makes ShoppingOrderHandler dismiss the progress and finish this page 3000 ms
     * later.
     */
    final void finishDelayed() {
        Message message = new Message();
        message.what = 10010;
        orderHandler.sendMessageDelayed(message, 3000);
    }

    /**
     * Message 10 makes ShoppingOrderHandler open CourseActivity and finish this page 3000 ms
     * later.
     */
    final void openCourseDelayed() {
        Message message = new Message();
        message.what = 10;
        orderHandler.sendMessageDelayed(message, 3000);
    }

    /**
     * Starts the Alipay payment of payMoney for the current uid; the payer reports back through
     * this activity's listener callbacks.
     */
    public void gotoLogin() {
        AliPayer orderSender = new AliPayer(this,
                new OrderRequestSender());
        orderSender.setListener(this);
        orderSender.pay(PageExtra.getUid(), payMoney);
    }

    /**
     * Starts the account payment, passing only the uid and no amount; the outcome comes back
     * through the listener set here.
     */
    public void initReceivers() {
        AccountPayer mobilePaySender = new AccountPayer(
                getApplicationContext(), new CheckStatusSender());
        mobilePaySender.setListener(this);
        mobilePaySender.pay(PageExtra.getUid());
    }

    @Override
    public void onPaySuccess() {
        showPaySuccessDialog("帐号支付成功");
        // Set after the dialog is shown; each of the three success callbacks sets this flag.
        PageExtra.setBehaviorSynced(true);
    }

    @Override
    public void onPayFailure() {
        showPayFailDialog("支付失败");
    }

    /**
     * 通过银联支付
     */
    private void payByUnionPay() {
        // Pays payMoney with the user's name and an empty second argument; when onActivityResult
        // later receives "success", this same payer is asked to verify.
        unionPay = new UnionPayer(this, new MultiRequestSender());
        unionPay.setListener(this);
        unionPay.pay(PageExtra.getUserName(), "", payMoney);
    }

    /*
     * (非 Javadoc)
     *
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code is handled; an intent without a pay_result extra is ignored.
        if (data != null) {
            Bundle bundle = data.getExtras();
            String result = bundle.getString("pay_result");
            if (result != null) {
                // Case-insensitive match: "success" swaps the progress text to a verifying message
                // and asks the union payer to verify, "fail" and "cancel" both end in
                // onVerifyFailed, and any other value does nothing.
                if (result.equalsIgnoreCase("success")) {
                    dismissProgress();
                    showProgress5("正在验证...");
                    unionPay.verify(PageExtra.getUserName());
                } else if (result.equalsIgnoreCase("fail")) {
                    onVerifyFailed();
                } else if (result.equalsIgnoreCase("cancel")) {
                    onVerifyFailed();
                }
            }
        }
    }

    @Override
    public void onVerifyPassed() {
        dismissProgress();
        showPaySuccessDialog("支付成功");
        PageExtra.setBehaviorSynced(true);
    }

    @Override
    public void onVerifyFailed() {
        dismissProgress();
        // Uses a plain toast rather than the retry dialog, so no retry button is offered.
        Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_LONG)
                .show();
    }

    /**
     * 根据订单信息，显示充值数据
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(ParamMap result) {
        dismissProgress();
        if (result != null) {
            // Unchecked casts: result must be a MapResult whose "map" entry is the order map; a
            // null result or map leaves the page as it is.
            orderData = (Map<String, Object>) ((MapResult) result).get("map");
            if (orderData != null) {
                showOrderInfo();
            }
        }
    }

    @Override
    public void onFailure() {
        dismissProgress();
        ToastUtil.show(
                getApplicationContext(), "获取订单失败.");
    }

    @Override
    public void onPayFinished() {

    }

    @Override
    public void onPaySucceeded() {
        showPaySuccessDialog("支付宝支付成功");
        PageExtra.setBehaviorSynced(true);
    }

    @Override
    public void onPluginDone() {

    }

    @Override
    public void onPayFailed() {
        showPayFailDialog("支付失败");
    }

    @Override
    public void onRechargeSuccess() {
        // Reruns the order request so the page shows the amounts after the recharge.
        initComponents();
    }

    @Override
    public void onRechargeFailure() {

    }

}
