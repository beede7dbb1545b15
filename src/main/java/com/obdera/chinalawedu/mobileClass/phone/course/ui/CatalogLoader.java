/*
 * Loads a course's chapters, grouped by CourseDetail, from StudyDao and shows them in the
 * activity's catalog ExpandableListView through a ChapterListAdapter. The constructor runs a fixed
 * sequence of onPrepare, loadChapters, findViews, setupList and onSetupComplete, so a subclass
 * overriding these hooks has them called before its own constructor body and field initializers
 * run. Chapter taps are forwarded through CatalogChildClickListener to whichever
 * ChapterClickListener is registered.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.ui;

import android.app.Activity;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.CourseDetail;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.chinalawedu.mobileClass.phone.app.parser.StudyDao;

import java.util.ArrayList;

public class CatalogLoader {
	Activity activity;

	/**
	 * Null when the DAO returns nothing, in which case setupList hides the list.
	 */
	ArrayList<CourseDetail> chapters;
	/**
	 * Created during field initialization, before the constructor body, and reads chapters through
	 * this loader each time it is asked, so it sees the list loaded later.
	 */
	private BaseExpandableListAdapter adapter = new ChapterListAdapter(this);
	private ExpandableListView listView;

	private String courseId;
	ChapterClickListener chapterClickListener;
	TextView titleView;

	public CatalogLoader(Activity activity, String courseId) {

		this.activity = activity;

		this.courseId = courseId;
		// Order matters: setupList needs both chapters and listView, so loading and view lookup
		// must come first.
		onPrepare();
		loadChapters();
		findViews();
		setupList();
		onSetupComplete();
	}

	protected void onPrepare() {
	}

	protected void loadChapters() {
		StudyDao studyDao = new StudyDao(activity);
		chapters = (ArrayList<CourseDetail>) studyDao
				.loadChaptersWithProgress(courseId, PageExtra.getUid());
	}

	protected void findViews() {
		listView = (ExpandableListView) activity
				.findViewById(R.id.catalog_video_list);
	}

	protected void setupList() {
		if (chapters != null) {
			listView.setAdapter(adapter);
			// The child-click listener is attached only when there are chapters to show.
			listView.setOnChildClickListener(new CatalogChildClickListener(this));
			listView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE hides the list but keeps its layout space.
			listView.setVisibility(View.INVISIBLE);
		}
	}

	protected void onSetupComplete() {
	}

	public static interface ChapterClickListener {
		public void onChapterClick(ArrayList<CourseDetail> chapters,
								   ExpandableListView listView, View v, int groupPosition,
								   int childPosition);
	}

	/**
	 * May be set after construction; CatalogChildClickListener reads the field on each click, so
	 * a listener set later still takes effect.
	 */
	public void setOnChapterClickListener(ChapterClickListener l) {
		chapterClickListener = l;
	}
}
