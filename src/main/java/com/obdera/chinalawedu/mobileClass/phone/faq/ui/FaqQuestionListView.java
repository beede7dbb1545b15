/*
 * Drives the FAQ list for one video. The constructor finds views on the host activity, wires
 * listeners and immediately requests the list. loadData queues a FaqListRequest whose listeners
 * write back into this object's package-private fields and call bindAdapter and stopLoading.
 * Pull-to-refresh sets refreshing and reloads, and load-more is switched off.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.chinalawedu.mobileClass.phone.faq.adapter.FaqListAdapter;
import com.obdera.chinalawedu.mobileClass.phone.faq.entity.FaqEntity;
import com.obdera.chinalawedu.mobileClass.phone.faq.task.FaqListRequest;
import com.obdera.chinalawedu.mobileClass.phone.faq.view.XListView;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.AppConfig;
import com.obdera.lib.crypto.Md5Util;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.lib.widget.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class FaqQuestionListView implements XListView.OnLoadListener {

	/**
	 * These fields are package-private because the listener classes in this package read and
	 * change them directly.
	 */
	Activity activity;
	XListView listView;
	private FaqListAdapter adapter;
	String boardId;
	LinearLayout loadingLayout, askLayout;
	String videoName, videoId, pointId, pointName;
	private Button askButton;
	private ProgressDialog progressDialog;
	ArrayList<FaqEntity> questions;
	boolean loaded;
	boolean refreshing = false;

	public FaqQuestionListView(Activity activity, String board, String pointId, String pointName, String videoId,
			String videoName) {
		super();
		this.activity = activity;
		this.boardId = board;
		this.pointId = pointId;
		this.pointName = pointName;
		this.videoId = videoId;
		this.videoName = videoName;
		// The order matters: views must be found before listeners attach to them, and loadData
		// needs listView and loadingLayout.
		initViews();
		initListeners();
		initProgressDialog();
		loadData();
	}

	private void initViews() {
		listView = (XListView) activity.findViewById(R.id.question_answer_lv_course);
		askLayout = (LinearLayout) activity.findViewById(R.id.ll_goon_ask);
		askButton = (Button) activity.findViewById(R.id.bt_goon_ask);
		loadingLayout = (LinearLayout) activity.findViewById(R.id.loading_progressbar_faq);
	}

	private void initListeners() {
		listView.setOnLoadListener(this, 1);
		// Only pull-to-refresh is enabled, which matches the empty onLoadMore.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setOnItemClickListener(new FaqItemClickListener(this));
		askButton.setOnClickListener(new AskQuestionClickListener(this));
	}

	private void initProgressDialog() {
		progressDialog = new ProgressDialog(activity);
	}

	// 绑定数据
	protected void bindAdapter() {
		// Each bind creates a new adapter, so the list shows exactly the current questions rather
		// than appending to them.
		adapter = new FaqListAdapter(activity, questions, "2");
		listView.setAdapter(adapter);
	}

	public void loadData() {
		if (NetworkUtil.isNetworkAvailable(activity)) {
			// Only non-refresh loads show the loading layout, because onRefresh sets refreshing
			// before calling here.
			if (!refreshing) {
				loadingLayout.setVisibility(View.VISIBLE);
			}
			Map<String, String> params = new HashMap<String, String>();
			String time = DateUtil.formatDateTime(new Date());
			// time is computed once and used both inside the MD5 input (uid, time, private key, in
			// that order) and as its own parameter, so the two always match.
			params.put("pkey", Md5Util.md5Hex(PageExtra.getUid() + time + AppSettings.getInstance().getPrivateKey()));
			params.put("time", time);
			params.put("uid", PageExtra.getUid());
			params.put("videoID", videoId);
			String mobileClass = AppConfig.getInstance().getConfig().getProperty("faqapi");
			String baseUri = AppConfig.getInstance().getConfig().getProperty("FAQ_GET_FAQ_LIST_INTERFACE");
			// The URL joins the faqapi base and the list-interface path from the app config, then
			// StringUtil.buildUrl appends the params.
			String url = StringUtil.buildUrl(mobileClass + baseUri, params);
			FaqListRequest request = new FaqListRequest(activity, url, new FaqListResponseListener(this),
					new FaqListErrorListener(this));
			BaseApplication.getInstance().addToRequestQueue(request);
		} else {
			// Without a network, this runs the same cleanup as FaqListErrorListener but shows a
			// check-network prompt instead.
			stopLoading();
			loadingLayout.setVisibility(View.GONE);
			loaded = false;
			ToastUtil.showToast(activity, R.string.please_check_network);
		}
	}

	@Override
	public void onRefresh() {
		refreshing = true;
		loadData();
	}

	@Override
	public void onLoadMore() {
		// do nothing
	}

	/**
	 * Both indicators are stopped so that whichever one was active gets reset.
	 */
	final void stopLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	public boolean isLoaded() {
		return loaded;
	}

}
