/*
 * Runs a card recharge through a chain of AlertDialogs. startRecharge stores the order and user
 * and shows an input dialog whose confirm listener sends the card number to the RechargeExecutor
 * with this object's handler. A message with what 1 and a response, or what 0, then opens a
 * continue or end dialog and calls the RechargeListener. 继续充值 cancels the current dialog and
 * builds a fresh input dialog, and the negative buttons restore mShowing so a dialog held open by
 * clearShowing can close.
 */
package com.obdera.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.recharge.parse.RechargeResponseParser;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * 学习卡充值
 */
public class RechargeDialog {

	private AlertDialog dialog;
	/**
	 * The three button listeners are made once and shared by every dialog this object shows; they
	 * reach back into the package-private fields below.
	 */
	private DialogInterface.OnClickListener cancelListener = new KeepOpenClickListener(
			this);
	private DialogInterface.OnClickListener confirmListener = new ConfirmClickListener(
			this);
	private DialogInterface.OnClickListener continueListener = new RetryClickListener(
			this);
	/**
	 * startRecharge sets orderNo and userName, and each showInputDialog replaces input;
	 * ConfirmClickListener reads all three when its button is pressed.
	 */
	String orderNo;
	String userName;
	EditText input;
	Activity activity;
	 RechargeExecutor executor;
	 RechargeHandler handler;
	private RechargeListener listener;
	
	public void setListener(RechargeListener listener) {
		this.listener = listener;
	}

	/**
	 * 构造函数
	 * @param activity
	 * @param executor
	 */
	public RechargeDialog(Activity activity, RechargeExecutor executor) {
		this.executor = executor;
		this.activity = activity;

		// Messages are handled on the constructing thread's looper, or on the main looper when
		// that thread has none.
		Looper looper = Looper.myLooper();
		if (looper != null) {
			this.handler = new RechargeHandler(looper);
		} else {
			Looper mainLooper = Looper.getMainLooper();
			if (mainLooper != null) {
				this.handler = new RechargeHandler(mainLooper);
			} else {
				this.handler = null;
			}
		}
	}

	/**
	 *开始充值
	 * @param orderNo
	 * @param userName
	 */
	public void startRecharge(String orderNo, String userName) {
		// orderNo must be non-empty as given, while userName may not be blank even after trimming.
		if (orderNo == null || userName == null || "".equals(orderNo)
				|| "".equals(userName.trim())) {
			throw new RuntimeException("参数为空!");
		} else {
			this.orderNo = orderNo;
			this.userName = userName;
			showInputDialog();
		}
	}

	/**
	 * 显示输入卡号的Dialog
	 */
	final void showInputDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		builder.setTitle("学习卡充值");
		this.input = new EditText(this.activity);
		this.input.setHint("请输入学习卡卡号");
		builder.setView(this.input);
		builder.setCancelable(true);
		builder.setPositiveButton("充值", this.confirmListener);
		builder.setNegativeButton("取消", this.cancelListener);
		this.dialog = builder.create();
		this.dialog.show();
	}

	/**
	 * 显示充值成功的Dialog
	 * @param message
	 */
	private void showContinueDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		builder.setTitle("学习卡充值");
		TextView tv = new TextView(this.activity);
		tv.setText(message);
		builder.setView(tv);
		builder.setCancelable(true);
		builder.setPositiveButton("继续充值", this.continueListener);
		builder.setNegativeButton("结束", this.cancelListener);
		AlertDialog infoDialog = builder.create();
		infoDialog.show();
	}

	/**
	 * 充值失败的通知
	 * @param message
	 */
	private void showEndDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		builder.setTitle("学习卡充值");
		TextView tv = new TextView(this.activity);
		tv.setText(message);
		builder.setView(tv);
		// Unlike the success dialog, this one cannot be closed with back or an outside touch, so
		// one of its buttons must be used.
		builder.setCancelable(false);
		builder.setPositiveButton("继续充值", this.continueListener);
		builder.setNegativeButton("结束", this.cancelListener);
		AlertDialog infoDialog = builder.create();
		infoDialog.show();
	}

	/**
	 * 清除mShowing,使Dialog点击按钮后不关闭
	 * @param dialogInterface
	 */
	void clearShowing(DialogInterface dialogInterface) {
		try {
			// The field is looked up on the direct superclass of the dialog's runtime class; if it
			// is not declared there, the exception is printed and the click closes the dialog as
			// usual.
			Field field = dialogInterface.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialogInterface, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 恢复mShowing
	 * @param dialogInterface
	 */
	void restoreShowing(DialogInterface dialogInterface) {
		try {
			Field field = dialogInterface.getClass().getSuperclass().getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialogInterface, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public interface RechargeListener {
		public void onRechargeSuccess();
		 public void onRechargeFailure();
	}

	public interface RechargeExecutor {
		void recharge(Context context, Handler handler, String orderNo,
				String userName, String cardNo);
	}

	@SuppressLint("HandlerLeak")
	/**处理学习卡充值的Handler*/
	class RechargeHandler extends Handler {
		public RechargeHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 1:// 充值请求的响应
				HashMap<String, String> result = new RechargeResponseParser()
						.parseRechargeResponse((String) msg.obj);
				// Boolean.valueOf is true only for the text true in any case, so a missing status
				// or any other value takes the failure branch with the map's msg value.
				if (Boolean.valueOf(result.get("status"))) {// 充值成功
					showContinueDialog("充值成功!");
					RechargeDialog.this.listener.onRechargeSuccess();
				} else {// 充值失败
					showEndDialog(result.get("msg"));
					RechargeDialog.this.listener.onRechargeFailure();
				}
				break;
			case 0:// 充值失败
				showEndDialog("充值失败!");
				RechargeDialog.this.listener.onRechargeFailure();
				break;
			// Unknown what values show the failure dialog without calling the listener.
			default:
				showEndDialog("充值失败!");
				break;
			}
			super.handleMessage(msg);
		}
	}
}
