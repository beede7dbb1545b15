/*
 * Drives a UnionPay payment and a later verification through one handler. pay passes url, user and
 * product to the UnionPayExecutor; a what 11 message carries the response and what 10 an error.
 * handleResult takes the trade number and external id from a code 1 response and starts the
 * payment plugin, offering an install when that returns 2 or -1. verify sends a sign with the
 * stored external id, and replies 21 or 20 become onVerifyPassed or onVerifyFailed.
 */
package com.obdera.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银联支付
 */
public class UnionPayer {
    private UnionPayExecutor executor;
    private String externalId;
    Activity activity;
    private UnionPayHandler handler;
    UnionPayListener listener;

    /**
     * 构造函数
     * 
     * @param activity
     *            activity对象
     * @param executor
     *            执行对象
     */
    public UnionPayer(Activity activity, UnionPayExecutor executor) {
        this.activity = activity;
        this.executor = executor;
        // Fields are set before the null check, so a null argument still throws; the handler takes
        // the calling thread's looper, else the main looper.
        if (activity == null || executor == null) {
            throw new RuntimeException("UnionPayer:参数不能为NULL!");
        }
        Looper looper = Looper.myLooper();
        if (looper != null) {
            this.handler = new UnionPayHandler(this, looper);
        } else {
            Looper mainLooper = Looper.getMainLooper();
            if (mainLooper != null) {
                this.handler = new UnionPayHandler(this, mainLooper);
            } else {
                this.handler = null;
            }
        }
    }

    /**
     * 支付
     * 
     * @param url
     * @param userId
     * @param productCode
     */
    public void pay(String url, String userId, String productCode) {
        // Any null argument is only logged; no request is made and the listener is not called.
        if (url == null || userId == null || productCode == null) {
            Log.e("UnionPayer", "pay参数为NULL!");
        } else {
            if (this.executor != null)
                this.executor.startPay(this.activity, this.handler, url, userId, productCode);
        }
    }

    /**
     * 校验
     * 
     * @param sign
     */
    public void verify(String sign) {
        if (sign == null) {
            Log.e("UnionPayer", "verify参数为NULL!");
        } else {
            if (executor != null) {
                // externalId is whatever the latest code 1 response set; before any such response
                // it is still null and is passed as is.
                this.executor.startVerify(this.activity, this.handler, sign, this.externalId);
            }
        }
    }

    /**
     * 处理返回数据
     * 
     * @param response
     */
    private void handleResult(String response) {

        String tn = null;
        try {
            JSONObject json = new JSONObject(response);
            // A code other than 1 or a JSON error leaves tn null; with code 1, a missing tranNum
            // or exterNalId becomes an empty string, since optString returns that default.
            String code = json.getString("code");
            if ("1".equals(code)) {// 成功
                tn = json.optString("tranNum");// 银联交易号
                this.externalId = json.optString("exterNalId");// 外部交易号
            } else {
                tn = null;
            }
        } catch (JSONException e) {
            Log.e("银联支付异常", e.toString());
        }
        int ret = com.unionpay.UPPayAssistEx.startPay(activity, null, null, tn, "00");
        // 2 or -1 shows the install prompt, 0 reports onPluginDone, and any other value makes no
        // listener call.
        if (ret == 2 || ret == -1) {// 需要安装银联支付控件
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("提示");
            builder.setMessage("完成购买需要安装银联支付控件，是否安装？");
            // 确定 sits on the negative button with the install listener and 取消 on the positive
            // button with the dismiss listener, so the label, not the slot, decides what runs.
            builder.setNegativeButton("确定", new InstallClickListener(this));
            builder.setPositiveButton("取消", new DismissClickListener(this));
            builder.create().show();
        }
        else if (ret == 0) {
            if (UnionPayer.this.listener != null) 
				UnionPayer.this.listener.onPluginDone();
        }
    }

    /**
     * 
     * 监听器
     */
    public void setListener(UnionPayListener listener) {
		this.listener = listener;
	}
    /**
     * 银联支付监听器
     */
    public interface UnionPayListener {
		/** 支付控件已启动或安装提示已关闭，支付结果由Activity的onActivityResult返回 */
		public void onPluginDone();
		public void onVerifyPassed();
        public void onVerifyFailed();
	}

    private class UnionPayHandler extends Handler {
        private UnionPayer payer;

        public UnionPayHandler(UnionPayer payer, Looper looper) {
            super(looper);
            this.payer = payer;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 11:
                    // 支付请求的网络响应
                    String tn = (String) msg.obj;
                    // A null body reports onVerifyFailed and still goes on to handleResult.
                    if (tn == null) {
                        if (UnionPayer.this.listener != null) 
                        	UnionPayer.this.listener.onVerifyFailed();
                    }
                    UnionPayer.this.handleResult(tn);

                    break;
                case 10: {
                    // 支付请求的网络错误
                    if (UnionPayer.this.listener != null)
                        UnionPayer.this.listener.onVerifyFailed();

                    break;
                }

                case 21: {
                    // 验证的网络响应
                    String response = (String) msg.obj;
                    // Only code 1 passes; any other code, a missing code or unparseable JSON
                    // reports onVerifyFailed.
                    try {
                        JSONObject jobj = new JSONObject(response);
                        String code = jobj.getString("code");
                        if ("1".equals(code)) {// 验证成功
                            if (UnionPayer.this.listener != null) 
								UnionPayer.this.listener.onVerifyPassed();
                        } else {
                            if( UnionPayer.this.listener != null) 
                            	UnionPayer.this.listener.onVerifyFailed();
                        }
                    } catch (JSONException e) {
                        if (UnionPayer.this.listener != null) 
                        	UnionPayer.this.listener.onVerifyFailed();
                    }

                    break;
                }
                case 20: {
                    // 验证的网络错误
                    if (UnionPayer.this.listener != null) 
                    	UnionPayer.this.listener.onVerifyFailed();
                    break;
                }

                default:
                    break;
            }
        }
    }

    public interface UnionPayExecutor {
        void startPay(Context context, Handler handler, String url, String userId,
                String productCode);

        void startVerify(Context context, Handler handler, String sign, String externalId);
    }

}
