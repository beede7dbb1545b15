/*
 * Calls the AliPayer executor's startPay off the caller's thread, passing the payer's activity and
 * handler along with the payInfo and sign it was built with.
 */
package com.obdera.pay;

/**
 * 支付线程
 */
class AliPayThread extends Thread {
	private final String payInfo;
	private final String sign;
	final AliPayer payer;

	AliPayThread(AliPayer payer, String payInfo, String sign) {
		this.payer = payer;
		this.payInfo = payInfo;
		this.sign = sign;
	}

	@Override
	public void run() {
		if (this.payer.callback != null)
			payer.callback.startPay(this.payer.activity, this.payer.handler,
					this.payInfo, this.sign);
	}
}
