/*
 * Runs a timed after-class practice for one knowledge point. It takes the question list from the
 * launching intent when resuming, or loads it through PointQuestionLoader, then pages through it
 * in a ViewFlow backed by QuestionAdapter. The toolbar buttons act on the question at
 * currentPosition, which onActivityResult moves when the answer card sends back a position.
 * Submission is tracked both in examSubmitted and in the static PracticeState.submitted flag, and
 * it decides what the answer card, the submit button and back navigation do. An ExamCountdown
 * starts when questions are shown, is paused through countingEnabled in onStop and onResume, and
 * is cancelled in onDestroy.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.chinalawedu.mobileClass.phone.app.util.CourseDialogHelper;
import com.obdera.chinalawedu.mobileClass.phone.app.parser.AnswerDao;
import com.obdera.chinalawedu.mobileClass.phone.app.parser.StudyDao;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.ModelApplication;
import com.obdera.chinalawedu.mobileClass.phone.faq.ui.FaqTopicListActivity;
import com.obdera.chinalawedu.mobileClass.phone.practice.adapter.PracticeState;
import com.obdera.chinalawedu.mobileClass.phone.practice.adapter.QuestionAdapter;
import com.obdera.chinalawedu.mobileClass.phone.practice.entity.QuestionItem;
import com.obdera.chinalawedu.mobileClass.phone.practice.sync.PointQuestionLoader;
import com.obdera.chinalawedu.mobileClass.phone.practice.sync.PracticeResultHandler;
import com.obdera.chinalawedu.mobileClass.phone.practice.util.ExamCountdown;
import com.obdera.chinalawedu.mobileClass.phone.practice.view.ExitDialog;
import com.obdera.chinalawedu.mobileClass.phone.practice.view.ViewFlow;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.widget.DialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 模拟考试
 * </p>
 */
public class PracticeActivity extends BaseActivity {

	private ViewFlow viewFlow;
	/**
	 * Questions shown in the pager. While this is null or empty, every button except back is
	 * ignored.
	 */
	ArrayList<QuestionItem> questions;

	/**
	 * Index into questions of the page on screen. It starts at 0 and is replaced by the "position"
	 * extra on resume or by the answer card's result.
	 */
	int currentPosition = 0;
	private TextView pointNameView;
	private Button analysisButton;
	Button collectButton;
	private Button answerCardButton;
	private Button askButton;
	private Button commitButton;

	TextView indexView;

	String pointName;

	/**
	 * Only a default. initParams overwrites it with the "pointId" extra, which is null if that
	 * extra is absent.
	 */
	String pointId = "16731";
	String memberId;

	private QuestionAdapter questionAdapter;
	
	

	/**
	 * Pixel width of the display, used to tell whether the pager has come to rest on a page.
	 */
	private int screenWidth;
	

	ProgressDialog progressDialog;

	private ExitDialog exitDialog;
	/**
	 * Set by answer-card result codes 3 and 4. It switches the answer card to review mode and
	 * blocks a second submit.
	 */
	public boolean examSubmitted;
	ExamCountdown examTimer;

	private PracticeResultHandler loadCallback = new PracticeLoadListener(this,
			PracticeActivity.this);

	/**
	 * 3 h × 60 min × 60 s × 1000 ms = 10,800,000 ms, the countdown's starting length.
	 */
	private long examDuration = 3 * 60 * 60 * 1000; // 考试所需时间


	@Override
	protected void initParams() {
		// Static flag in PracticeState, reset here so a new session never starts out marked as
		// submitted.
		PracticeState.submitted = false;
		setContentView(R.layout.activity_practice);
		showTitle("课后练习");
		/* 获取手机的宽度 */
		WindowManager wm = getWindowManager();
		Display display = wm.getDefaultDisplay();
		screenWidth = display.getWidth();

		Intent intent = getIntent();
		pointId = intent.getStringExtra("pointId");
		showTitle("课后练习");
		memberId = PageExtra.getUid();
		pointName = intent.getStringExtra("pointName");
	}

