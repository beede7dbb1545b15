/*
 * Wrong-question book: shows the user's wrong answers in a ViewFlow, either for all subjects or
 * for one subject picked from a SubjectPopupWindow. Loading runs through SubjectLoadThread and
 * SubjectLoadTask, and SubjectCollectHandler is built on this activity. The buttons then act on
 * the item at currentIndex. Removing a question deletes its record through AnswerDao and drops it
 * from wrongQuestions.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.ui;

import android.content.Intent;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.StudyRecord;
import com.obdera.chinalawedu.mobileClass.phone.app.parser.AnswerDao;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.BaseUiActivity;
import com.obdera.chinalawedu.mobileClass.phone.faq.ui.FaqTopicListActivity;
import com.obdera.chinalawedu.mobileClass.phone.practice.adapter.QuestionAdapter;
import com.obdera.chinalawedu.mobileClass.phone.practice.entity.QuestionItem;
import com.obdera.chinalawedu.mobileClass.phone.practice.sync.ErrorQuestionRequest;
import com.obdera.chinalawedu.mobileClass.phone.practice.view.SubjectPopupWindow;
import com.obdera.chinalawedu.mobileClass.phone.practice.view.ViewFlow;

import java.util.ArrayList;

/**
 * <p>
 *     错题本界面
 * </p>
 */
public class SubjectWrongCollectActivity extends BaseUiActivity implements OnClickListener {
	ViewFlow viewFlow;
	private TextView titleView;
	TextView subjectNameView;
	SubjectPopupWindow subjectPopup;
    /**
     * Wrong questions in pager order. The analysis, remove and ask buttons each check that it is
     * non-empty before acting.
     */
    ArrayList<QuestionItem> wrongQuestions;

    private int screenWidth;

    private TextView analysisButton;
    private TextView removeButton;
    private TextView askButton;

    private ImageView backButton;
 	private TextView byAllTab;
    private TextView bySubjectTab;

    private LinearLayout conditionLayout;
    private RelativeLayout titleLayout;

    QuestionAdapter wrongAdapter;
	
	String subjectId;
	/**
	 * Index of the question on screen, used by the analysis, remove and ask actions.
	 */
	int currentIndex;

	@Override
	protected void initLayout() {
		slideMenu.attachLayoutToActivity(R.layout.activity_wrong_question, this);

        /* 获取手机的宽度 */
		WindowManager wm = getWindowManager();
		Display display = wm.getDefaultDisplay();
		screenWidth = display.getWidth();
        wrongQuestions = new ArrayList<QuestionItem>();
        // This field is given the user id here. fillViews reads the subject id into a local
        // variable of the same name, leaving this field unchanged.
        subjectId = PageExtra.getUid();
	}

	@Override
	protected void initData() {
		activityStack.add(this);
		backButton = (ImageView) findViewById(R.id.back);
		backButton.setImageResource(R.drawable.course_class_back);
		backButton.setBackgroundResource(0);
		titleView = (TextView) findViewById(R.id.titlebarTextView);
		titleView.setVisibility(View.VISIBLE);
		conditionLayout = (LinearLayout) findViewById(R.id.condition_layout);
		// The tab row starts hidden.
		conditionLayout.setVisibility(View.GONE);
		byAllTab = (TextView) findViewById(R.id.by_all);
		bySubjectTab = (TextView) findViewById(R.id.by_subject);
		analysisButton = (TextView) findViewById(R.id.analysis);
		removeButton = (TextView) findViewById(R.id.remove);
		askButton = (TextView) findViewById(R.id.ask);
		subjectNameView = (TextView) findViewById(R.id.tv_subject_name);
		viewFlow = (ViewFlow) findViewById(R.id.viewflow);
        titleLayout = (RelativeLayout) findViewById(R.id.top_title);
        subjectNameView.setText("全部科目");
        byAllTab.setText("全部错题");
        removeButton.setText("移除");
	}

	@Override
	protected void initListeners() {
		setClickListeners(backButton, byAllTab,
                bySubjectTab, analysisButton, removeButton, askButton);
		viewFlow.setOnViewSwitchListener(new SubjectPageListener(this));
	}

	/**
	 * Accepts any number of views, and null or empty input does nothing.
	 */
	private void setClickListeners(View... views) {
		if (views != null && views.length > 0) {
			for (View v : views) {
				v.setOnClickListener(this);
			}
		}
	}

