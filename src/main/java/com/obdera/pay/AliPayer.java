/*
 * Drives an Alipay payment in two stages through one handler. pay starts an AliPayThread that
 * hands the order and sign to the executor; a what 11 message carries the server response and what
 * 10 a network error. A response whose code is 1 yields a signBack that launchAlipay gives to
 * AlipayLauncher with this handler and the value 0, matching case 0, which reads the payment
 * result string.
 */
package com.obdera.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.obdera.pay.alipay.AlipayInstallChecker;
import com.obdera.pay.alipay.AlipayLauncher;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付宝支付类
 */
public class AliPayer {
	Activity activity;
	AliPayExecutor callback;
	AliPayHandler handler;
	private AliPayListener listener;

	/**
	 * The handler takes the constructing thread's looper, or the main looper when that thread has
	 * none.
	 */
	public AliPayer(Activity activity, AliPayExecutor executor) {
		this.activity = activity;
		this.callback = executor;
		if (activity == null || executor == null) {
			throw new RuntimeException("AliPayer:参数不能为NULL!");
		} else {
			Looper looper = Looper.myLooper();
			if (looper != null) {
				this.handler = new AliPayHandler(this, looper);
			} else {
				Looper mainLooper = Looper.getMainLooper();
				if (mainLooper != null) {
					this.handler = new AliPayHandler(this, mainLooper);
				} else {
					this.handler = null;
				}
			}
		}
	}
	/**
	 * 支付调用
	 * @param outTradeNo
	 * @param sign
	 */
	public void pay(String outTradeNo, String sign) {
		// outTradeNo is rejected only when null or exactly empty, while sign is also rejected when
		// it is only whitespace.
		if (outTradeNo == null || sign == null || "".equals(outTradeNo)
				|| "".equals(sign.trim())) {
			throw new RuntimeException("参数为空!");
		} else {
			new AliPayThread(this, outTradeNo, sign).start();
		}
	}
	/**
	 * 加载支付宝并支付的方法
	 * @param signBack
	 */
	protected void launchAlipay(String signBack) {
		if (signBack == null || "".equals(signBack)) {
			Log.e("AliPayer", "pay方法参数为NULL!");
		} else {
			AlipayInstallChecker installChecker = new AlipayInstallChecker(
					activity);
			// onPayFinished fires right after the launcher call returns or throws, and also when
			// the install check fails and nothing is launched.
			if (installChecker.check()) {
				try {
					new AlipayLauncher().pay(signBack, this.handler, 0, this.activity);
				} catch (Exception e) {
				}
				if(this.listener!= null)
					this.listener.onPayFinished();
			} else {
				if(this.listener!= null)
					this.listener.onPayFinished();
			}
		}
	}
	/**
	 * 解析服务器签名的回调
	 * @param response
	 * @return
	 */
	private Map<String, String> parseResult(String response) {
		// A null response gives an empty map, so the caller sees a null code; {"code":"1"} without
		// signBack first puts code 1, then getString throws and the catch overwrites it with 0.
		Map<String, String> result = new HashMap<String, String>();
		if (response != null) {
			JSONObject jobj;
			try {
				jobj = new JSONObject(response);
				String code = jobj.getString("code");
				if ("1".equals(code)) {
					result.put("code", "1");
					result.put("signBack", jobj.getString("signBack"));
				} else {
					result.put("code", "0");
				}
			} catch (JSONException e) {
				result.put("code", "0");
			}
		}
		return result;
	}

	public void setListener(AliPayListener listener) {
		this.listener = listener;
	}

	/**
	 * 支付结果上报监听
	 */
	public interface AliPayListener {
		public void onPaySucceeded();

		public void onPayFailed();

		public void onPayFinished();
	}

	public interface AliPayExecutor {
		void startPay(Context context, Handler handler, String payInfo, String sign);
	}

	/**支付消息处理*/
	class AliPayHandler extends Handler {
		private AliPayer payer;

		public AliPayHandler(AliPayer hnadler, Looper looper) {
			super(looper);
			this.payer = hnadler;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {// 支付结果
				try {
					// 从支付结果中截取 resultStatus={...} 内的结果码
					String signInfo = (String) msg.obj;
					String content = "resultStatus={";
					// start moves past the 14 characters of resultStatus={: for
					// resultStatus={9000};memo={} start is 14, end is 18 and dt is 9000. A missing
					// marker or a non-String obj throws and is reported as failure.
					int start = signInfo.indexOf("resultStatus=");
					start += content.length();
					int end = signInfo.indexOf("};memo=");
					String dt = signInfo.substring(start, end);
					// 9000 reports success, 6000 calls nothing, and any other code reports
					// failure.
					if (dt.equals("9000")) {// 支付成功
						if(AliPayer.this.listener!= null)
							AliPayer.this.listener.onPaySucceeded();
					}else if("6000".equals(dt)) {
						// 结果码6000不做处理
					} else {
						if (AliPayer.this.listener != null)
							AliPayer.this.listener.onPayFailed();
					}
				} catch (Exception e) {
					Log.e("AliPayer", e.toString());
					if(AliPayer.this.listener!= null)
						AliPayer.this.listener.onPayFailed();
				}
				break;
			}
			case 10: {// 验证的网络错误
				if(AliPayer.this.listener!= null)
					AliPayer.this.listener.onPayFailed();
				break;
			}
			case 11: { // 验证的网络响应
				String response = (String) msg.obj;
				// Only code 1 goes on to launchAlipay; a null response, bad JSON or any other code
				// ends in onPayFailed.
				Map<String, String> map = AliPayer.this.parseResult(response);
				String code = map.get("code");
				if ("1".equals(code)) {// 验证成功
					String sign = map.get("signBack");
					AliPayer.this.launchAlipay(sign);// 支付
				} else {
					if (AliPayer.this.listener != null)
						AliPayer.this.listener.onPayFailed();
				}
				break;
			}
			default:
				break;
			}
		}
	}

}
