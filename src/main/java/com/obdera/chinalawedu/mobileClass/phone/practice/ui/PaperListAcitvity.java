/*
 * Lists the mock papers of the section passed in the "center" extra and opens the chosen one in
 * PaperExamActivity. Papers are read first from AnswerDao, and UpdateChecker decides whether the
 * server must also be asked. requestPapers sends a signed Volley request whose listener objects
 * handle the reply. showPapers turns the papers field into a list of names for ChapterAdapter, and
 * pull-to-refresh on the XListView is handed to PaperListRefreshListener.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.chinalawedu.mobileClass.phone.app.parser.AnswerDao;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.ModelApplication;
import com.obdera.chinalawedu.mobileClass.phone.course.entity.SectionInfo;
import com.obdera.chinalawedu.mobileClass.phone.practice.adapter.ChapterAdapter;
import com.obdera.chinalawedu.mobileClass.phone.practice.entity.Paper;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.update.UpdateChecker;
import com.obdera.lib.crypto.Md5Util;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.lib.widget.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 练习试卷列表
 *
 */
public class PaperListAcitvity extends BaseActivity {

    private XListView listView;
    /**
     * Stays null until initPapers reads it from the intent.
     */
    SectionInfo course; // 当前选中的章节
    /**
     * 当前的用户ID
     */
    private String userId = "";

    /**
     * 当前学科ID
     */
    private String subjectId = "";

    /**
     * 试卷列表
     */
    List<Paper> papers;

    /**
     * 更新试卷列表的Action
     */
    private String updateAction = "paper_list_update";

    @Override
    protected void initParams() {
        setContentView(R.layout.activity_paper_list);
        showTitle("模拟试卷");
    }

    @Override
    protected void initViews() {
        listView = (XListView) findViewById(R.id.lv_paper); // 试卷列表
        listView.setPullRefreshEnable(true);// 允许下拉刷新
        listView.setPullLoadEnable(false);// 不加载更多
    }

    @Override
    protected void bindListeners() {
        listView.setOnItemClickListener(new PaperItemClickListener());
    }

    @Override
    protected void loadData() {
        // initPapers must run first because the refresh key below reads course, which initPapers
        // sets; the key joins the class name with the section id.
        initPapers();
        listView.setRefreshListener(new PaperListRefreshListener(this),
                "PaperListAcitvity" + course.getSectionId());

    }

    /**
     * 初始化试卷列表，该方法判断是否有缓存或需要更新，必要时从服务器请求
     */
    private void initPapers() {
        Intent intent = getIntent();
        subjectId = PageExtra.getCourseId();
        course = (SectionInfo) intent.getSerializableExtra("center");
        userId = PageExtra.getUid();
        showTitle(course.getSectionName());
        // queryLocalPapers also assigns papers itself, so the field and the returned list are the
        // same.
        papers = queryLocalPapers(); // 查询本地试卷
        // When no update is due, cached papers are shown, and the server is asked only if the
        // cache is empty. When an update is due, any cached papers are shown first and a request
        // always follows.
        if (!UpdateChecker.needUpdate(1, "getPaperViewListByCenterID"
                + course.getSectionId())) {
            if (papers != null && papers.size() != 0) {
                showPapers();
            } else {
                requestPapers();
            }
        } else {
            if (papers != null && papers.size() > 0) {
                showPapers();
            }
            requestPapers();
        }
    }

    /**
     * 查询本地试卷
     */
    final List<Paper> queryLocalPapers() {
        ModelApplication app = ((ModelApplication) getApplication());
        AnswerDao answerDao = new AnswerDao(PaperListAcitvity.this);
        papers = answerDao.getPapersByCenter(course.getSectionId());
        return papers;
    }

    final void requestPapers() {
        // When offline, a toast is shown, the refresh indicator stops and no request is sent.
        if (!NetworkUtil.isNetworkAvailable(PaperListAcitvity.this)) {
            Toast.makeText(PaperListAcitvity.this, "请检查网络再试", Toast.LENGTH_SHORT)
                    .show();
            listView.stopRefresh();
            return;
        }
        listView.startRefresh();
        HashMap<String, String> param = new HashMap<String, String>();
        String curTime = DateUtil.formatDateTime(new Date());
        // pkey is the MD5 hex of the section id, the formatted current time and the app private
        // key joined in that order; the same time string is also sent as "time".
        param.put(
                "pkey",
                Md5Util.md5Hex(course.getSectionId() + curTime
                        + AppSettings.getInstance().getPrivateKey()));
        param.put("time", curTime);
        param.put("centerID", course.getSectionId());
        // 获取服务器地址
        String host = AppConfig.getInstance().getProperties().getProperty("examapi")
                + AppConfig.getInstance().getProperties().getProperty("EXAM_QZ_PAPERVIEWLIST");
        // 在原地址上拼接参数,并拼接成能访问的地址。
        String url = StringUtil.buildUrl(host, param);
        StringRequest request = new StringRequest(
                url, new PaperListResponseListener(this),
                new PaperListErrorListener(this));

        // The request goes onto the application's shared queue; the two listeners handle success
        // and failure.
        BaseApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * 显示查询到的试卷信息
     */
    final void showPapers() {
        // Both indicators stop even when papers is null, so a failed load does not leave the list
        // spinning.
        listView.stopLoadMore();
        listView.stopRefresh();
        if (papers != null) { // 展示试卷列表
            ArrayList<String> list = new ArrayList<String>();
            for (Paper paper : papers) {
                list.add(paper.getPaperViewName());
            }
            ChapterAdapter chapterAdapter = new ChapterAdapter(
                    PaperListAcitvity.this, list);
            chapterAdapter.type = 1;
            listView.setAdapter(chapterAdapter);
        }
    }

    class PaperItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            Intent intent = new Intent(getApplicationContext(),
                    PaperExamActivity.class);
            // List positions are offset by one from papers, so tapping position 1 opens
            // papers.get(0).
            Paper paper = papers.get(position - 1);
            intent.putExtra("paperViewID", paper.getPaperViewId());
            intent.putExtra("paperId", paper.getPaperId()); // paperId
            intent.putExtra("paperName", paper.getPaperViewName());
            intent.putExtra("paper", paper); // 传递试卷对象
            intent.putExtra("boardID", paper.getCourseId());
            // "limitTime" is filled from getAnsweredNum; PaperExamActivity reads it as minutes and
            // treats 0 as 150.
            intent.putExtra("limitTime", paper.getAnsweredNum());
            startActivity(intent);

        }
    }

}
