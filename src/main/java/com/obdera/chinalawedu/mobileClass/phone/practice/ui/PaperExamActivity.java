/*
 * Runs a timed mock exam over a list of QuestionItem objects, either restored from the launching
 * intent or fetched by PaperQuestionLoader. showQuestions builds the paging adapter and starts an
 * ExamCountdown, and the bottom buttons then act on the question at currentIndex, refusing clicks
 * while the ViewFlow is still mid-swipe. goToAnswerCard finishes the submit step: it either starts
 * PaperExamSubmitThread or opens AnswerCardActivity directly. Result codes coming back from the
 * answer card jump to a question, switch on analysis mode or set examFinished, which is mirrored
 * in the static PracticeState.submitted flag and decides how submitting, the answer card and
 * exiting behave.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.ModelApplication;
import com.obdera.chinalawedu.mobileClass.phone.app.parser.AnswerDao;
import com.obdera.chinalawedu.mobileClass.phone.app.parser.StudyDao;
import com.obdera.chinalawedu.mobileClass.phone.app.util.CourseDialogHelper;
import com.obdera.chinalawedu.mobileClass.phone.faq.ui.FaqTopicListActivity;
import com.obdera.chinalawedu.mobileClass.phone.practice.adapter.PracticeState;
import com.obdera.chinalawedu.mobileClass.phone.practice.adapter.QuestionAdapter;
import com.obdera.chinalawedu.mobileClass.phone.practice.util.ExamCountdown;
import com.obdera.chinalawedu.mobileClass.phone.practice.entity.QuestionItem;
import com.obdera.chinalawedu.mobileClass.phone.practice.sync.PaperQuestionLoader;
import com.obdera.chinalawedu.mobileClass.phone.practice.sync.PracticeResultHandler;
import com.obdera.chinalawedu.mobileClass.phone.practice.view.ExitDialog;
import com.obdera.chinalawedu.mobileClass.phone.practice.view.ViewFlow;
import com.obdera.lib.widget.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class PaperExamActivity extends BaseActivity {
    String paperName; // 试卷名称
    private ViewFlow viewFlow; // 翻页实现

    private Button analysisButton; // 解析按钮

    private Button answerCardButton; // 答题卡按钮
    public Button commitButton; // 交卷按钮
    private Button askButton; // 答疑
    private QuestionAdapter questionAdapter; // 问题列表适配器
    private ExitDialog exitDialog;
    private TextView timerView; // 时间
    /**
     * Zero-based index of the question the buttons act on; indexView shows it plus one.
     */
    int currentIndex;
    /**
     * Display width in pixels, used in onClick to tell whether the ViewFlow has come to rest on a
     * whole page.
     */
    private int screenWidth;
    ArrayList<QuestionItem> questions;
    /**
     * Exam length in milliseconds; initParams always replaces this default.
     */
    private long limitTime = 60 * 60 * 1000;
    Button collectButton; // 收藏按钮
    /**
     * Receives what the PaperQuestionLoader started in loadData reports back.
     */
    private PracticeResultHandler paperListener = new PaperExamLoadListener(this,
            this);
    View loadingView;
    /**
     * Set by answer-card results 3 and 4; once true, submitting is refused, back closes at once
     * and the answer card opens with fromType 2.
     */
    public boolean examFinished; // 完成状态
    ExamCountdown examTimer; // 计时器
    TextView indexView;
    int questionCount;
    ProgressDialog progressDialog;
    String paperId;


    @Override
    protected void initParams() {
        // Reset the shared static flag so a previous exam's submitted state does not leak into
        // this one.
        PracticeState.submitted = false;
        setContentView(R.layout.activity_papaer_exam);
        screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        // The extra is in minutes and defaults to 50 when absent; for example 30 gives 30 * 60 *
        // 1000 = 1,800,000 ms.
        int limitMinutes = getIntent().getIntExtra("limitTime", 50);
        limitTime = limitMinutes * 60 * 1000;
        // An explicit 0 minutes falls back to 150 minutes, which is 9,000,000 ms.
        if (limitTime == 0) {
            limitTime = 150 * 60 * 1000;
        }
    }

    @Override
    protected void initViews() {
        // These views come from the layout set in initParams, so that method must have run first.
        viewFlow = (ViewFlow) findViewById(R.id.viewflow);
        analysisButton = (Button) findViewById(R.id.analysis);
        collectButton = (Button) findViewById(R.id.collcect);
        answerCardButton = (Button) findViewById(R.id.answer_card);
        askButton = (Button) findViewById(R.id.ask);
        commitButton = (Button) findViewById(R.id.commit_paper);
        timerView = (TextView) findViewById(R.id.tv_paper_exam_timer);
        indexView = (TextView) findViewById(R.id.tv_exam_index);
        loadingView = findViewById(R.id.loading_dialog);

    }

    @Override
    protected void bindListeners() {
        setClickListeners(analysisButton, collectButton, answerCardButton,
                askButton, commitButton);
        viewFlow.setOnViewSwitchListener(new PaperExamPageChangeListener(this));
    }

    @Override
    protected void loadData() {
        Intent intent = getIntent();
        String paperViewID = intent.getStringExtra("paperViewID");
        paperId = intent.getStringExtra("paperId");
        paperName = intent.getStringExtra("paperName");
        showTitle(paperName);
        // The "continue" extra restores a paper already in progress from the serialized question
        // list and the saved position.
        if (intent.getBooleanExtra("continue", false)) { // 继续做题
            // 读取历史数据
            questions = (ArrayList<QuestionItem>) intent.getSerializableExtra("questions");
            currentIndex = intent.getIntExtra("position", 0);
            showQuestions(questions);
        } else { // 重新做
            // The loading view stays visible while the loader runs; its results go to
            // paperListener.
            loadingView.setVisibility(View.VISIBLE);
            new PaperQuestionLoader(this, paperListener, paperViewID, paperId)
                    .load();
        }
    }

    void showQuestions(ArrayList<QuestionItem> questions) {
        // With no questions, neither the adapter nor the countdown is created, so examTimer stays
        // null.
        if (questions == null || questions.size() == 0) {
            Toast.makeText(getApplicationContext(), "暂时无题目信息!",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // currentIndex must lie inside the list; for example, a restored position of 5 needs at
        // least 6 questions.
        QuestionItem item = questions.get(currentIndex);
        if (item.isCollected) {
            collectButton.setTextColor(Color.RED);
            collectButton.setText("已收藏");
        } else {
            collectButton.setTextColor(Color.parseColor("#4F4F4F"));
            collectButton.setText("收藏");
        }

        questionCount = questions.size();
        questionAdapter = new QuestionAdapter(PaperExamActivity.this, questions);
        viewFlow.setAdapter(questionAdapter, currentIndex); // 显示问题列表
        // The counter is one-based: currentIndex 2 out of 20 questions shows "3 / 20".
        indexView.setText((currentIndex + 1) + " / " + questionCount);
        // A new countdown is created over limitTime with an interval argument of 1000 and writes
        // into timerView.
        examTimer = new ExamCountdown(PaperExamActivity.this, limitTime, 1000);
        examTimer.setTimerView(timerView);
        examTimer.start();
        examTimer.currentQuestion = item;
    }

    @Override
    public void onClick(View view) {
        // While there are no questions, every button except back is ignored.
        if (questions == null || questions.size() == 0) {
            if (view.getId() != R.id.backButton) {
                return;
            }
            exitExam();
        }
        // A scroll offset that is not a whole multiple of the screen width means a page switch is
        // still moving. With a width of 1080, scrollX 2160 is page 2 at rest, while 2500 leaves a
        // remainder of 340 and the click is rejected.
        if (viewFlow.getScrollX() % screenWidth != 0) {
            Toast.makeText(PaperExamActivity.this, "试题暂未切换，请稍等~~", Toast.LENGTH_SHORT)
                    .show();

        } else {

            switch (view.getId()) {
                case R.id.backButton:
                    exitExam();
                    break;
                case R.id.analysis: // 解析按钮
                    // Flips isFixed on the current question and redraws the pages, so its analysis
                    // is shown or hidden.
                    QuestionItem item = (QuestionItem) questionAdapter
                            .getItem(currentIndex);
                    if (item.isFixed == true) {

                        item.isFixed = false;
                    } else {
                        item.isFixed = true;
                    }
                    questionAdapter.notifyDataSetChanged();
                    break;
                case R.id.ask:
                    askQuestion();
                    break;
                case R.id.collcect:
                    toggleCollect();
                    break;
                case R.id.answer_card:
                    // Both branches reuse this activity's own intent, so the paper extras travel
                    // along. fromType 2 marks a finished exam; fromType 1 marks an ongoing one and
                    // adds the countdown's remaining seconds as "spendTime".
                    if (examFinished) { // 已经完成

                        Intent intent = getIntent();
                        intent.setClass(PaperExamActivity.this,
                                AnswerCardActivity.class);
                        intent.putExtra("questions", questions);
                        intent.putExtra("fromType", 2);
                        startActivityForResult(intent, 0);

                    } else { // 未完成
                        Intent intent = getIntent();
                        intent.setClass(PaperExamActivity.this,
                                AnswerCardActivity.class);
                        intent.putExtra("questions", questions);
                        intent.putExtra("fromType", 1);
                        intent.putExtra("spendTime",
                                examTimer.getRemainingSeconds());
                        startActivityForResult(intent, 0);
                    }
                    break;
                case R.id.commit_paper: // 交卷
                    submitPaper();
                    break;
            }
        }
    }

    /**
     * 显示提交答案对话框
     */
    public void submitPaper() {
        if (!examFinished) {
            boolean hasQuestion = false; // 是否有已作答的题
            boolean allAnswered = true; // 是否全部作答
            // A question counts as answered when getCorrectAnswer is non-empty. The loop stops
            // once it has seen both an answered and an unanswered question: for answered, empty,
            // answered it breaks at the second item.
            for (QuestionItem question : questions) {
                if (!TextUtils.isEmpty(question.getCorrectAnswer())) {
                    hasQuestion = true;
                    if (!allAnswered) {
                        break;
                    }
                } else {
                    allAnswered = false;
                    if (hasQuestion) {
                        break;
                    }
                }
            }
            // Submitting needs at least one answered question.
            if (!hasQuestion) {
                Toast.makeText(PaperExamActivity.this, "请做题后再提交！", Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            // The confirmation text differs depending on whether every question has an answer.
            String message = allAnswered ? "交卷后对试卷判分，是否交卷？" : "您还没有做完试卷，是否继续提交？";
            showSubmitConfirm(message);
        } else {
            Toast.makeText(PaperExamActivity.this, "您已经交过卷了,请查看答题卡!！",
                    Toast.LENGTH_SHORT).show();

        }

    }

    private void showSubmitConfirm(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(PaperExamActivity.this);
        // The dialog cannot be cancelled, so the user must pick yes or no; each choice is handled
        // by a listener that holds this activity.
        builder.setMessage(message).setCancelable(false)
                .setPositiveButton("是", new PaperExamExitDialogListener(this))
                .setNegativeButton("否", new PaperExamCancelListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 点击进入答疑界面
     */
    private void askQuestion() {

        ModelApplication app = ((ModelApplication) getApplication());

        // Nothing happens unless checkPurchased passes.
        if (!checkPurchased())
            return;

        // The launching intent's extras are reused, and faqType "2" plus the current question's
        // id, text and object are added before the topic list opens.
        Intent intent = getIntent();
        intent.setClass(PaperExamActivity.this, FaqTopicListActivity.class);
        Bundle bundle = intent.getExtras();
        QuestionItem question = questions.get(currentIndex);
        bundle.putString("faqType", "2");
        bundle.putString("questionID", question.questionId);
        bundle.putString("questionName", question.content);
        bundle.putSerializable("question", question);
        intent.putExtras(bundle);
        startActivity(intent);

    }

    /**
     * 交试卷时结算 跳转到答题卡界面 结算暂放在后台
     */
    public void goToAnswerCard() {
        // PaperExamSubmitThread starts only when history is synced and StudyDao reports the
        // subject bought for the current course id and uid; in every other case the answer card
        // opens at once.
        if (PageExtra.isHistorySynced()) {
            if (!PageExtra.isHistorySynced()
                    || StudyDao.isSubjectBought(PageExtra.getCourseId(),
                    PageExtra.getUid())) {
                PaperExamSubmitThread thread = new PaperExamSubmitThread(this);
                thread.start();
                return;
            }
        }

        // Opens the answer card in finished mode (fromType 2), then cancels progressDialog, so
        // showGeneratingDialog must already have created it.
        Intent intent = getIntent();
        intent.setClass(PaperExamActivity.this, AnswerCardActivity.class);
        intent.putExtra("questions", questions);
        intent.putExtra("fromType", 2);
        startActivityForResult(intent, 0);
        progressDialog.cancel();

    }

    /**
     * 生成试卷提交的进度对话框
     */
    final void showGeneratingDialog() {
        // The dialog is kept in a field so that goToAnswerCard can cancel it later.
        progressDialog = DialogUtil.createProgressDialog(PaperExamActivity.this,
                "正在生成考试结果...");
        progressDialog.show();
    }


    /**
     * 点击改变收藏状态
     */
    private void toggleCollect() {
        // Favorites need synced history; without it a login prompt appears and nothing changes.
        if (!PageExtra.isHistorySynced()) {
            CourseDialogHelper.showLoginRequiredDialog(this);
            return;
        }
        QuestionItem item = questions.get(currentIndex);
        AnswerDao answerDao = new AnswerDao(PaperExamActivity.this);
        // Removes or adds the favorite through AnswerDao, flips isCollected and repaints the
        // button, so a later showQuestions shows the matching state.
        if (item.isCollected) {
            answerDao.removeFavorite(item.questionId, PageExtra.getUid());
            item.isCollected = false;
            Toast.makeText(PaperExamActivity.this, "取消收藏!", Toast.LENGTH_SHORT)
                    .show();
            collectButton.setTextColor(Color.parseColor("#4F4F4F"));
            collectButton.setText("收藏");

        } else {
            // The favorite is stored under the "boardID" extra, which PaperListAcitvity fills from
            // the paper's course id.
            answerDao.addFavorite(getIntent().getStringExtra("boardID"),
                    PageExtra.getCourseId(), item.questionId,
                    PageExtra.getUid());
            Toast.makeText(PaperExamActivity.this, "收藏成功!", Toast.LENGTH_SHORT)
                    .show();
            item.isCollected = true;
            collectButton.setTextColor(Color.RED);
            collectButton.setText("已收藏");

        }

    }

    @Override
    public void onBackPressed() {
        exitExam();
    }

    private void exitExam() {
        // A finished exam, or one without questions, closes at once; otherwise the user must
        // confirm leaving.
        if (examFinished) {
            finish();
            return;
        }
        // 显示提示框
        if (questions == null || questions.isEmpty()) {
            finish();
            return;

        }
        // The dialog is created once and reused on later back presses.
        if (exitDialog == null) {
            exitDialog = new PaperExamSubmitDialog(this,
                    this);
        }
        if (examFinished) {
            exitDialog.setMessage("确定退出?");
        } else {
            exitDialog.setMessage("您还未完成，确定退出？");
        }
        exitDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Releases the adapter and cancels the countdown before the activity goes away, and raises
        // the static ViewFlow.needsReset flag.
        if (questionAdapter != null) {
            questionAdapter.release();
            questionAdapter = null;
        }
        if (examTimer != null) {
            examTimer.cancel();
        }
        ViewFlow.needsReset = true;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Without result data, only the superclass sees the result.
        if (data == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        switch (resultCode) {
            case 1: // 退出根节点
                finish();
                break;
            case 2: // 返回按钮
                // Rebuilds the adapter so the pager jumps to the position picked on the card,
                // defaulting to 0.
                currentIndex = data.getIntExtra("position", 0);
                questionAdapter = new QuestionAdapter(PaperExamActivity.this, questions);
                viewFlow.setAdapter(questionAdapter, currentIndex);

                break;
            case 3: // 查看解析
                // Marks every question isFixed so all analyses show, starts again from the first
                // question and records the exam as submitted.
                List<QuestionItem> hintQuestions = questions;
                for (QuestionItem questionItem : hintQuestions) {
                    questionItem.isFixed = true;
                }
                questionAdapter = new QuestionAdapter(PaperExamActivity.this,
                        hintQuestions);

                viewFlow.setAdapter(questionAdapter);
                currentIndex = 0;
                PracticeState.submitted = true;
                examFinished = true;
                break;
            case 4:
                // Code 4 records the submission without changing the pages.
                PracticeState.submitted = true;
                examFinished = true;
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStop() {
        if (examTimer != null) {
            // Counting is switched off while the activity is stopped and back on in onResume; the
            // timer itself is not cancelled.
            examTimer.countingEnabled = false;
        }
        super.onStop();
    }

    @Override
    protected void onResume() {
        if (examTimer != null) {
            examTimer.countingEnabled = true;
        }
        super.onResume();
    }
}
