/*
 * Answer card for a finished paper: it tallies the passed questions into right, wrong and
 * unanswered counts and a score, then lets the user submit, view analysis or jump to a question.
 * The static fromType switches between submit mode 1 and analysis mode 2, and updateButtons
 * restyles the screen to match. Results go back to the opener as setResult codes 1 to 4, plus a
 * "position" extra for jumps. BaseActivity calls initParams before initViews, so the counts exist
 * before the views show them.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.chinalawedu.mobileClass.phone.app.parser.StudyDao;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.widget.SelectPopupWindow;
import com.obdera.chinalawedu.mobileClass.phone.practice.adapter.AnswerCardAdapter;
import com.obdera.chinalawedu.mobileClass.phone.practice.entity.QuestionItem;
import com.obdera.lib.widget.DialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 试卷-点击交卷页面
 * 
 */
public class AnswerCardActivity extends BaseActivity {
	private View headContainer; 
	ListView answerListView; // 试题列表
	private Button finishButton; // 结束做题
	private Button analysisButton;// 查看答案解析
	private View shareButton; // 菜单栏按钮
	private PopupWindow sharePopup; //菜单栏弹窗
	private int totalCount; // 总题数
	private float totalScore;//获得的总得分
	private int rightCount; // 正确数
	private int errorCount; // 错题数
	private int noAnswerCount; // 未答数
	String paperId;
	/**
	 * Static, so it is shared by every instance and outlives finish; initParams resets it from the
	 * intent, with a default of 1.
	 */
	public static int fromType = 1;// 1为交卷,2为解析
	Map<String, QuestionItem> questionMap; // 试题列表的Map集合
	public ArrayList<QuestionItem> questions; // 存放所有题目
	AnswerCardAdapter answerAdapter; // 答题卡适配器
	ProgressDialog progressDialog; // 进度条提示框
	Handler handler = new AnswerCardHandler(this);

	@Override
	protected void initParams() {
		setContentView(R.layout.activity_answercard);
		showTitle("答题卡");
		Intent intent = getIntent();
		paperId = intent.getStringExtra("paperId");
		fromType = intent.getIntExtra("fromType", 1);
		questionMap = new HashMap<String, QuestionItem>();
		// The "questions" extra is required, because size() below would throw on null.
		questions = (ArrayList<QuestionItem>) intent
				.getSerializableExtra("questions");
		totalCount = questions.size();
		for (QuestionItem item : questions) {
			questionMap.put(item.questionId, item);
			// State 3 counts as right and adds its score, 4 as wrong, and 0 as unanswered; other
			// states only add to the total. With 10 questions, six in state 3 worth 2.0 each,
			// three in state 4 and one in state 0, the card shows score 12.0, right 6, wrong 3,
			// unanswered 1.
			int status = item.checkAnswerState();
			if (status == 3) {
				rightCount += 1;
				totalScore += item.score;
			} else if (status == 4) {
				errorCount += 1;
			} else if (status == 0) {
				noAnswerCount += 1;
			}
		}
	}

	@Override
	protected void initViews() {
		shareButton = findViewById(R.id.shareButton); //菜单栏按钮
		shareButton.setVisibility(View.VISIBLE);
		headContainer = findViewById(R.id.ll_head_container); // 答卷得分等信息
		TextView totalScoreView = (TextView) findViewById(R.id.tv_totalScore); // 总得分
		TextView totalCountView = (TextView) findViewById(R.id.total_queston_num); //总题数
		TextView rightCountView = (TextView) findViewById(R.id.right_answer); //正确题数
		TextView errorCountView = (TextView) findViewById(R.id.error_answer); //错题数
		TextView noAnswerCountView = (TextView) findViewById(R.id.no_answer); //未答题数
		answerListView = (ListView) findViewById(R.id.lv_answercard); //答题卡列表
		finishButton = (Button) findViewById(R.id.btn_finish); //结束答题
		analysisButton = (Button) findViewById(R.id.btn_check_analysis); //查看解析
		
		totalScoreView.setText(totalScore + "");
		totalCountView.setText(totalCount + "");
		rightCountView.setText(rightCount + "");
		errorCountView.setText(errorCount + "");
		noAnswerCountView.setText(noAnswerCount + "");

		updateButtons(fromType);
	}

