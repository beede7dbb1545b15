/*
 * Lists the FAQ entries tied to one video or one practice question and can hand the same context
 * on to AskNewQuestionActivity. The base activity's hooks run the setup: initLayout builds the
 * views, initData stores the context, and fillViews copies the intent extras into fields before
 * calling loadFaqList. loadFaqList signs the query and queues a FaqListRequest on the application
 * queue. The reply reaches FaqTopicResponseListener or FaqTopicErrorListener, each given this
 * activity. A pull-down refresh reruns fillViews with refreshing set, so the progress dialog is
 * not shown again.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.BaseUiActivity;
import com.obdera.chinalawedu.mobileClass.phone.faq.adapter.FaqListAdapter;
import com.obdera.chinalawedu.mobileClass.phone.faq.entity.FaqEntity;
import com.obdera.chinalawedu.mobileClass.phone.faq.task.FaqListRequest;
import com.obdera.chinalawedu.mobileClass.phone.faq.view.XListView;
import com.obdera.chinalawedu.mobileClass.phone.practice.entity.QuestionData;
import com.obdera.chinalawedu.mobileClass.phone.practice.entity.QuestionItem;
import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings;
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

/**
 * 条目列表
 * 
 */
public class FaqTopicListActivity extends BaseUiActivity implements XListView.OnLoadListener {
	private View titleLayout;
	XListView listView;
	/**
	 * showFaqList binds this list as it stands, so it must be filled before that call; a null list
	 * reaches the adapter unchanged.
	 */
	ArrayList<FaqEntity> questions;
	private FaqListAdapter adapter;
	private TextView titleView;
	private View backView;
	private Button submitButton;
	String boardId;
	String videoId;
	String videoName;
	String pointId;
	String pointName;
	String questionId;
	String questionName;
	QuestionData pointBean;
	QuestionItem questionBean;
	/**
	 * Null until initData runs. loadFaqList, showFaqList and registerMediaReceiver all pass it on,
	 * so initData must run before any of them.
	 */
	Context context13;
	private String faqType;
	/**
	 * Created during field initialization, so the listener holds this activity before any view
	 * exists.
	 */
	private View.OnClickListener submitClickListener = new FaqTopicAskClickListener(this);

	@Override
	protected void initLayout() {
		setContentView(R.layout.faq_topic_layout);
		initComponents();
	}

	protected void showFaqList() {
		listView.setVisibility(View.VISIBLE);
		// A new adapter is built on every call, so each load rebinds the whole list rather than
		// notifying an existing adapter.
		adapter = new FaqListAdapter(context13, questions, "1");
		listView.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		context13 = this;
	}
	
	/**
	 * Forwards the fields that fillViews set. If it is called before fillViews, every extra is
	 * null, and pointID is null rather than the "" that fillViews guarantees.
	 */
	final void registerMediaReceiver() {
		Intent intent = new Intent(context13, AskNewQuestionActivity.class);
		intent.putExtra("boardID", boardId);
		intent.putExtra("questionID", questionId);
		intent.putExtra("questionName", questionName);
		intent.putExtra("questionBean", questionBean);
		intent.putExtra("videoID", videoId);
		intent.putExtra("pointID", pointId);
		intent.putExtra("pointName", pointName);
		intent.putExtra("videoName", videoName);
		intent.putExtra("faqType", faqType);
		startActivity(intent);
	}
	
	/**
	 * 初始化视图控件
	 */
	private void initComponents() {
		titleLayout = findViewById(R.id.faq_topic_list_title);
		backView = findViewById(R.id.faq_topic_back);
		submitButton = (Button) findViewById(R.id.bt_submit);
		titleView = (TextView) findViewById(R.id.tv_topic_title);
		listView = (XListView) findViewById(R.id.lv_faq_topic);
		listView.setOnLoadListener(this, 2);
		// Only pull-down refresh is enabled, which matches the empty onLoadMore.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		submitButton.setOnClickListener(submitClickListener);
	}

