/*
 * Shows a user's collected questions one page per question in a ViewFlow, with an "all" tab and a
 * "by subject" tab backed by a SubjectPopupWindow. initData sets the layout and the empty list,
 * initExtras finds the views, and initListeners wires them, so that order is needed. onResume
 * fills the list either from the subject named in the intent through loadQuestionIds or by
 * starting CollectLoadTask. The analysis, remove and ask actions then work on
 * questions.get(currentIndex). Subclasses supply the storage calls, and questionType 1 selects
 * favorite lookups while other values select error lookups.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.StudyCourse;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.StudyRecord;
import com.obdera.chinalawedu.mobileClass.phone.app.parser.AnswerDao;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.BaseUiActivity;
import com.obdera.chinalawedu.mobileClass.phone.faq.ui.FaqTopicListActivity;
import com.obdera.chinalawedu.mobileClass.phone.practice.adapter.QuestionAdapter;
import com.obdera.chinalawedu.mobileClass.phone.practice.entity.QuestionItem;
import com.obdera.chinalawedu.mobileClass.phone.practice.view.SubjectPopupWindow;
import com.obdera.chinalawedu.mobileClass.phone.practice.view.ViewFlow;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractCollectActivity extends BaseUiActivity implements
		View.OnClickListener {
	private ImageView backButton;
	private LinearLayout conditionLayout;
	protected TextView byAllView;
	private TextView bySubjectView;
	private TextView analysisView;
	private TextView removeView;
	private TextView askView;
	private RelativeLayout titleLayout;
	protected TextView subjectName;
	protected ViewFlow viewFlow;
	private int screenWidth;
	/**
	 * Set true when onResume starts CollectLoadTask, and false when the subject from the intent
	 * was loaded locally.
	 */
	private boolean loadedFromServer;
	protected ArrayList<QuestionItem> questions;
	/**
	 * Position in questions of the page the actions act on; remove moves it back by one.
	 */
	protected int currentIndex;
	protected SubjectPopupWindow subjectPopup;
	protected Handler handler = new CollectMessageHandler(this);
	protected int questionType;
	protected QuestionAdapter adapter;
	/**
	 * Toasted when an action needs a question but none is loaded, and shown as the subject name
	 * after the last one is removed.
	 */
	protected String emptyHint;
	protected String userId2;

	@Override
	protected void initData() {
		slideMenu.attachLayoutToActivity(R.layout.activity_wrong_question, this);
		// Used by showAnalysis to tell whether the ViewFlow has settled on a page.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		questions = new ArrayList<QuestionItem>();
		userId2 = PageExtra.getUid();
	}

	@Override
	protected void initExtras() {
		activityStack.add(this);
		backButton = (ImageView) findViewById(R.id.back);
		conditionLayout = (LinearLayout) findViewById(R.id.condition_layout);
		byAllView = (TextView) findViewById(R.id.by_all);
		bySubjectView = (TextView) findViewById(R.id.by_subject);
		analysisView = (TextView) findViewById(R.id.analysis);
		removeView = (TextView) findViewById(R.id.remove);
		askView = (TextView) findViewById(R.id.ask);
		subjectName = (TextView) findViewById(R.id.tv_subject_name);
		viewFlow = (ViewFlow) findViewById(R.id.viewflow);
		titleLayout = (RelativeLayout) findViewById(R.id.top_title);
		// Only back is wired here; initListeners wires it again along with the other buttons.
		setClickListeners(backButton);
	}

	@Override
	protected void initListeners() {
		setClickListeners(backButton, byAllView, bySubjectView, analysisView,
				removeView, askView);
		viewFlow.setOnViewSwitchListener(new CollectPageListener(this));
	}

	private void setClickListeners(View... views) {
		// Guards against a null or empty array; a null element would still throw.
		if (views != null && views.length > 0) {
			for (View view : views) {
				view.setOnClickListener(this);
			}
		}
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			this.slideMenu.toggleSlide();
			break;
		case R.id.by_all:
			// The "all" tab restyles both tabs, shows the flow again and reloads every collected
			// question.
			initSlideMenu();
			break;
		case R.id.by_subject:
			// The subject tab restyles the tabs and opens the subject popup, or toasts emptyHint
			// if no popup exists yet.
			initReceivers();
			registerMediaReceiver();
			break;
		case R.id.analysis:
			if (questions == null || questions.size() == 0) {
				Toast.makeText(this, this.emptyHint, Toast.LENGTH_SHORT).show();
			} else {
				showAnalysis();
			}
			break;
		case R.id.remove:
			if (questions == null || questions.size() == 0) {
				Toast.makeText(this, this.emptyHint, Toast.LENGTH_SHORT).show();
			} else {
				QuestionItem question = questions.get(currentIndex);
				// Steps back so the previous page is selected after removal; with 3 questions at
				// index 2, 2 remain and selection goes to 1.
				currentIndex -= 1;
				AnswerDao dao = new AnswerDao(this);
				// Deletes from storage by questionId before the in-memory list drops the item.
				removeCollect(dao, question.questionId);
				questions.remove(question);
				if (questions.size() == 0) {
					viewFlow.setVisibility(View.GONE);
				} else {
					viewFlow.setSelection(currentIndex);
				}
				Toast.makeText(this, "移除成功!", Toast.LENGTH_SHORT).show();
				// True only when the sole remaining question sat at index 0, leaving the index at
				// -1.
				if (questions.size() == 0 && currentIndex == -1) {
					subjectName.setText(this.emptyHint);
					viewFlow.setVisibility(View.GONE);
				}

				if (subjectPopup != null) {
					// The popup is refreshed only when a subject is chosen and its list has become
					// empty.
					if (subjectPopup.subject != null && questions.size() == 0) {
						subjectPopup.refresh();
					}
				}
			}
			break;
		case R.id.ask:
			if (questions == null || questions.size() == 0) {
				Toast.makeText(this, this.emptyHint, Toast.LENGTH_SHORT).show();
			} else {
				openQuestionFaq();
			}
			break;
		}
	}

	private void initSlideMenu() {
		conditionLayout.setBackgroundResource(R.drawable.btn_mycourse_tabtitle01);
		byAllView.setTextColor(Color.WHITE);
		bySubjectView.setTextColor(getResources().getColor(R.color.blue));
		// Restores the flow that removal hides when the list empties.
		if (viewFlow.getVisibility() == View.GONE) {
			viewFlow.setVisibility(View.VISIBLE);
		}
		gotoLogin();
	}

	private void gotoLogin() {
		new CollectLoadTask(this).execute();
	}

	private void initReceivers() {
		conditionLayout.setBackgroundResource(R.drawable.btn_mycourse_tabtitle02);
		byAllView.setTextColor(Color.parseColor("#ed5322"));
		bySubjectView.setTextColor(Color.WHITE);
	}

	private void registerMediaReceiver() {
		if (subjectPopup == null) {
			Toast.makeText(this, this.emptyHint, Toast.LENGTH_SHORT).show();
		} else {
			if (!subjectPopup.isShowing()) {
				subjectPopup.showAsDropDown(titleLayout);
			}
		}
	}

	/**
	 * 显示解析
	 */
	private void showAnalysis() {
		// With a width of 720, scrollX 1440 gives 0 and means page 2 has settled; 1000 means a
		// swipe is still under way.
		if (viewFlow.getScrollX() % screenWidth != 0) {
			Toast.makeText(this, "试题暂未切换，请稍等~~", Toast.LENGTH_SHORT).show();
		} else {
			QuestionItem item = (QuestionItem) adapter.getItem(currentIndex);
			// Toggles the item's isFixed flag, and the notify call makes the adapter redraw with
			// the new state.
			if (item.isFixed) {
				item.isFixed = false;
			} else {
				item.isFixed = true;
			}
			adapter.notifyDataSetChanged();
		}
	}

	private void openQuestionFaq() {
		QuestionItem question = questions.get(currentIndex);
		// Reuses the launching intent, so its extras also reach FaqTopicListActivity.
		Intent intent = getIntent();
		intent.setClass(this, FaqTopicListActivity.class);
		AnswerDao answerDao = new AnswerDao(this);
		String boardId = "";
		intent.putExtra("faqType", "2");
		intent.putExtra("questionID", question.questionId);
		intent.putExtra("question", question);
		intent.putExtra("questionName", question.content);
		// An empty board id means no board is stored for this question, so the FAQ screen is not
		// opened.
		if (questionType == 1) {
			boardId = answerDao.getFavoriteSiteCourseId(question.questionId);
		} else {
			boardId = answerDao.getErrorSiteCourseId(question.questionId);
		}
		if (TextUtils.isEmpty(boardId)) {
			Toast.makeText(this, "请去做题中提问!", Toast.LENGTH_SHORT).show();
		} else {
			intent.putExtra("boardID", boardId);
			startActivity(intent);
		}
	}

	@Override
	protected void onResume() {
		// Loads only when the list is empty, so returning to the screen keeps the current list and
		// position.
		if (questions == null || questions.size() == 0) {
			Intent localIntent = getIntent();
			String courseName = localIntent.getStringExtra("subjectname");
			String courseId = localIntent.getStringExtra("subjectid");
			// Both extras are needed for a subject load; the list returned by loadQuestionIds is
			// not kept here.
			if (courseName != null && courseId != null) {
				loadQuestionIds(new AnswerDao(this), courseId);
				subjectName.setText(courseName);
				// Marks the subject tab as selected.
				initReceivers();
				loadedFromServer = false;
			} else {
				gotoLogin();
				loadedFromServer = true;
			}
		}
		super.onResume();
	}

	/**
	 * Handles a child tap in the subject popup by recording the chosen subject and course record
	 * on the popup and then starting CollectRefreshThread.
	 */
	class ExpandableChildClickListener implements ExpandableListView.OnChildClickListener {
		final AbstractCollectActivity activity = AbstractCollectActivity.this;

		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {

			// Ignores group positions beyond the popup's subject list.
			if (subjectPopup.subjects.size() > groupPosition) {
				StudyRecord record = subjectPopup.getCourse(groupPosition,
						childPosition);
				subjectPopup.subject = subjectPopup.subjects.get(groupPosition);
				subjectPopup.course = record;
				new CollectRefreshThread(this).start();
			}
			// Returns false, so the click is not reported as consumed.
			return false;
		}
	}

	/**
	 * Loads the ids of the questions collected under course id for the subclass's kind of
	 * collection.
	 */
	public abstract ArrayList<String> loadQuestionIds(AnswerDao answerDao, String id);

	public abstract void removeCollect(AnswerDao answerDao, String id);

	public abstract String getCollectId(AnswerDao answerDao, String id);

	public abstract List<StudyCourse> initComponents();
}