	@Override
	protected void bindListeners() {
		setClickListeners(finishButton, analysisButton, shareButton);
	}

	@Override
	protected void loadData() {
		new AnswerCardLoadTask(this).execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backButton:
			// Leaving analysis mode returns result code 4.
			if (fromType == 2) {
				setResult(4, getIntent());
			}
			finish();
			break;
		case R.id.shareButton: //分享按钮
			// A new popup is built on each tap and anchored at the bottom centre of the root view.
			sharePopup = new SelectPopupWindow(this);
			View autoview = this.findViewById(R.id.root);
            sharePopup.showAtLocation(autoview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;

		case R.id.btn_finish: // 结束做题
			if (fromType == 1) {
				// Submission requires at least one question whose correctAnswer is non-empty.
				boolean hasAnswer = false;
				for (QuestionItem item : questions) {
					if (TextUtils.isEmpty(item.correctAnswer)) {
						continue;
					} else {
						hasAnswer = true;
						break;
					}
				}
				if (!hasAnswer) {
					Toast.makeText(this, "请做题后再提交！", Toast.LENGTH_SHORT).show();
					break;
				}
				showProgressDialog();
				// Only a synced user who owns the subject gets a submitted result; FROM_UI
				// "practice" chooses the practice thread, and anything else chooses the exam
				// thread.
				if (PageExtra.isHistorySynced()
						&& StudyDao.isSubjectBought(PageExtra.getCourseId(),
								PageExtra.getUid())) {
					Intent startIntent = getIntent();
					String stringExtra = startIntent.getStringExtra("FROM_UI");
					if ("practice".equals(stringExtra)) {
						startPracticeResult();
					} else {
						startExamResult();
					}
				} else {
					// Otherwise the card switches to analysis mode in place, scrolls to the top
					// and closes the dialog.
					fromType = 2;
					updateButtons(fromType);
					answerListView.setSelection(0);
					progressDialog.cancel();
				}
			} else if (fromType == 2) {
				// In analysis mode this button reads 结束做题 and returns code 1.
				setResult(1, getIntent());
				finish();
			}
			break;
		case R.id.btn_check_analysis: // 查看答案解析
			// In submit mode this button reads 返回 and just closes; in analysis mode it returns
			// code 3.
			if (fromType == 1) {
				finish();
			} else if (fromType == 2) {
				setResult(3, getIntent());
				finish();
			}
			break;
		}
	}

	/**
	 * Returns code 2 with the chosen question position to the opener.
	 */
	public void finishWithPosition(int position) {
		Intent intent = getIntent().putExtra("position", position);
		setResult(2, intent);
		finish();
	}

	/**
	 * 根据用户查看的是做题的答题卡还是解析的答题卡刷新状态
	 */
	final void updateButtons(final int type) {
		// Reads the field rather than the type parameter; callers pass the field, so both agree.
		if (fromType == 2) {
			headContainer.setVisibility(View.VISIBLE);
			finishButton.setText("结束做题");
			finishButton.setBackgroundResource(R.drawable.end_zt);
			analysisButton.setText("查看答案解析");
		} else {
			headContainer.setVisibility(View.GONE);
			finishButton.setText("交卷");
			finishButton.setBackgroundResource(R.drawable.btn_commit_paper);
			analysisButton.setText("返回");
		}
	}

	public void startExamResult() {
		new AnswerSubmitThread(this).start();
	}

	private void startPracticeResult() {
		new AnswerCardSubmitThread(this).start();
	}

	private void showProgressDialog() {
		// Kept in a field so the branch for non-bought subjects can cancel it.
		progressDialog = DialogUtil.createProgressDialog(this, "正在生成考试结果...");
		progressDialog.show();
	}
	
	@Override
	public void onBackPressed() {
		if (fromType == 2) {
			setResult(4, getIntent());
		}
		finish();
	}
}
