/*
 * Shows the signed-in user's saved course favorites as a list and lets the user multi-select and
 * delete them, or tap a row to open that course's chapter screen. Every onResume reloads the
 * favorites from FavoriteDao for PageExtra.getUid() and binds a fresh CourseNoteAdapter to them.
 * The bottom action bar doubles as the edit-mode flag: while it is visible, row taps toggle
 * selection instead of opening a course. Selection is kept in two places that the methods update
 * together: each NoteSummary's selected flag and the static CourseNoteAdapter.visibilities map
 * keyed by row position. The second tab starts a NoteGroupTask on a new thread that reports back
 * through the handler field.
 */
package com.obdera.chinalawedu.mobileClass.phone.note.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.CourseDetail;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.CwareInfo;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.StudyCourse;
import com.obdera.chinalawedu.mobileClass.phone.app.parser.StudyDao;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.BaseUiActivity;
import com.obdera.chinalawedu.mobileClass.phone.course.db.FavoriteDao;
import com.obdera.chinalawedu.mobileClass.phone.course.ui.CourseClassNewActivity;
import com.obdera.chinalawedu.mobileClass.phone.faq.view.RefreshableView;
import com.obdera.chinalawedu.mobileClass.phone.note.adapter.CourseNoteAdapter;
import com.obdera.chinalawedu.mobileClass.phone.note.bean.NoteSummary;
import com.obdera.chinalawedu.mobileClass.phone.note.popup.SubjectPopupWindow;
import com.obdera.chinalawedu.mobileClass.phone.note.request.NoteGroupTask;
import com.obdera.lib.widget.ToastUtil;

import java.util.ArrayList;

/**
 * 
 * 收藏的课程列表
 * 
 */
