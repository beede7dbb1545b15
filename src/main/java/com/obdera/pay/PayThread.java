/*
 * Calls the AccountPayer executor's startPay on a new thread with the payer's context and handler;
 * with no executor set, run does nothing.
 */
package com.obdera.pay;

/**
 * 方法pay的线程类
 */
class PayThread extends Thread {
    private final String orderInfo;
    final AccountPayer payer;

    PayThread(AccountPayer payer, String orderInfo) {
        this.payer = payer;
        this.orderInfo = orderInfo;
    }

    @Override
    public void run() {
        if (payer.callback != null)
            payer.callback.startPay(payer.context, payer.handler, this.orderInfo);
    }
}
