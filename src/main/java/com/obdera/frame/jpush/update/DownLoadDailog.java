/*
 * A dialog-styled activity that asks the user to install an app update. It reads a download URL
 * and an HTML message from the launching intent, and titles itself with the installed app's label
 * plus 升级提醒. The download button starts UpdateDownAppService with that title and URL and then
 * closes; cancel just closes.
 */
package com.obdera.frame.jpush.update;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.obdera.R;
import com.obdera.frame.app.SignHelper;

public class DownLoadDailog extends Activity {
	private String downloadUrl;
	private static String apkFileName = System.currentTimeMillis() + "_.apk";
	private String dialogTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_dailog_layout);
		initViews();
	}

	private void initViews() {
		Intent intent = getIntent();
		// The launcher must supply NOTIFICATION_MESSAGE, because it is trimmed and rendered as
		// HTML below. NOTIFICATION_URI becomes the service's download URL.
		downloadUrl = intent.getStringExtra("NOTIFICATION_URI");
		String message = intent.getStringExtra("NOTIFICATION_MESSAGE");
		TextView titleView = (TextView) this
				.findViewById(R.id.activity_dailog_title);
		TextView messageView = (TextView) this
				.findViewById(R.id.activity_dailog_msg);
		String appName = SignHelper.getPackageInfo(this).applicationInfo
				.loadLabel(getPackageManager()).toString();
		dialogTitle = appName + " 升级提醒";
		titleView.setText(dialogTitle);
		messageView.setText(Html.fromHtml(message.trim()));
		findViewById(R.id.activity_dailog_cancel).setOnClickListener(
				new ButtonClickListener());
		findViewById(R.id.activity_dailog_download).setOnClickListener(
				new ButtonClickListener());
	}

	private void startUpdateService() {
		Intent i = new Intent(getApplicationContext(),
				UpdateDownAppService.class);
		// The service uses this title both for the download request and for its progress
		// notification.
		i.putExtra("title", dialogTitle);
		i.putExtra("url", downloadUrl);
		startService(i);
	}

	class ButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.activity_dailog_cancel) {
				finish();
			} else if (id == R.id.activity_dailog_download) {
				startUpdateService();
				finish();
			}
		}
	}
}