public class CourseStoreActivity extends BaseUiActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	ListView listView;
	Context context;
	/**
	 * Passed to SubjectPopupWindow whenever the subject picker is built; it is created empty here.
	 */
	ArrayList<StudyCourse> subjects;// 全部科目
	/**
	 * Kept in step with checkDescText: 1 pairs with the label 取消, 2 with 全选.
	 */
	public int selectState = 2;// 1 已全选，2 未全选

	private Button managerButton, deleteButton;

	private RelativeLayout bottomActionBar;

	private LinearLayout allCheckButton, topTabBackground;

	private ImageView slideMenuSwitch;

	TextView checkDescText;

	private TextView allFavoriteText, bysjText;

	private LinearLayout allFavoriteTab, bysjTab;

	/**
	 * Only read when a deletion re-queries favorites while currentTab is not 1.
	 */
	String subjectId;
	SubjectPopupWindow subjectPopupWindow;// 科目选择器
	private RelativeLayout headLayout;
	/**
	 * Any value other than 1 makes the delete path reload favorites by subjectId instead of
	 * loading all of them.
	 */
	int currentTab = 1;// 1 全部收藏

	ArrayList<NoteSummary> favorites;
	CourseNoteAdapter adapter;

	private RefreshableView refreshableView;
	private StudyDao studyDao;
	// 收藏的dao
	FavoriteDao favoriteDao;
	/**
	 * Handed to each NoteGroupTask started from the subject tab, which runs on its own thread.
	 */
	private Handler handler = new CourseListHandler(this);

	/**
	 * 初始化布局
	 */
	@Override
	protected void initLayout() {
		// The layout is attached through slideMenu rather than set directly, so the screen sits
		// inside the slide menu.
		slideMenu.attachLayoutToActivity(R.layout.note_list_activity, this);
	}

	@Override
	protected void initData() {
		context = this;
		subjects = new ArrayList<StudyCourse>();
		favorites = new ArrayList<NoteSummary>();
		favoriteDao = new FavoriteDao(context);
		studyDao = new StudyDao(context);
		// Registers this screen in the shared activity stack.
		activityStack.add(this);
	}

	@Override
	protected void initExtras() {
		managerButton = (Button) findViewById(R.id.manager_button);
		allCheckButton = (LinearLayout) findViewById(R.id.all_check_btn);
		deleteButton = (Button) findViewById(R.id.delete_btn);
		bottomActionBar = (RelativeLayout) findViewById(R.id.buttom_action_bar);
		checkDescText = (TextView) findViewById(R.id.check_desc_text);
		slideMenuSwitch = (ImageView) findViewById(R.id.slidmenu_switch);
		allFavoriteText = (TextView) findViewById(R.id.all_note_text);
		bysjText = (TextView) findViewById(R.id.bysj_note_text);
		allFavoriteTab = (LinearLayout) findViewById(R.id.all_note_text1);
		bysjTab = (LinearLayout) findViewById(R.id.bysj_note_text1);
		listView = (ListView) findViewById(R.id.note_all_list1);
		// The plain ListView is used here and the pull-to-refresh container in the same layout is
		// hidden.
		listView.setVisibility(View.VISIBLE);
		refreshableView = (RefreshableView) findViewById(R.id.refreshable_View);
		refreshableView.setVisibility(View.GONE);
		topTabBackground = (LinearLayout) findViewById(R.id.note_top_bg);
		headLayout = (RelativeLayout) findViewById(R.id.head_layout);
		focusViewInParent(slideMenuSwitch);

		checkDescText.setText("全选");
		allFavoriteText.setText("全部收藏");
	}

	@Override
	protected void initListeners() {
		listView.setOnItemClickListener(this);

		managerButton.setOnClickListener(this);
		slideMenuSwitch.setOnClickListener(this);
		allCheckButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		allFavoriteTab.setOnClickListener(this);
		bysjTab.setOnClickListener(this);
	}

	@Override
	protected void fillViews() {
	}

	/***
	 * 加载收藏数据
	 */
	private void initComponents() {

		// Replaces the list reference, so any adapter built on the old list no longer sees it;
		// onResume rebuilds the adapter right after this call.
		favorites = favoriteDao.getFavorites(PageExtra.getUid());

		// With no favorites, showEmptyState hides the manager button and leaves edit mode.
		if (favorites.size() == 0) {
			ToastUtil.showToast(context, "没有收藏");
			showEmptyState();
		} else {
			managerButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		// 加载收藏数据
		initComponents();

		// 初始化数据
		initSlideMenu();

		// Data is loaded and the adapter bound before the superclass resume, and this runs on
		// every return to the screen, so changes made elsewhere appear.
		super.onResume();
	}

	// 设置列表适配器
	private void initSlideMenu() {

		adapter = new CourseNoteAdapter(context, favorites);
		listView.setAdapter(adapter);

	}

	private void gotoLogin() {

		// Reuses the adapter already on the list and only asks it to redraw, so rows pick up the
		// current selected flags and visibilities map; a new adapter is made only when none is
		// set.
		adapter = (CourseNoteAdapter) listView.getAdapter();
		if (adapter == null) {
			adapter = new CourseNoteAdapter(context, favorites);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.all_note_text1:

			// Switching back to all favorites reloads the full list and binds a new adapter, then
			// resets the all-check label to its unselected state.
			currentTab = 1;
			allFavoriteText.setTextColor(getResources().getColor(R.color.white));
			bysjText.setTextColor(Color.parseColor("#ed5322"));

			topTabBackground.setBackgroundResource(R.drawable.btn_mycourse_tabtitle01);

			favorites = favoriteDao.getFavorites(PageExtra.getUid());
			if (favorites.size() > 0) {
				managerButton.setVisibility(View.VISIBLE);
			} else {
				ToastUtil.showToast(context, "没有收藏");
			}

			adapter = new CourseNoteAdapter(context, favorites);
			listView.setAdapter(adapter);
			selectState = 2;
			checkDescText.setText("全选");
			break;
		case R.id.bysj_note_text1:

			allFavoriteText.setTextColor(Color.parseColor("#ed5322"));
			bysjText.setTextColor(getResources().getColor(R.color.white));
			topTabBackground.setBackgroundResource(R.drawable.btn_mycourse_tabtitle02);
			// The database lookup of subject ids runs here on the UI thread; only the task itself
			// runs on the new thread, with results arriving via handler.
			new Thread(new NoteGroupTask(context, handler,
					favoriteDao.getSubjectIds(PageExtra.getUid()))).start();

			break;
		case R.id.manager_button:
			// Toggles edit mode: leaving it clears every selection and redraws the list before
			// hiding the bar, and entering it only shows the bar.
			if (bottomActionBar.getVisibility() == View.VISIBLE) {
				selectState = 2;
				gotoLogin();
				checkDescText.setText("全选");
				managerButton.setText("管理");
				initReceivers();
				hideEditBar();
			} else {
				managerButton.setText("完成");
				showEditBar();
			}

			break;
		case R.id.slidmenu_switch:
			slideMenu.toggleSlide();
			break;
		case R.id.all_check_btn:
			// Select-all acts only in edit mode, yet the list is redrawn either way.
			if (bottomActionBar.getVisibility() == View.VISIBLE) {
				if (selectState == 2) {
					selectState = 1;
					checkDescText.setText("取消");

					// For three favorites every row is marked selected and positions 0, 1 and 2
					// map to VISIBLE.
					for (int i = 0; i < favorites.size(); i++) {
						favorites.get(i).setSelected(true);
						CourseNoteAdapter.visibilities.put(i, favorites.get(i)
								.isSelected() ? View.VISIBLE : View.GONE);
					}
				} else {
					selectState = 2;
					checkDescText.setText("全选");

					initReceivers();
				}
			}
			gotoLogin();

			break;
		case R.id.delete_btn:
			boolean delete = false;
			if (favorites.size() != 0) {

				// Removes each selected row from the database by video, chapter, user and cware
				// id; the in-memory list is untouched until the re-query below.
				for (NoteSummary note : favorites) {
					if (note.isSelected()) {
						favoriteDao.removeFavorite(note.videoId, note.chapterId,
								note.uid, note.cwareId);
						delete = true;
					}
				}

				// If nothing was selected the method returns here, so the list and edit state stay
				// as they were.
				if (!delete) {
					ToastUtil.showToast(context, "请选择要删除的收藏");
					return;
				}

				if (delete) {
					// 重新查询list
					if (currentTab == 1) {
						favorites = favoriteDao.getFavorites(PageExtra.getUid());
					} else {
						favorites = favoriteDao.getFavoritesBySubject(PageExtra.getUid(), subjectId);
					}

					selectState = 2;
					checkDescText.setText("全选");
					adapter = new CourseNoteAdapter(context, favorites);
					listView.setAdapter(adapter);
					ToastUtil.showToast(context, "删除成功");

					// After deleting the last favorite the screen falls back to its empty state,
					// which also closes edit mode.
					if (favorites.size() == 0) {
						showEmptyState();
						ToastUtil.showToast(context, "没有收藏");
					}

				} else {
					ToastUtil.showToast(context, "请选择要删除的收藏");
				}

			} else {
				ToastUtil.showToast(context, "没有收藏");
			}
			break;

		default:
			break;
		}
	}

	public void onItemClick(AdapterView<?> adapterView, View v, int position,
			long id) {
		// 设置多选框
		if (bottomActionBar.getVisibility() == View.VISIBLE) {

			// The row's check mark is toggled directly in the view and mirrored into the model.
			View checkedView = v.findViewById(R.id.checked_item_btn);
			if (checkedView.getVisibility() == View.VISIBLE) {
				checkedView.setVisibility(View.GONE);
				favorites.get(position).setSelected(false);
			} else {
				checkedView.setVisibility(View.VISIBLE);
				favorites.get(position).setSelected(true);
			}
			// Recounts selections over the whole list and rewrites the visibility map for every
			// position; with four favorites, four selected sets state 1 and 取消, three selected
			// sets state 2 and 全选.
			ArrayList<NoteSummary> selectionCount = new ArrayList<NoteSummary>();
			for (int i = 0; i < favorites.size(); i++) {
				NoteSummary note = favorites.get(i);
				if (note.selected) {
					selectionCount.add(note);
				}
				CourseNoteAdapter.visibilities.put(i, favorites.get(i).isSelected() ? View.VISIBLE
						: View.GONE);
			}
			if (selectionCount.size() == favorites.size()) {
				selectState = 1;
				checkDescText.setText("取消");

			} else {
				selectState = 2;
				checkDescText.setText("全选");

			}

		} else {
			// 进入课程章节页面
			openCourseClass(favorites.get(position));
			return;

		}
	}

	/**
	 * Clears the selected flag on every favorite and sets each position in the visibility map to
	 * GONE.
	 */
	private void initReceivers() {

		for (int i = 0; i < favorites.size(); i++) {
			favorites.get(i).setSelected(false);
			CourseNoteAdapter.visibilities.put(i, favorites.get(i).isSelected() ? View.VISIBLE
					: View.GONE);
		}
	}

	/**
	 * 打开课程章节页面
	 */
	protected void openCourseClass(NoteSummary noteSumm) {
		// 获取课程信息
		CwareInfo cwareInfo = studyDao.loadCware(noteSumm.getSubjectId(),
				noteSumm.getCwareId());

		// 查询所有章节和视频信息
		ArrayList<CourseDetail> chapterVideos = (ArrayList<CourseDetail>) studyDao
				.loadChaptersWithVideos(noteSumm.getCwareId());

		// The chapter screen is opened only when the cware has at least one chapter record;
		// otherwise a long toast asks the user to enter from the full class list.
		if (chapterVideos != null && chapterVideos.size() > 0) {
			Intent intent = null;

			intent = new Intent(context, CourseClassNewActivity.class);

			// Bundle keys are filled from the loaded CwareInfo and the favorite's chapter and
			// video ids, plus the full chapter list and a source tag.
			Bundle bundle = new Bundle();
			bundle.putString("cwID", cwareInfo.getTitle());
			bundle.putString("cwareID", cwareInfo.getTeacher());
			bundle.putString("cwareName", cwareInfo.getDuration());
			bundle.putString("cwareUrl", cwareInfo.getProgress());
			bundle.putString("videoChapterID", noteSumm.getChapterId());
			bundle.putString("videoID", noteSumm.getVideoId());
			// 章节信息
			bundle.putSerializable("videoChapters", chapterVideos);
			// 标志来源
			bundle.putString("from", "CourseStoreActivity");
			intent.putExtras(bundle);
			// The subject id is stored in PageExtra before the next screen starts.
			PageExtra.setCourseId(noteSumm.getSubjectId());
			startActivity(intent);
		} else {
			ToastUtil.showLongToast(context, "请从全部班次和章节进入听课");
		}
	};

	/**
	 * 显示科目选择弹窗
	 */
	final void registerMediaReceiver() {
		// Any existing picker is dismissed and dropped, so a new one is always built from the
		// current subjects list and shown below the header.
		if (subjectPopupWindow != null) {
			if (subjectPopupWindow.isShowing()) {
				subjectPopupWindow.dismiss();
				subjectPopupWindow = null;
			}
			subjectPopupWindow = null;
		}
		if (subjectPopupWindow == null) {
			// 实例化科目选择弹窗
			subjectPopupWindow = new SubjectPopupWindow(subjects, this,
					new CourseChildClickListener(this));
		}

		if (!subjectPopupWindow.isShowing()) {
			subjectPopupWindow.showAsDropDown(headLayout);
		}
	}

	/**
	 * 显示为空时的状态：还原管理按钮并隐藏编辑栏
	 */
	final void showEmptyState() {
		// Resets the manager label so the next press enters edit mode, hides the button and closes
		// the edit bar.
		managerButton.setText("管理");
		managerButton.setVisibility(View.GONE);
		hideEditBar();
	}

	private void showEditBar() {
		// Acts only when the bar is hidden; it slides up from 100 pixels below its place over 350
		// ms.
		if (bottomActionBar.getVisibility() == View.GONE) {
			bottomActionBar.setVisibility(View.VISIBLE);
			TranslateAnimation ta = new TranslateAnimation(0, 0, 100, 0);
			ta.setDuration(350);
			bottomActionBar.startAnimation(ta);

		}
	}

	private void hideEditBar() {

		// Visibility is set to GONE first, so the onClick and onItemClick checks see edit mode as
		// ended at once while the slide-down plays.
		if (bottomActionBar.getVisibility() == View.VISIBLE) {
			bottomActionBar.setVisibility(View.GONE);
			TranslateAnimation ta = new TranslateAnimation(0, 0, 0, 100);
			ta.setDuration(350);
			bottomActionBar.startAnimation(ta);

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// All key presses go to handleBackKey.
		return handleBackKey(keyCode, event);
	}
}