	/**
	 * 初始化组件的各种监听器
	 */
	@Override
	protected void initListeners() {
		focusViewInParent(backView);
		backView.setOnClickListener(new FaqTopicBackListener(this));
		listView.setOnItemClickListener(new FaqTopicItemClickListener(this));
	}

	/**
	 * onRefresh sets this to true, and while it is true loadFaqList skips the progress dialog.
	 * Nothing in this class sets it back to false.
	 */
	boolean refreshing = false;

	Handler handler = new FaqTopicListHandler(this);

	/**
	 * 显示视图数据
	 */
	@Override
	protected void fillViews() {
		titleLayout.setVisibility(View.VISIBLE);
		// 获取传递的参数
		Intent intent = getIntent();
		// A refresh reads the same launch intent again, so it always reloads with the same
		// parameters.
		faqType = intent.getStringExtra("faqType");
		boardId = intent.getStringExtra("boardID");
		videoId = intent.getStringExtra("videoID");
		videoName = intent.getStringExtra("videoName");
		String pointIdExtra = intent.getStringExtra("pointID");
		// pointID is the only extra normalized. A missing value becomes "", so later code never
		// sees null for it, while the other fields may stay null.
		if (pointIdExtra == null) {
			pointId = "";
		} else {
			pointId = pointIdExtra;
		}
		pointName = intent.getStringExtra("pointName");
		questionId = intent.getStringExtra("questionID");
		questionName = intent.getStringExtra("questionName");
		// Reads the "question" extra, while registerMediaReceiver sends the value out under
		// "questionBean".
		questionBean = (QuestionItem) intent.getSerializableExtra("question");
		loadFaqList();
	}

	private void loadFaqList() {
		// When offline, stop any running refresh or load animation, show a toast and send no
		// request.
		if (!NetworkUtil.isNetworkAvailable(context13)) {
			resetListState();
			ToastUtil.showToast(context13, R.string.please_check_network);
			return;
		}
		// Boot-relative start time handed to the response listener along with the request.
		long start = SystemClock.elapsedRealtime();
		if (!refreshing) {
			showProgress("正在获取您的答疑，请稍候...");
		}
		Map<String, String> paramVals = new HashMap<String, String>();
		// One instant is used for both values. For uid "100", time string T and private key K,
		// pkey is md5Hex("100" + T + K), and T is also sent as "time".
		String timeStr = DateUtil.formatDateTime(new Date());
		paramVals.put(
				"pkey",
				Md5Util.md5Hex(PageExtra.getUid()
						+ timeStr
						+ AppSettings.getInstance()
								.getPrivateKey()));
		paramVals.put("time", timeStr);
		paramVals.put("uid", PageExtra.getUid());
		// Only faqType "1" queries by videoID. Any other value, including null, sets the question
		// title and queries by questionID.
		if ("1".equals(faqType)) {
			titleView.setText("针对该知识点答疑");
			paramVals.put("videoID", videoId);
		} else {
			titleView.setText("针对该题目答疑");
			paramVals.put("questionID", questionId);
		}
		// The endpoint is the "faqapi" property followed by the "FAQ_GET_FAQ_LIST_INTERFACE"
		// property. buildUrl then appends the parameter map.
		String baseUrl = AppConfig.getInstance().getProperties().getProperty("faqapi");
		String requestUrl = baseUrl
				+ AppConfig.getInstance().getProperties().getProperty("FAQ_GET_FAQ_LIST_INTERFACE");
		String url = StringUtil.buildUrl(requestUrl, paramVals);
		FaqListRequest request = new FaqListRequest(context13, url, new FaqTopicResponseListener(this, start), new FaqTopicErrorListener(this));
		BaseApplication.getInstance().addToRequestQueue(request);
	}

	@Override
	public void onRefresh() {
		refreshing = true;
		fillViews();
	}

	@Override
	public void onLoadMore() {
	}

	/**
	 * Stops both the header refresh and the footer load-more, whichever one is running.
	 */
	final void resetListState() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}
}
