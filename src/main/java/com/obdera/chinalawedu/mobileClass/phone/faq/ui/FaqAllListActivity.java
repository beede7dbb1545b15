/*
 * Shows the signed-in user's full FAQ list in a pull-to-refresh XListView and pages through it 20
 * records at a time. Each request is signed with an MD5 of uid, time and the app's private key.
 * Results go to FaqAllListResponseListener or FaqAllListErrorListener. A ContentObserver on
 * StudyDao.saveDeleteUri triggers a reload from the first page whenever that data changes. The
 * refreshing and loadingMore flags decide both the page window sent and whether a progress dialog
 * appears.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import android.content.Context;
import android.database.ContentObserver;
import android.graphics.Color;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.StudyCourse;
import com.obdera.chinalawedu.mobileClass.phone.app.parser.StudyDao;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.BaseUiActivity;
import com.obdera.chinalawedu.mobileClass.phone.faq.adapter.FaqAllListAdapter;
import com.obdera.chinalawedu.mobileClass.phone.faq.entity.FaqEntity;
import com.obdera.chinalawedu.mobileClass.phone.faq.task.TopicListRequest;
import com.obdera.chinalawedu.mobileClass.phone.faq.view.XListView;
import com.obdera.chinalawedu.mobileClass.phone.note.popup.SubjectPopupWindow;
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

public class FaqAllListActivity extends BaseUiActivity implements XListView.OnLoadListener {

    private RelativeLayout titleBar;
    private ImageButton menuButton;
    TextView subjectFaqTab;
    TextView allFaqTab;
    XListView faqListView;
    FaqAllListAdapter adapter;
    String courseName;
    Context context;
    SubjectPopupWindow filterPopup;
    ArrayList<StudyCourse> subjects;
    /**
     * The page window is static, so every instance of this activity shares it; it always spans 20
     * records, for example 1..20, then 21..40.
     */
    private static int startIndex;
    private static int endIndex;
    List<FaqEntity> faqList = new ArrayList<FaqEntity>();
    String courseId;
    private ContentChangeObserver contentObserver;
    boolean refreshing = false;
    boolean loadingMore = false;
    LinearLayout faqMainLayout;
    StudyDao dataStore;
    /**
     * Built with this activity so callbacks it receives can reach the activity's fields.
     */
    Handler handler = new ListHandler(this);

    @Override
    protected void initLayout() {
        // The layout is set into the slide menu's content area, so views are looked up only after
        // this call.
        slideMenu.attachLayoutToActivity(R.layout.faq_all_layout, this);
        gotoLogin();
    }

    protected void showList(Context context, List<FaqEntity> entityList) {
        adapter = new FaqAllListAdapter(context, entityList);
        faqListView.setAdapter(adapter);
    }

    private void gotoLogin() {
        faqMainLayout = (LinearLayout) FaqAllListActivity.this.findViewById(R.id.ll_faq_main);
        allFaqTab = (TextView) FaqAllListActivity.this.findViewById(R.id.tv_all_faq);
        subjectFaqTab = (TextView) FaqAllListActivity.this
                .findViewById(R.id.tv_subject_faq);
        titleBar = (RelativeLayout) this.findViewById(R.id.faq_all_title);
        menuButton = (ImageButton) this
                .findViewById(R.id.faq_all_title_menu);
        faqListView = (XListView) this.findViewById(R.id.lv_faq_all);
        // Binds this activity as the XListView load listener with mode argument 0.
        faqListView.setOnLoadListener(FaqAllListActivity.this, 0);
    }

    @Override
    protected void initData() {
        // context is read by requestFaqList and registerObserver, so it must be set before any
        // load or registration.
        context = this;
        activityStack.add(this);
        dataStore = new StudyDao(context);
        startIndex = 1;
        endIndex = 20;
        // The Handler is created on the thread running initData, so onChange is delivered on that
        // thread.
        contentObserver = new ContentChangeObserver(new Handler());
        registerObserver();

    }

    @Override
    protected void initListeners() {
        focusViewInParent(menuButton);
        menuButton.setOnClickListener(new RefreshClickListener(this));
        allFaqTab.setOnClickListener(new ReloadClickListener(this));
        faqListView.setOnItemClickListener(new QuestionItemClickListener(this));
        faqListView
                .setOnItemLongClickListener(new FaqAllListLongClickListener(this));
        subjectFaqTab.setOnClickListener(new FaqAllTabClickListener(this));

    }

    /**
     * Sets refreshing so the request resets the window to 1..20 and skips the progress dialog,
     * then starts the update thread and requests the first page.
     */
    @Override
    public void onRefresh() {
        refreshing = true;
        registerMediaReceiver();

    }

    /**
     * Ends both list indicators; it is the only shown way to stop them apart from the no-network
     * branch.
     */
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

        // Advances the window by 20 from the previous end: 1..20 becomes 21..40, then 41..60.
        // Setting loadingMore keeps the progress dialog hidden.
        loadingMore = true;
        startIndex = endIndex + 1;
        endIndex = endIndex + 20;
        requestFaqList();

    }

    @Override
    protected void onResume() {
        updateTabStyle();
        super.onResume();
    }

    @Override
    protected void fillViews() {
        titleBar.setVisibility(View.VISIBLE);
        updateTabStyle();
        registerMediaReceiver();
    }

    /**
     * Always pairs a LoadFaqListThread start with a network request.
     */
    private void registerMediaReceiver() {
        startUpdateThread();
        requestFaqList();
    }

    final void updateTabStyle() {
        faqMainLayout.setBackgroundResource(R.drawable.btn_mycourse_tabtitle01);
        allFaqTab.setTextColor(Color.parseColor("#FFFFFF"));
        subjectFaqTab.setTextColor(Color.parseColor("#ed5322"));
    }

    private void startUpdateThread() {
        new LoadFaqListThread(FaqAllListActivity.this).start();

    }

    /**
     * With no network, the list's refresh and load indicators are stopped so they do not spin
     * forever, and a toast is shown. Otherwise the request is built and queued.
     */
    private void requestFaqList() {
        if (NetworkUtil.isNetworkAvailable(context)) {

            // A blocking progress dialog appears only for a plain load, not for pull-to-refresh or
            // load-more.
            if (!refreshing && !loadingMore) {
                showProgress("正在获取您的答疑，请稍候...");
            }

            String time;


            Map<String, String> params = new HashMap<>();

            time = DateUtil.formatDateTime(new Date());

            params.put("uid", PageExtra.getUid());
            params.put("time", time);
            // The signature covers uid and time, and the same time string is sent, so the two must
            // match exactly; page indices are not part of it.
            String pkey = Md5Util.md5Hex(PageExtra.getUid() + time
                    + AppSettings.getInstance().getPrivateKey());
            params.put("pkey", pkey);
            // A refresh always asks for 1..20 and resets the shared window, discarding any
            // load-more progress. Otherwise the current window is sent as is.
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
            // The endpoint is the faqapi base plus the FAQ_GET_FAQ_ALL_INTERFACE path from
            // AppConfig, with the parameters appended by StringUtil.buildUrl.
            String url = StringUtil.buildUrl(basePath + pathApi, params);

            TopicListRequest request = new TopicListRequest(context, url,
                    new FaqAllListResponseListener(this),
                    new FaqAllListErrorListener(this));
            BaseApplication.getInstance().addToRequestQueue(request);
        } else {
            faqListView.stopRefresh();
            faqListView.stopLoadMore();
            undoLoadMore();
            ToastUtil.show(context, R.string.please_check_network);

        }

    }

    /**
     * Any existing popup is dismissed if it is showing and then dropped, so a new
     * SubjectPopupWindow is always built from the current subjects list before being shown under
     * the title bar.
     */
    final void showFilterPopup() {
        if (filterPopup != null) {
            if (filterPopup.isShowing()) {
                filterPopup.dismiss();
                filterPopup = null;
            }
            filterPopup = null;
        }

        if (filterPopup == null) {
            filterPopup = new SubjectPopupWindow(subjects, context,
                    new SubjectChildClickListener(this));
        }
        if (!filterPopup.isShowing()) {
            filterPopup.showAsDropDown(titleBar);
        }

    }


    // 观察数据变化
    private void registerObserver() {
        context.getContentResolver().registerContentObserver(StudyDao.saveDeleteUri,
                true, this.contentObserver);
    }

    // 内容改变处理类
    private class ContentChangeObserver extends ContentObserver {

        public ContentChangeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            refreshing = true;
            registerMediaReceiver();
            super.onChange(selfChange);
        }
    }

    @Override
    protected void onDestroy() {
        // The null check together with clearing the field means the observer is unregistered at
        // most once.
        if (this.contentObserver != null) {
            context.getContentResolver().unregisterContentObserver(
                    this.contentObserver);
            this.contentObserver = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open slide menu and returns false; otherwise it opens the exit
        // dialog and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (slideMenu.isMenuOpen()) {
                slideMenu.hideMenu();
                return false;
            } else {
                showExitDialog();
                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }


}