	@Override
	protected void fillViews() {
		Intent intent = getIntent();
		String subjectName = intent.getStringExtra("subjectname");
		String subjectId = intent.getStringExtra("subjectid");
		titleView.setText(subjectName);
		subjectNameView.setText(subjectName);
		// Loads wrong questions for the "subjectid" extra and shows the "subjectname" extra as
		// both title and label.
		loadWrongQuestions(subjectId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
            finish();
			break;
		
		case R.id.analysis:
            if(wrongQuestions == null || wrongQuestions.size() == 0) {
                Toast.makeText(this, "暂无错题!", Toast.LENGTH_SHORT).show();
                return;
            }
            initReceivers();
			break;
			
		case R.id.remove:
            if(wrongQuestions == null || wrongQuestions.size() == 0) {
                Toast.makeText(this, "暂无错题!", Toast.LENGTH_SHORT).show();
                return;
            }
            // currentIndex is decremented before removal and the pager is moved to that index, so
            // removing item 3 leaves the pager on item 2.
            QuestionItem question = wrongQuestions.get(currentIndex);
            int i = --currentIndex;

            AnswerDao dao = new AnswerDao(this);
            dao.removeErrorQuestion(question.questionId, PageExtra.getUid());
            wrongQuestions.remove(question);
            if(wrongQuestions.size() != 0) {
                viewFlow.setSelection(i);
            } else {
                // Once the last item is gone, the pager is hidden and the label says there are no
                // wrong questions.
                viewFlow.setVisibility(View.GONE);
            }
            Toast.makeText(this,"移除成功!",Toast.LENGTH_SHORT).show();
            if (wrongQuestions.size() == 0) {
                subjectNameView.setText("暂无错题");
            }
			break;
			
		case R.id.ask:
            if(wrongQuestions == null || wrongQuestions.size() == 0) {
                Toast.makeText(this, "暂无错题!", Toast.LENGTH_SHORT).show();
                return;
            }
            registerMediaReceiver();
			break;
			
		// All-questions tab: highlights it and loads the subject list through SubjectLoadTask.
		case R.id.by_all:
            initComponents();
			break;

		case R.id.by_subject:
			gotoLogin();
			break;
		}
	}

	private void initComponents() {
		conditionLayout.setBackgroundResource(R.drawable.btn_mycourse_tabtitle01);
		byAllTab.setTextColor(0xffffffff);
		bySubjectTab.setTextColor(0xff0000ff);
		initSlideMenu();
	}

    private void initSlideMenu() {
        new SubjectLoadTask(this).execute();
    }

	private void gotoLogin() {
		// By-subject tab: highlights it and opens the subject popup under the title bar if the
		// popup exists and is not already showing. A null popup gets a toast instead.
		conditionLayout.setBackgroundResource(R.drawable.btn_mycourse_tabtitle02);

		byAllTab.setTextColor(0xff0000ff);
		bySubjectTab.setTextColor(0xffffffff);
		if(subjectPopup == null){
			Toast.makeText(this, "该科目下无错题!", Toast.LENGTH_SHORT).show();
		}else {
			if (!subjectPopup.isShowing()) {
				subjectPopup.showAsDropDown(titleLayout);
			}
		}
	}
	
	/**
	 * <p>根据科目ID获取错题</p>
	 * @param subjectId
	 */	
	private void loadWrongQuestions(String subjectId) {
		// Each call starts a new SubjectLoadThread for the given subject id.
		new SubjectLoadThread(this, subjectId).start();
	}
	
	/**
	 * <p>初始化解析窗口</p>
	 */
	private void initReceivers() {
		// Same at-rest check as in practice: the scroll offset must be a whole multiple of the
		// screen width, so a tap during a swipe is refused.
		if (viewFlow.getScrollX() % screenWidth != 0) {
			Toast.makeText(this, "试题暂未切换，请稍等~~", Toast.LENGTH_SHORT).show();
			return;
		}
		QuestionItem question = (QuestionItem) wrongAdapter.getItem(currentIndex);
		if (question.isFixed) { // 修改答案显示状态
			question.isFixed = false;
		} else {
			question.isFixed = true;
		}
		// The adapter redraws with the flipped isFixed flag, which switches whether the answer is
		// shown.
		wrongAdapter.notifyDataSetChanged();
	}

	/**
	 * <p>进入论答界面</p>
	 */
	private void registerMediaReceiver() {
		// Reuses this activity's intent and its extras. The board id is the course id stored with
		// the current question's wrong-question record.
		Intent intent = getIntent();
		intent.setClass(this, FaqTopicListActivity.class);
		AnswerDao answerDao = new AnswerDao(this);
		QuestionItem question = wrongQuestions.get(currentIndex);
		intent.putExtra("faqType", "2");
		intent.putExtra("questionID", question.questionId); 
		intent.putExtra("question", question);
		intent.putExtra("questionName", question.content);
		intent.putExtra("boardID", answerDao.getErrorSiteCourseId(question.questionId));
		startActivity(intent);
	}


	/**
	 * A field initialiser, so the handler exists before any lifecycle method runs.
	 */
	Handler handler = new SubjectCollectHandler(this);


	class ChildClickListener implements OnChildClickListener {

		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			// Picking a subject stores its group as the popup's current subject, loads wrong
			// questions for the child record's getNextBeginTime() value and shows its
			// getUpdateTime() value as the label. Returning false leaves the default child-click
			// handling in place.
			StudyRecord m = subjectPopup.getCourse(groupPosition, childPosition);

			subjectPopup.subject = subjectPopup.subjects.get(groupPosition);
			loadWrongQuestions(m.getNextBeginTime());
			subjectNameView.setText(m.getUpdateTime());
			return false;
		}

	}

    final void requestWrongPage(final String starTime) {
        // Requests the user's wrong questions in the fixed range "1" to "100", passed as strings,
        // with starTime as given; loadErrorQuestions sends the request.
        ErrorQuestionRequest request = new ErrorQuestionRequest(this);
        request.uid = PageExtra.getUid();
        request.startIndex = "1";
        request.endIndex = "100";
        request.starTime = starTime;
        request.loadErrorQuestions();
    }

	@Override
	protected void onResume() {
		super.onResume();

	}


}
