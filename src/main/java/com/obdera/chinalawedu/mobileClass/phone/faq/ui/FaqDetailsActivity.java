/*
 * Shows one FAQ question with its answers. The launching Intent's "FROM" extra decides which
 * extras and FaqEntity fields fill the screen state. A signed detail request is then queued, and
 * its result goes to FaqDetailsResponseListener or FaqDetailsErrorListener. initReceivers sets the
 * header by faqType, and initComponents binds the answers list to the adapter. Pull-refresh and
 * load-more are disabled because the whole detail arrives in one response.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.BaseUiActivity;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.ModelApplication;
import com.obdera.chinalawedu.mobileClass.phone.faq.adapter.FaqDetailAdapter;
import com.obdera.chinalawedu.mobileClass.phone.faq.entity.FaqEntity;
import com.obdera.chinalawedu.mobileClass.phone.faq.task.FaqListRequest;
import com.obdera.chinalawedu.mobileClass.phone.faq.view.XListView;
import com.obdera.chinalawedu.mobileClass.phone.practice.entity.QuestionData;
import com.obdera.chinalawedu.mobileClass.phone.practice.entity.QuestionItem;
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
import java.util.Map;

public class FaqDetailsActivity extends BaseUiActivity {

    String questionContent;
    String faqType;
    String questionName;
    QuestionData practiceEntity;
    String questionTitle;
    Context context;
    private RelativeLayout titleBar;
    private Button backButton;
    private TextView titleText;
    private TextView contentText;
    private TextView pointTitleText;
    private Button showAllButton;
    private Button askButton;
    private LinearLayout askLayout;
    private String faqId;
    String pointId;
    String pointName;
    private String fromActivity;
    String videoId;
    String videoName;
    String topicId;
    String boardId;
    private FaqEntity question;
    private FaqDetailAdapter answerAdapter;
    private XListView answerList;
    ArrayList<FaqEntity> answers;
    PopupWindow popup;
    private ModelApplication app;
    private View shareButton;
    String questionId;
    QuestionItem questionBean;
    private Intent intent;


    /**
     * Builds a fresh FaqDetailAdapter over the current answers list each time it is called,
     * replacing the previous adapter.
     */
    final void initComponents() {
        answerAdapter = new FaqDetailAdapter(context, answers);
        answerList.setAdapter(answerAdapter);
    }

    @Override
    protected void initLayout() {
        // setContentView must come first; initSlideMenu looks up views that exist only after the
        // layout is inflated.
        setContentView(R.layout.faq_details_layout);
        initSlideMenu();


    }

    private void initSlideMenu() {
        titleBar = (RelativeLayout) this
                .findViewById(R.id.faq_topic_details_title);
        backButton = (Button) this.findViewById(R.id.faq_topic_details_back);
        titleText = (TextView) this
                .findViewById(R.id.tv_topic_details_title);
        showAllButton = (Button) this.findViewById(R.id.bt_show_topic_all);
        askButton = (Button) this.findViewById(R.id.bt_goon_ask);
        askLayout = (LinearLayout) this.findViewById(R.id.ll_goon_ask);
        contentText = (TextView) this
                .findViewById(R.id.tv_show_topic_content_all);
        pointTitleText = (TextView) this
                .findViewById(R.id.tv_show_topic_point_title_all);
        answerList = (XListView) this
                .findViewById(R.id.question_answer_lv);
        // Both pull gestures are off; the answer list is filled only by the detail request.
        answerList.setPullRefreshEnable(false);
        answerList.setPullLoadEnable(false);
        shareButton = findViewById(R.id.shareButton);
        shareButton.setVisibility(View.VISIBLE);


    }

    @Override
    protected void initData() {
        context = this;
        // The application context is cast to ModelApplication, so this activity expects that
        // application class.
        app = (ModelApplication) this.getApplicationContext();
    }

    @Override
    protected void initListeners() {
        focusViewInParent(backButton);
        backButton.setOnClickListener(new FaqDetailsBackListener(this));
        showAllButton.setOnClickListener(new FaqDetailsShowTopicListener(this));
        askButton.setOnClickListener(new FaqDetailsAskClickListener(this));
        shareButton.setOnClickListener(new SharePopupClickListener(this));


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void fillViews() {
        titleBar.setVisibility(View.VISIBLE);
        gotoLogin();
    }

    /**
     * Two sources are recognized. From FaqTopicListActivity, most context comes from separate
     * extras, and pointName falls back to videoName when absent. From FaqAllListActivity or
     * FaqSubjectActivity, everything is read from the entity, for example videoId and questionId.
     * Any other FROM value sets nothing and sends no request.
     */
    private void gotoLogin() {
        intent = this.getIntent();
        fromActivity = intent.getStringExtra("FROM");

        if (fromActivity.equals("FaqTopicListActivity")) {
            question = (FaqEntity) intent.getSerializableExtra("question");
            questionContent = question.getContent();
            questionTitle = question.getTitle();
            faqType = question.getFaqType();
            faqId = question.getFaqId();
            topicId = question.getTopicId();
            pointId = intent.getStringExtra("pointID");
            videoId = intent.getStringExtra("videoID");
            questionId = intent.getStringExtra("questionID");
            questionName = intent.getStringExtra("questionName");
            questionBean = (QuestionItem) intent.getSerializableExtra("questionBean");
            pointName = intent.getStringExtra("pointName");
            videoName = intent.getStringExtra("videoName");
            if (pointName == null) {
                pointName = videoName;
            }
            requestFaqDetail(faqId, topicId);
        } else if (fromActivity.equals("FaqAllListActivity") || fromActivity.equals("FaqSubjectActivity")) {
            question = (FaqEntity) intent.getSerializableExtra("question");
            faqId = question.getFaqId();
            faqType = question.getFaqType();
            videoId = question.getVideoId();
            questionId = question.getQuestionId();
            topicId = question.getTopicId();
            requestFaqDetail(faqId, topicId);

        }

    }

    /**
     * Without a network only a toast appears; there is no list indicator to stop here.
     */
    private void requestFaqDetail(String faqId, String topicId) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            showProgress("正在获取答疑详情，请稍候...");
            String time;

            Map<String, String> params = new HashMap<>();

            time = DateUtil.formatDateTime(new Date());

            params.put("time", time);
            params.put("uid", PageExtra.getUid());
            // Unlike the list requests, the signature also covers faqId: md5Hex(uid + faqId + time
            // + private key). Changing the faqID parameter without re-signing would break the
            // match.
            String pkey = Md5Util.md5Hex(PageExtra.getUid() + faqId + time + AppSettings.getInstance().getPrivateKey());
            params.put("pkey", pkey);
            params.put("faqID", faqId);
            params.put("topicID", topicId);

            String basePath = AppConfig.getInstance().getProperties().getProperty("faqapi");
            String pathApi = AppConfig.getInstance().getProperties()
                    .getProperty("FAQ_GET_FAQ_LIST_INTERFACE");
            String url = StringUtil.buildUrl(basePath + pathApi, params);

            FaqListRequest request = new FaqListRequest(context, url, new FaqDetailsResponseListener(this), new FaqDetailsErrorListener(this));

            BaseApplication.getInstance().addToRequestQueue(request);
        } else {
            ToastUtil.show(context, R.string.please_check_network);
        }

    }

    /**
     * faqType "1" shows a point header with pointName; "2" shows the question text in contentText
     * along with the show-all button. Any other value, including null, shows neither. The ask
     * layout becomes visible in every case.
     */
    final void initReceivers() {
        if ("1".equals(faqType)) {
            titleText.setText("针对知识点答疑");
            pointTitleText.setVisibility(View.VISIBLE);
            pointTitleText.setText(pointName);

        } else if ("2".equals(faqType)) {
            titleText.setText("针对题目答疑");
            contentText.setVisibility(View.VISIBLE);
            showAllButton.setVisibility(View.VISIBLE);
            contentText.setText(questionName);
        }
        askLayout.setVisibility(View.VISIBLE);

    }


}
