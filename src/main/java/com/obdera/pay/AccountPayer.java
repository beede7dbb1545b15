/*
 * Starts an account payment on a background thread and turns result messages that arrive at its
 * handler into PayListener calls. pay gives the order number to a new PayThread, which calls the
 * PayExecutor with the stored context and handler; messages with what 11 or 10 sent to that
 * handler become success or failure calls. The listener is read when each message is handled, so
 * it may be set after pay.
 */
package com.obdera.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public class AccountPayer {
    PayExecutor callback;
    Context context;
    PayHandler handler;
    private PayListener listener;

    /**
     * Fields are assigned before the null check, so a null argument still throws; the handler uses
     * the calling thread's looper, or the main looper when that thread has none.
     */
    public AccountPayer(Context context, PayExecutor executor) {
        this.callback = executor;
        this.context = context;
        if (context == null || executor == null) {
            throw new RuntimeException("AccountPayer:参数不能为NULL!");
        }

        Looper looper = Looper.myLooper();
        if (looper != null) {
            this.handler = new PayHandler(this, looper);
        }
        else {
            Looper mainLooper = Looper.getMainLooper();
            if (mainLooper != null) {
                this.handler = new PayHandler(this, mainLooper);
            }
            else {
                this.handler = null;
            }
        }
    }

    /**
     * A null order number is only logged; no thread starts and no listener call follows.
     */
    public void pay(String orderNo) {
        if (orderNo == null) {
            Log.e("AccountPayer", "pay参数为NULL!");
        }
        else {
            new PayThread(this, orderNo).start();
        }
    }

    public void setListener(PayListener listener) {
        this.listener = listener;
    }

    public interface PayListener {
        public void onPaySuccess();

        public void onPayFailure();
    }

    public interface PayExecutor {
        public void startPay(Context context, Handler handler, String orderNo);
    }

    class PayHandler extends Handler {
        private AccountPayer payer;

        public PayHandler(AccountPayer payer, Looper looper) {
            super(looper);
            this.payer = payer;
        }

        @Override
        public void handleMessage(Message msg) {
            // 11 maps to success and 10 to failure; any other what value is dropped without a
            // listener call.
            switch (msg.what) {
                case 11:
                    // 支付成功
                    if (AccountPayer.this.listener != null)
                        AccountPayer.this.listener.onPaySuccess();
                    break;
                case 10:
                    // 支付失败
                    if (AccountPayer.this.listener != null)
                        AccountPayer.this.listener.onPayFailure();
                    break;
                default:
                    break;
            }
        }
    }
}
