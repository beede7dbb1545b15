/*
 * Lists the FAQs of one course, chosen by Intent extras, in an XListView. Paging and signing
 * follow the same 20-record window scheme as the all-FAQ screen, plus a courseID parameter.
 * fillViews reads the course id and title and makes the first request. onRefresh reloads from
 * record 1, and onLoadMore fetches the next window. Results go to FaqSubjectResponseListener or
 * FaqSubjectErrorListener.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.BaseUiActivity;
import com.obdera.chinalawedu.mobileClass.phone.faq.adapter.FaqAllListAdapter;
import com.obdera.chinalawedu.mobileClass.phone.faq.entity.FaqEntity;
import com.obdera.chinalawedu.mobileClass.phone.faq.task.TopicListRequest;
import com.obdera.chinalawedu.mobileClass.phone.faq.view.XListView;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.AppConfig;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.lib.crypto.Md5Util;
import com.obdera.lib.widget.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程答疑板
 */
public class FaqSubjectActivity extends BaseUiActivity implements XListView.OnLoadListener {
    XListView faqListView;
    FaqAllListAdapter adapter;
    Context context;
    private RelativeLayout titleBar;
    private Button backButton;
    private TextView titleText;
    private String subjectId;
    List<FaqEntity> faqList = new ArrayList<FaqEntity>();
    PopupWindow popup;

    /**
     * Static, so shared by all instances of this activity, but separate from FaqAllListActivity's
     * window.
     */
    private static int startIndex;
    private static int endIndex;
    boolean refreshing = false;
    boolean loadingMore = false;
    private View shareButton;

    @Override
    protected void initLayout() {
        setContentView(R.layout.faq_all_layout);
        gotoLogin();

    }

    private void gotoLogin() {
        shareButton = findViewById(R.id.shareButton);
        // The share button is hidden here, though initListeners still attaches a click listener to
        // it.
        shareButton.setVisibility(View.GONE);
        titleText = (TextView) this.findViewById(R.id.tv_topic_title);
        titleBar = (RelativeLayout) this
                .findViewById(R.id.faq_topic_list_title);
        backButton = (Button) this.findViewById(R.id.faq_topic_back);
        faqListView = (XListView) this.findViewById(R.id.lv_faq_all);
        // Registers this activity as the load listener with mode argument 1.
        faqListView.setOnLoadListener(FaqSubjectActivity.this, 1);

    }

    @Override
    protected void initData() {
        context = this;

        startIndex = 1;
        endIndex = 20;


    }

    protected void showList(Context context, List<FaqEntity> courseList) {
        adapter = new FaqAllListAdapter(context, courseList);
        faqListView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        focusViewInParent(backButton);
        backButton.setOnClickListener(new FaqSubjectCloseListener(this));
        faqListView.setOnItemClickListener(new FaqSubjectItemClickListener(
                this));
        shareButton.setOnClickListener(new FaqSubjectAddClickListener(this));

    }

    @Override
    public void onRefresh() {
        // Forces the window back to 1..20 without a progress dialog. If subjectId is not yet set,
        // the request falls back to PageExtra's course id.
        refreshing = true;
        requestFaqList(subjectId);

    }

    final void initReceivers() {
        faqListView.stopRefresh();
        faqListView.stopLoadMore();
    }

    /** 加载更多失败时退回页窗，下次加载更多仍请求这一页 */
    final void undoLoadMore() {
        if (loadingMore) {
            endIndex = startIndex - 1;
            startIndex = endIndex - 19;
            loadingMore = false;
        }
    }

    @Override
    public void onLoadMore() {

        // Same step as the all-list screen: the end grows by 20 and the start follows it, for
        // example 21..40 after 1..20.
        loadingMore = true;
        startIndex = endIndex + 1;
        endIndex = endIndex + 20;
        requestFaqList(subjectId);

    }


    @Override
    protected void fillViews() {
        Intent intent = this.getIntent();
        // "subjectname1" wins over "subjectname" for the title, giving 《name》答疑板; subjectId is
        // also stored for later refresh and load-more calls.
        subjectId = intent.getStringExtra("subjectid");
        String subjectStr = intent.getStringExtra("subjectname1");
        String subjectStr2 = intent.getStringExtra("subjectname");
        titleBar.setVisibility(View.VISIBLE);
        if (subjectStr != null) {
            titleText.setText("《" + subjectStr + "》" + "答疑板");
        } else {
            titleText.setText("《" + subjectStr2 + "》" + "答疑板");
        }
        requestFaqList(subjectId);

    }

    private void requestFaqList(String courseId) {
        if (NetworkUtil.isNetworkAvailable(context)) {

            if (!refreshing && !loadingMore) {
                showProgress("正在获取您的答疑，请稍候...");
            }

            String time;

            Map<String, String> params = new HashMap<String, String>();

            time = DateUtil.formatDateTime(new Date());

            params.put("uid", PageExtra.getUid());
            params.put("time", time);
            String pkey = Md5Util.md5Hex(PageExtra.getUid() + time
                    + AppSettings.getInstance().getPrivateKey());
            params.put("pkey", pkey);
            // A null courseId means PageExtra.getCourseId() is sent instead; courseID is not part
            // of the pkey signature.
            if (courseId != null) {
                params.put("courseID", courseId);
            }else{
                params.put("courseID", PageExtra.getCourseId());
            }
            // A refresh always requests 1..20 and resets the shared window; otherwise the current
            // window is sent unchanged.
            if (refreshing) {
                params.put("startIndex", "1");// 起始记录位置默认为1

                params.put("endIndex", "20");
                startIndex = 1;
                endIndex = 20;
            } else {
                params.put("startIndex", String.valueOf(startIndex));

                params.put("endIndex", String.valueOf(endIndex));
            }
            String basePath = AppConfig.getInstance().getProperties()
                    .getProperty("faqapi");
            String pathApi = AppConfig.getInstance().getProperties()
                    .getProperty("FAQ_GET_FAQ_ALL_INTERFACE");
            String url = StringUtil.buildUrl(basePath + pathApi, params);

            TopicListRequest request = new TopicListRequest(context, url,
                    new FaqSubjectResponseListener(this),
                    new FaqSubjectErrorListener(this));
            BaseApplication.getInstance().addToRequestQueue(request);
        } else {
            // Stops both list indicators so a pull gesture does not stay stuck when offline.
            faqListView.stopRefresh();
            faqListView.stopLoadMore();
            undoLoadMore();
            ToastUtil.show(context, R.string.please_check_network);

        }

    }
}