	@Override
	protected void initViews() {
		pointNameView = (TextView) findViewById(R.id.tv_point_name);
		indexView = (TextView) findViewById(R.id.tv_exam_index);
		viewFlow = (ViewFlow) findViewById(R.id.viewflow);
		analysisButton = (Button) findViewById(R.id.analysis);
		collectButton = (Button) findViewById(R.id.collcect);
		answerCardButton = (Button) findViewById(R.id.answer_card);
		askButton = (Button) findViewById(R.id.ask);
		commitButton = (Button) findViewById(R.id.commit_paper);
		pointNameView.setText(pointName);
	}

	@Override
	protected void bindListeners() {
		setClickListeners(analysisButton, collectButton, answerCardButton,
				askButton, commitButton);
		viewFlow.setOnViewSwitchListener(new PracticePageChangeListener(this));
	}

	@Override
	protected void loadData() {
		Intent intent = getIntent();
		// A "continue" extra means the caller passed in the questions and the page to show, so
		// nothing is loaded.
		if (intent.getBooleanExtra("continue", false)) {
			questions = (ArrayList<QuestionItem>) intent
					.getSerializableExtra("questions");
			currentPosition = intent.getIntExtra("position", 0);
			pointId = intent.getStringExtra("pointId");
			showQuestions(questions);
		} else {
			// Created once and reused. submitExam later cancels whatever dialog this field holds.
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(this);
			}
			progressDialog.setMessage("正在获取题目，请稍候...");
			progressDialog.show();
			// The loader reports through loadCallback, which was built with this activity.
			new PointQuestionLoader(memberId, pointId, this, loadCallback)
					.load();
		}
	}

	/**
	 * Shows questions starting at currentPosition, or shows a toast for an empty list: "connect to
	 * network" when offline, otherwise "no questions yet". The collect button is coloured for the
	 * starting question only, and each call sets a fresh adapter. currentPosition must be inside
	 * the list; for example, position 5 with 3 questions fails on get.
	 */
	void showQuestions(ArrayList<QuestionItem> questions) {
		if (questions == null || questions.size() == 0) {
			if (!NetworkUtil.isNetworkAvailable(this)) {
				Toast.makeText(this, "请连接网络!", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "暂时无题目信息!", Toast.LENGTH_SHORT).show();
			}
			return;
		}
		QuestionItem question = questions.get(currentPosition);
		if (question.isCollected) {
			collectButton.setTextColor(Color.RED);
			collectButton.setText("已收藏");
		} else {
			collectButton.setTextColor(Color.parseColor("#4F4F4F"));
			collectButton.setText("收藏");
		}
		questionCount = questions.size();
		questionAdapter = new QuestionAdapter(this, questions);
		viewFlow.setAdapter(questionAdapter, currentPosition);
		// Shown 1-based, so position 0 of 20 reads "1 / 20".
		indexView.setText((currentPosition + 1) + " / " + questionCount);

		// Each call starts a new countdown of examDuration that ticks every second, with no view
		// attached.
		examTimer = new ExamCountdown(null, examDuration, DateUtils.SECOND_IN_MILLIS);// 倒计时初始化
		examTimer.setTimerView(null);
		examTimer.start(); // 开始倒计时

		examTimer.currentQuestion = question;
	}

	int questionCount;

	@Override
	public void onClick(View v) {
		// With no questions, every button except back returns early. Back goes to confirmExit.
		if ((questions == null || questions.size() == 0)
				&& v.getId() != R.id.backButton) {
			return;
		} else if (questions == null || questions.size() == 0) {
			confirmExit();
		}

		// The pager is at rest only when its scroll offset is a whole multiple of the screen
		// width. With a width of 720, scrollX 1440 is page 2 at rest, while 1500 is mid-swipe, so
		// taps then are refused rather than acting on the wrong question.
		if (viewFlow.getScrollX() % screenWidth != 0) {
			Toast.makeText(this, "试题暂未切换，请稍等~~", Toast.LENGTH_SHORT).show();
			return;
		}

		switch (v.getId()) {
		case R.id.backButton:
			confirmExit();
			break;
		case R.id.analysis:
			QuestionItem question = (QuestionItem) questionAdapter
					.getItem(currentPosition);
			if (question.isFixed) { // 修改答案显示状态
				question.isFixed = false;
			} else {
				question.isFixed = true;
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
			// Reuses this activity's own intent, so its existing extras travel on to the answer
			// card as well.
			Intent intent = getIntent();
			// After submission the card opens for review (fromType 2). Before it, fromType 1 also
			// passes the point id, the point name and the countdown's remaining seconds.
			if (examSubmitted) {
				intent.setClass(PracticeActivity.this, AnswerCardActivity.class);
				intent.putExtra("questions", questions);
				intent.putExtra("fromType", 2);
				intent.putExtra("FROM_UI", "practice");
				startActivityForResult(intent, 0);
			} else {
				intent.setClass(PracticeActivity.this, AnswerCardActivity.class);
				intent.putExtra("questions", questions);
				intent.putExtra("pointId", pointId);
				intent.putExtra("spendTime", examTimer.getRemainingSeconds());
				intent.putExtra("pointname", "(课后练习)" + pointName);
				intent.putExtra("fromType", 1);
				intent.putExtra("FROM_UI", "practice");
				startActivityForResult(intent, 0);
			}
			break;
		case R.id.commit_paper:
			if (examSubmitted) {
				Toast.makeText(this, "您已经交过卷了,请查看答题卡!", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			boolean allFinished = true;
			boolean part = true;
			// allFinished drops to false on any question with an empty answer, and part stays true
			// only if every answer is empty. With three questions and one answered, allFinished
			// and part are both false, so the not-finished prompt is shown.
			for (QuestionItem qu : questions) {
				if (TextUtils.isEmpty(qu.getCorrectAnswer())) {
					allFinished = false;
				} else {
					part = false;
				}
			}
			if (part) {
				Toast.makeText(this, "请做题后再提交！", Toast.LENGTH_SHORT).show();
				return;
			}
			String message;
			if (allFinished) {
				message = "交卷后对习题判分，是否交卷？";
			} else {
				message = "您还没有做完习题，是否继续提交？";
			}
			showSubmitDialog(message);

			break;
		}
	}

	/**
	 * 显示提交对话框
	 * 
	 * @param message
	 *            提示消息
	 */
	private void showSubmitDialog(String message) {

		// Not cancelable, so the user must pick yes (PracticeExitDialogListener) or no
		// (PracticeCancelListener).
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message).setCancelable(false)
				.setPositiveButton("是", new PracticeExitDialogListener(this))
				.setNegativeButton("否", new PracticeCancelListener(this));
		builder.create().show();
	}

	/**
	 * <p>试题信息提交到服务器</p>
	 */
	public void submitExam() {
		// Without a synced history, or with one but no purchase of the course, nothing is uploaded
		// and the answer card opens straight in review mode. Otherwise PracticeSubmitThread does
		// the work on its own thread.
		if (!PageExtra.isHistorySynced()
				|| (PageExtra.isHistorySynced() && !StudyDao.isSubjectBought(
						PageExtra.getCourseId(), PageExtra.getUid()))) {
			Intent intent = getIntent();
			intent.setClass(PracticeActivity.this, AnswerCardActivity.class);
			intent.putExtra("questions", questions);
			intent.putExtra("fromType", 2);
			intent.putExtra("FROM_UI", "practice");
			startActivityForResult(intent, 0);
			// Requires progressDialog to be already created, for example by showGeneratingDialog.
			progressDialog.cancel();
		} else {
			new PracticeSubmitThread(this).start();
		}
	}

	/**
	 * 对话框显示
	 */
	final void showGeneratingDialog() {
		// Replaces any earlier dialog in the field, so submitExam's cancel acts on this one.
		progressDialog = DialogUtil.createProgressDialog(this, "正在生成考试结果...");
		progressDialog.show();
	}

	private void askQuestion() {
		ModelApplication baseApp = (ModelApplication) getApplication();
		
		// Only when checkPurchased passes is the FAQ list opened. The current question's id, text
		// and object, the point id and faqType "2" are added to the activity's own extras.
		if (checkPurchased()) {
			Intent intent = getIntent();
			intent.setClass(PracticeActivity.this, FaqTopicListActivity.class);
			Bundle bundle = intent.getExtras();
			QuestionItem question = questions.get(currentPosition);
			bundle.putString("faqType", "2");
			bundle.putString("questionID", question.questionId);
			bundle.putString("pointID", pointId);
			bundle.putString("questionName", question.content);
			bundle.putSerializable("question", question);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
	public void onBackPressed() {
		confirmExit();
	}

	/**
	 * Finishes at once after submission. Otherwise it asks for confirmation through a dialog that
	 * is created on first use and reused afterwards.
	 */
	private void confirmExit() {
		if (examSubmitted) {
			finish();
		} else {
			if (exitDialog == null) {
				exitDialog = new ExitDialogListener(PracticeActivity.this,
						PracticeActivity.this);
			}
			if (examSubmitted) {
				exitDialog.setMessage("确定退出?");
			} else {
				exitDialog.setMessage("您还未完成，确定退出？");
			}
			exitDialog.show();
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the adapter and cancels the countdown so neither outlives the activity, then
		// sets the static ViewFlow.needsReset flag before teardown.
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

	/**
	 * 收藏题目
	 */
	private void toggleCollect() {
		// Favourites need a synced history; without one, a login prompt is shown. The question's
		// flag, the database record and the button label change together.
		if (!PageExtra.isHistorySynced()) {
			CourseDialogHelper.showLoginRequiredDialog(this);
		} else {
			QuestionItem question = questions.get(currentPosition);
			AnswerDao answerDao = new AnswerDao(PracticeActivity.this);
			if (question.isCollected) {
				answerDao.removeFavorite(question.questionId, PageExtra
						.getUid());
				question.isCollected = false;
				Toast.makeText(this, "取消收藏!", Toast.LENGTH_SHORT).show();
				collectButton.setTextColor(Color.parseColor("#4F4F4F"));
				collectButton.setText("收藏");
			} else {
				// New favourites are stored under the board id looked up from the current point,
				// along with the course id and user id.
				String cn = answerDao.getBoardIdByPoint(pointId);
				answerDao.addFavorite(cn, PageExtra.getCourseId(), question.questionId,
						PageExtra.getUid());
				Toast.makeText(this, "收藏成功!", Toast.LENGTH_SHORT).show();
				question.isCollected = true;
				collectButton.setTextColor(Color.RED);
				collectButton.setText("已收藏");
			}
		}
	}

	/**
	 * <p>
	 * 拦截activity的返回数据
	 * </p>
	 * 
	 * @param requestCode
	 *            return of the request code
	 * @param resultCode
	 *            return of the result code
	 * @param data
	 *            return of the data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Answer-card result codes are handled only when data is non-null. Code 1 closes practice,
		// 2 jumps to the chosen question, 3 marks the paper submitted and reopens it at the first
		// question with every answer shown, and 4 only marks it submitted.
		if (null != data) {
			switch (resultCode) {
			case 1:
				finish();
				break;
			case 2:
				/*
				 * 答题卡 -> 试题 显示当前题号是试卷
				 */
				int fromAnswerCardPosition = data.getIntExtra("position", 0);
				currentPosition = fromAnswerCardPosition;
				// A new adapter is set so the pager reloads at the returned position.
				questionAdapter = new QuestionAdapter(this, this.questions);
				viewFlow.setAdapter(questionAdapter, currentPosition);
				break;
			case 3:
				/*
				 * 答题卡 -> 试题 显示第一道题目并显示答案
				 */
				List<QuestionItem> ques = this.questions;
				// 弹出正确答案
				for (QuestionItem item : ques) {
					item.isFixed = true;
				}
				questionAdapter = new QuestionAdapter(this, ques);
				viewFlow.setAdapter(questionAdapter);
				currentPosition = 0;
				PracticeState.submitted = true;
				examSubmitted = true;
				break;
			case 4:
				/*
				 * 答题卡提交试卷标志位
				 */
				PracticeState.submitted = true;
				examSubmitted = true;
				break;
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onStop() {
		if (examTimer != null) {
			// Counting is switched off while the screen is stopped and switched back on in
			// onResume.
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
