/*
 * Full-screen popup offering to share a web page to WeChat, as a chat message or to the timeline,
 * plus a cancel button. The constructor inflates the layout, configures the window, finds the
 * views and binds this as their click listener, in that order since binding needs the found views.
 * A share click checks the network, then builds a page message with a PNG thumbnail and sends it
 * through the WeChat API. An observer registered at setup dismisses the popup when its URI
 * changes, until the popup is dismissed.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.wxapi.WXEntryActivity;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.log.LogUtils;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.widget.ToastUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class SelectPopupWindow extends PopupWindow implements OnClickListener {

	/**
	 * Read from AppConfig when the class loads, so the config must be loaded before this class is
	 * first used.
	 */
	private static final String shareUrl = AppConfig
			.getInstance().getProperties()
			.getProperty("WEIXIN_SHARE_URL");
	private static final String weixinAppId = AppConfig
			.getInstance().getProperties()
			.getProperty("WXAPPID");
	private static final String shareTitle = AppConfig
			.getInstance().getProperties()
			.getProperty("WEIXIN_SHARE_TITLE");
	private Button cancelButton;
	private View weixinShareView;
	private View friendShareView;

	private Context context;
	private View contentView;
	private Resources resources;
	private String title;
	/**
	 * Created in the field initializer, which runs before the constructor body, so it is non-null
	 * when setupWindow registers it.
	 */
	private ContentObserver shareObserver = new ShareDismissObserver(this,
			new Handler());

	public SelectPopupWindow(Context context) {
		super(context);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.share_popup, null);
		setContentView(contentView);

		setupWindow();
		findViews();
		bindListeners();
	}

	private void setupWindow() {
		registerObserver(context);

		LogUtils.info("Share", "weixinappkey:" + weixinAppId);
		this.resources = context.getResources();
		title = shareTitle;
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		setAnimationStyle(R.style.AnimBottom);
		// With outside touches disabled, the cancel button and the share observer are what dismiss
		// the popup.
		this.setOutsideTouchable(false);
		ColorDrawable dw = new ColorDrawable(0x44000000);
		this.setBackgroundDrawable(dw);
	}

	private void findViews() {
		this.friendShareView = contentView.findViewById(R.id.friend_share);
		this.weixinShareView = contentView.findViewById(R.id.weixin_share);

		this.cancelButton = (Button) contentView.findViewById(R.id.cancel_btn);
	}

	private void bindListeners() {
		friendShareView.setOnClickListener(this);
		weixinShareView.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.weixin_share:
			// Without a network no share is attempted, only a toast is shown, and the popup stays
			// open.
			if (NetworkUtil.isNetworkAvailable(context)) {
				shareToWeixin(SendMessageToWX.Req.WXSceneSession);
			} else {
				ToastUtil.show(context, "请先连接网络...");
			}
			break;

		case R.id.friend_share:
			if (NetworkUtil.isNetworkAvailable(context)) {
				shareToWeixin(SendMessageToWX.Req.WXSceneTimeline);
			} else {
				ToastUtil.show(context, "请先连接网络...");
			}
			break;

		case R.id.cancel_btn:
			this.dismiss();
			break;

		default:
			break;
		}
	}

	/**
	 * flag is the WeChat scene, WXSceneSession for a chat or WXSceneTimeline for the timeline;
	 * nothing is sent if WeChat isn't installed.
	 */
	private void shareToWeixin(int flag) {

		IWXAPI api = WXAPIFactory.createWXAPI(context, weixinAppId);
		if (api.isWXAppInstalled()) {

			api.registerApp(weixinAppId);
			WXWebpageObject webPage = new WXWebpageObject();
			webPage.webpageUrl = shareUrl;
			WXMediaMessage msg = new WXMediaMessage(webPage);
			msg.title = title;
			Bitmap thumb = BitmapFactory.decodeResource(resources,
					R.drawable.ic_launcher);
			// The decoded icon is local to this call, so it is recycled once compressed into
			// thumbData.
			msg.thumbData = bitmapToBytes(thumb, true);

			Req req = new Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			req.scene = flag;
			api.sendReq(req);
		} else {
			ToastUtil.show(context, resources.getString(R.string.no_weixin));
		}
	}

	private String buildTransaction(final String type) {
		// The id is type followed by the current milliseconds, or the milliseconds alone when type
		// is null.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	private void registerObserver(Context context) {
		// notifyForDescendants is false, so only changes to observerUri itself, not URIs beneath
		// it, reach shareObserver.
		context.getContentResolver().registerContentObserver(
				WXEntryActivity.observerUri, false, shareObserver);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Each share builds a new popup, so a dismissed one stops observing.
		context.getContentResolver().unregisterContentObserver(shareObserver);
	}

	/**
	 * Encodes bmp as PNG bytes; the quality of 100 has no effect on lossless PNG. With needRecycle
	 * true the caller must not use bmp afterwards.
	 */
	public static byte[] bitmapToBytes(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}

		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

}
