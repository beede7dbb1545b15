/*
 * Shows a course handout in a WebView. onCreate restores the extras, wires the views, creates the
 * message handler, then reads the intent and loads the handout. A downloaded handout is read from
 * paper.xml on disk and decrypted. Otherwise, when a network is available, a background
 * PaperRequestTask is started and reports back through the handler. Content is pushed into the
 * page by calling its setContent JavaScript function, gated by pageReady. A JavaScript bridge
 * named "js" lets the page URL-decode text.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppKeys;
import com.obdera.chinalawedu.mobileClass.phone.course.entity.SeekPosition;
import com.obdera.chinalawedu.mobileClass.phone.course.request.PaperRequestTask;
import com.obdera.lib.crypto.AesUtil;
import com.obdera.lib.crypto.UrlCodec;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.util.StreamUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.lib.widget.DialogUtil;
import com.obdera.lib.widget.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CoursePaperActivity extends Activity {

	private ImageView backButton;
	private TextView titleView;
	private WebView webView;
	private String videoId;
	private String cwareId;
	private JavaScriptInterface jsInterface;
	/**
	 * A value of 1 means the handout is stored locally under videoPath; any other value, including
	 * the default 0, means it is fetched over the network.
	 */
	private int downloadStatus;
	private String videoPath;
	private ProgressDialog progressDialog;
	private List<SeekPosition> chapters;
	Handler handler;
	/**
	 * Checked by loadLocalPaper before injecting content; while it is false, a delayed handler
	 * message is posted instead.
	 */
	boolean pageReady = false;
	/**
	 * Holds the decrypted local handout as plain text; it is URL-encoded only at the moment it is
	 * shown.
	 */
	public String paperText;
	private View.OnClickListener backClickListener = new PaperBackClickListener(
			this);
	CoursePaperActivity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Saved state is merged back into the intent extras, so initData reads the same values
		// after recreation as it did on first launch.
		if (savedInstanceState != null) {
			getIntent().putExtras(savedInstanceState);
		}

		setContentView(R.layout.course_paper);
		// The order matters: initData needs titleView and webView from initViews, and the handler
		// must exist before loadPaper can queue messages or start the request thread.
		initViews();
		initHandler();
		initData();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Copies every intent extra into the saved state. This is the counterpart of the merge
		// done in onCreate and onRestoreInstanceState.
		if (getIntent().getExtras() != null) {
			outState.putAll(getIntent().getExtras());
		}

		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			getIntent().putExtras(savedInstanceState);
		}

		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initViews() {
		this.titleView = (TextView) findViewById(R.id.titlebarTextView);
		this.backButton = (ImageView) findViewById(R.id.backButton);
		setBackButtonTouchArea(backButton);
		backButton.setOnClickListener(backClickListener);
		this.webView = (WebView) findViewById(R.id.paper_webview);
		webView.setOnLongClickListener(new ConsumeLongClickListener(this));
	}

	protected void initHandler() {
		handler = new PaperLoadHandler(this);
	}

	private void initData() {
		// activity must be assigned before loadPaper runs, because the network check, the toast
		// and fetchPaper all use it.
		activity = this;
		Intent intent = getIntent();
		videoId = intent.getStringExtra("videoID");
		cwareId = intent.getStringExtra("cwareID");
		downloadStatus = intent.getIntExtra("downloadStatus", 0);
		videoPath = intent.getStringExtra("videoPath");
		titleView.setText("讲义");
		initWebView();
		loadPaper();
	}

	private void initWebView() {
		WebSettings webSetting = webView.getSettings();
		webSetting.setJavaScriptEnabled(true);
		webSetting.setSupportZoom(true);
		webView.setWebViewClient(new PaperWebViewClient(this));
		jsInterface = new JavaScriptInterface();
		webView.addJavascriptInterface(jsInterface, "js");
		// blank.html is loaded first as a shell; handout text is later injected through its
		// setContent function.
		webView.loadUrl("file:///android_asset/blank.html");
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
	}

	private void loadPaper() {
		// A downloaded handout opens even offline. Without local copy or network, only a toast
		// appears and no loading dialog is shown.
		if (downloadStatus == 1) {
			loadLocalPaper(videoPath);
		} else {
			if (NetworkUtil.isNetworkAvailable(activity)) {
				fetchPaper();
			} else {
				ToastUtil.showToast(activity, "请连接网络");
			}
		}
	}

	protected void setBackButtonTouchArea(View backButtons) {
		View parentView = (View) backButtons.getParent();
		// Posted to the parent's queue so the expander runs on a later turn of the UI loop, after
		// the views have been laid out and have real bounds.
		parentView.post(new PaperTouchAreaExpander(this, backButtons, parentView));
	}

	public void showContent(String content) {
		// Null or empty content does nothing. Otherwise the text is placed inside a single-quoted
		// JavaScript string literal with two line breaks appended; the caller shown here passes it
		// URL-encoded.
		if (StringUtil.isNotEmpty(content)) {
			webView.loadUrl("javascript:setContent('" + content + "<br/><br/>')");
		}
	}

	private void loadLocalPaper(String path) {
		// Both a directory path and a non-empty key are required, otherwise nothing happens. Any
		// exception from opening, reading or decrypting is only printed.
		if(StringUtil.isNotEmpty(path)&&StringUtil.isNotEmpty(AppKeys.prefsName)){
			File paperFile = new File(path + File.separator, "paper.xml");
			try {
				InputStream fis = new FileInputStream(paperFile);
				String pastPaper;
				try {
					pastPaper = StreamUtil.readString(fis);
				} finally {
					// The stream is closed in finally, so it is released even when reading throws.
					fis.close();
				}
				paperText = AesUtil.decrypt(AppKeys.prefsName, pastPaper);
				// When the page is not ready, message 1000 is posted to the handler with a 1000 ms
				// delay instead of showing the text now.
				if (pageReady) {
					String encodedPaper = UrlCodec.encode(paperText);
					showContent(encodedPaper);
					dismissLoading();
				} else {
					handler.sendEmptyMessageDelayed(1000, 1000);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}

	private void fetchPaper() {
		showLoading();
		if (NetworkUtil.isNetworkAvailable(activity)) {
			// A fresh chapter list is created on each fetch and handed to the request task
			// together with the handler; the loading dialog is already showing at this point.
			chapters = new ArrayList<SeekPosition>();
			new Thread(new PaperRequestTask(handler, videoId, cwareId, chapters))
					.start();
		}
	}

	private void showLoading() {
		progressDialog = DialogUtil.createProgressDialog(this, "正在获取讲义，请稍候...");
		progressDialog.show();
	}

	/**
	 * cancel is used rather than dismiss, so any cancel listener also runs. The field is not
	 * cleared afterwards.
	 */
	final void dismissLoading() {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}

	class JavaScriptInterface {
		@JavascriptInterface
		public String unescape(String string) {
			String result;
			try {
				result = UrlCodec.decode(string);
			} catch (Exception e) {
				e.printStackTrace();
				result = "讲义暂未开通";
			}
			return result;
		}
	}

}
