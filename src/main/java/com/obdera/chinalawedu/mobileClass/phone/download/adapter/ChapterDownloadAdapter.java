/*
 * Binds an expandable list whose groups are CourseDetail entries and whose children are their
 * ChapterItem chapters. Each chapter row shows a title colour, a download state icon or circular
 * progress, and a selection box in edit mode. Row state comes from three shared sources: the
 * groups list, the activity's selectedKeys list of "group-child" strings, and the
 * CwareDownloader's set of active DownloadIndex values. Taps on a row go through small listener
 * classes, either back to the activity for selection or to the downloader to start, resume or
 * pause. The adapter then calls notifyDataSetChanged so every row is redrawn from that state.
 */
package com.obdera.chinalawedu.mobileClass.phone.download.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.ChapterItem;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.CourseDetail;
import com.obdera.chinalawedu.mobileClass.phone.course.ui.ChapterAndDownloadActivity;
import com.obdera.chinalawedu.mobileClass.phone.course.ui.CircleProgressBar;
import com.obdera.chinalawedu.mobileClass.phone.download.service.CwareDownloader;
import com.obdera.frame.cwarepackage.download.model.DownloadIndex;
import com.obdera.frame.log.LogUtils;
import com.obdera.lib.util.StringUtil;

import java.util.ArrayList;

public class ChapterDownloadAdapter extends BaseExpandableListAdapter {

	/**
	 * Receives selection taps through onChapterItemClick and supplies the inflater and the colour
	 * resources.
	 */
	private ChapterAndDownloadActivity activity;
	private LayoutInflater inflater;
	/**
	 * Held by reference, so changes the caller makes to it appear after the next
	 * notifyDataSetChanged.
	 */
	private ArrayList<CourseDetail> groups;
	/**
	 * Fixed at construction. It shows the selection boxes, and it is the only mode in which
	 * progress and action taps reach the downloader.
	 */
	private boolean editMode;
	/**
	 * Keys have the form group + "-" + child, so "1-4" is the fifth chapter of the second group.
	 * Both the child and group views test membership in this exact format.
	 */
	private ArrayList<String> selectedKeys;

	private CwareDownloader downloadController;
	private int blueColor, unavailableColor, blackColor;
	/**
	 * Together with selectedChild, marks the one chapter whose title is drawn blue. The value -1
	 * matches no row, and nothing in this adapter changes either field.
	 */
	private int selectedGroup = -1;
	private int selectedChild = -1;

	public ChapterDownloadAdapter(ChapterAndDownloadActivity activity,
			ArrayList<CourseDetail> groups, boolean editMode,
			ArrayList<String> selectedKeys, CwareDownloader downloadController) {
		super();
		this.activity = activity;
		this.groups = groups;
		this.editMode = editMode;
		this.selectedKeys = selectedKeys;
		this.downloadController = downloadController;
		this.inflater = LayoutInflater.from(this.activity);
		this.unavailableColor = activity.getResources().getColor(R.color.main_videolist_no);
		this.blackColor = activity.getResources().getColor(R.color.black);
		this.blueColor = activity.getResources().getColor(R.color.blue1);

	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getChapters().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Only the child position is returned, so ids repeat across groups; hasStableIds reports
		// false to match.
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group whose chapter list is null counts as empty, and getGroupView then draws it in
		// the unavailable colour.
		return groups.get(groupPosition).getChapters() != null ? groups
				.get(groupPosition).getChapters().size() : 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// A recycled view is reused as given; a new one is inflated only when the list offers
		// none.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.download_video_child_item,
					null);
		}

		// Group and child rows share the ViewHolder class, but each row fills in only the fields
		// of its own layout.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.childTitle = (TextView) convertView
					.findViewById(R.id.childTitleTextView);
			holder.childLeftImage = (ImageView) convertView
					.findViewById(R.id.childImageViewLeft);
			holder.childRightImage = (ImageView) convertView
					.findViewById(R.id.childImageViewRight);
			holder.status = (TextView) convertView
					.findViewById(R.id.download_status);
			holder.progress = (CircleProgressBar) convertView
					.findViewById(R.id.download_progress);
			convertView.setTag(holder);
		}

		ChapterItem chapterItem = (ChapterItem) groups.get(groupPosition)
				.getChapters().get(childPosition);
		// Listeners are rebuilt on every bind, so a recycled view always reports the positions it
		// currently shows.
		SelectClickListener selectClickListener = new SelectClickListener(
				activity, groupPosition, childPosition);
		holder.childTitle.setOnClickListener(selectClickListener);
		holder.childLeftImage.setOnClickListener(selectClickListener);

		ProgressClickListener progressClickListener = new ProgressClickListener(
				activity, groups.get(groupPosition).getCourseName(),
				chapterItem.getSequenceName(), groupPosition, childPosition);
		holder.progress.setOnClickListener(progressClickListener);
		ActionClickListener actionClickListener = new ActionClickListener(
				activity, chapterItem, groupPosition, childPosition);
		holder.childRightImage.setOnClickListener(actionClickListener);
		holder.status.setOnClickListener(actionClickListener);
		holder.childTitle
				.setText(chapterItem.getDisplayTitle());
		String path = ((ChapterItem) groups.get(groupPosition).getChapters()
				.get(childPosition)).getLocalPath();
		String fileName = ((ChapterItem) groups.get(groupPosition)
				.getChapters().get(childPosition)).getLocalFileName();
		// The title is black only when neither a local path nor a local file name is recorded; any
		// recorded value dims it. The selected-position check that follows overrides both with
		// blue.
		if (StringUtil.isBlank(path) && StringUtil.isBlank(fileName)) {
			holder.childTitle.setTextColor(blackColor);
		} else {
			holder.childTitle.setTextColor(unavailableColor);
		}
		if (groupPosition == selectedGroup && childPosition == selectedChild) {
			holder.childTitle.setTextColor(blueColor);
		}

		// 设置图标
		DownloadIndex index = new DownloadIndex(groupPosition, childPosition);
		// A freshly built index is tested against the downloader's active set, so the match
		// depends on DownloadIndex comparing by group and child values.
		if (downloadController.getItems().contains(index)) {
			holder.status.setVisibility(View.GONE);
			holder.progress.setVisibility(View.VISIBLE);
			holder.childRightImage.setVisibility(View.GONE);

			// An active task with no bytes yet shows an empty ring instead of computing a ratio.
			if (chapterItem.getDownloadedSize() > 0) {
				// 当前数字
				int downloadSize = chapterItem.getDownloadedSize();
				// 文件总大小
				String totalSize = chapterItem.getTotalSize();

				int mDownloadSize = Integer.valueOf(downloadSize).intValue();
				// totalSize is expected to hold a decimal integer string.
				int mTotalSize = Integer.valueOf(totalSize).intValue();
				// Whole-number percentage. For example, 2,500,000 bytes of a "10000000" total
				// gives 250000000 / 10000000 = 25.
				int progress = (int) ((long) mDownloadSize * 100 / mTotalSize);
				holder.progress.setProgress(progress);
				LogUtils.debug("", "downloadProgress---" + groupPosition + "--"
						+ childPosition + "------" + downloadSize + "/"
						+ totalSize);
			} else {
				holder.progress.setProgress(0);
				LogUtils.debug("", "downloadProgress---" + groupPosition + "--"
						+ childPosition + "----------000000000");
			}
		} else {
			// An inactive chapter is drawn from its stored status: 0 shows the "not downloaded"
			// text, 1 shows an icon chosen by the finish flag, and 4 shows the stopped-download
			// icon. Any other status leaves the views as the recycled row had them.
			if (chapterItem.getDownloadStatus() == 0) { // 未下载
				holder.status.setVisibility(View.VISIBLE);
				holder.childRightImage.setVisibility(View.GONE);
				holder.progress.setVisibility(View.GONE);
				holder.status.setText("未下载");
			} else if (chapterItem.getDownloadStatus() == 1) {
				holder.status.setVisibility(View.GONE);
				holder.progress.setVisibility(View.GONE);
				holder.childRightImage.setVisibility(View.VISIBLE);
				if (chapterItem.getFinishFlag() == 0) {
					holder.childRightImage
							.setImageResource(R.drawable.mycourse_btn_downloadend_normal);
				} else {// 下载完成
					holder.childRightImage
							.setImageResource(R.drawable.download_btn_finish_normal);
				}
			} else if (chapterItem.getDownloadStatus() == 4) {// 未下载完成
				holder.status.setVisibility(View.GONE);
				holder.progress.setVisibility(View.GONE);
				holder.childRightImage.setVisibility(View.VISIBLE);
				holder.childRightImage
						.setImageResource(R.drawable.mycourse_btn_stopdownload_norma);
			}
		}

		// Outside edit mode the selection box is hidden entirely, not shown unchecked.
		if (editMode) {
			holder.childLeftImage.setVisibility(View.VISIBLE);
			if (selectedKeys.contains(groupPosition + "-" + childPosition)) {
				holder.childLeftImage
						.setImageResource(R.drawable.download_btn_selected_normal);
			} else {
				holder.childLeftImage
						.setImageResource(R.drawable.download_btn_select_normal);
			}
		} else {
			holder.childLeftImage.setVisibility(View.GONE);
		}

		return convertView;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		CourseDetail group = groups.get(groupPosition);
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.download_video_group_item, null);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.groupTitle = (TextView) convertView
					.findViewById(R.id.groupTitleTextView);
			holder.groupLeftImage = (ImageView) convertView
					.findViewById(R.id.groupImageViewLeft);
			holder.groupRightImage = (ImageView) convertView
					.findViewById(R.id.groupImageViewRight);
			convertView.setTag(holder);
		}

		// 设置名称
		holder.groupTitle.setText(group.getTeacher());

		// 显示图标
		if (!isExpanded) {
			holder.groupRightImage
					.setImageResource(R.drawable.btn_mycourse_sq_bottom);
		} else {
			holder.groupRightImage
					.setImageResource(R.drawable.btn_mycourse_sq_top);
		}

		// A group with no chapters is drawn in the unavailable colour.
		if (getChildrenCount(groupPosition) > 0) {
			holder.groupTitle.setTextColor(blackColor);
		} else {
			holder.groupTitle.setTextColor(unavailableColor);
		}

		if (editMode) {
			holder.groupLeftImage.setVisibility(View.VISIBLE);
			// count is the number of chapters whose sequence is not 3; only those chapters take
			// part in the group's checked state.
			int count = 0;
			int size = getChildrenCount(groupPosition);
			for (int i = 0; i < size; i++) {
				if (((ChapterItem) group.getChapters().get(i)).getSequence() != 3) {
					count++;
				}
			}
			if (count > 0) {
				holder.groupLeftImage
						.setImageResource(R.drawable.download_btn_selected_normal);
			} else {
				holder.groupLeftImage
						.setImageResource(R.drawable.download_btn_select_normal);
			}
			// The box starts checked when at least one such chapter exists, and this loop unchecks
			// it if any of them lacks a selection key. With sequences 1, 3, 1 in group 0 and keys
			// "0-0" and "0-2" selected, the box stays checked.
			for (int i = 0; i < size; i++) {
				if (!selectedKeys.contains(groupPosition + "-" + i)
						&& ((ChapterItem) groups.get(groupPosition).getChapters()
								.get(i)).getSequence() != 3) {
					holder.groupLeftImage
							.setImageResource(R.drawable.download_btn_select_normal);
				}
			}
		} else {
			holder.groupLeftImage.setVisibility(View.GONE);
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {

		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		return true;
	}

	/**
	 * One holder type serves both layouts; the fields for the other layout stay null and are never
	 * read for that row.
	 */
	class ViewHolder {
		public TextView groupTitle;
		public ImageView groupLeftImage;
		public ImageView groupRightImage;
		public TextView childTitle;
		public ImageView childLeftImage;
		public ImageView childRightImage;
		public CircleProgressBar progress;
		public TextView status;
	}

	/**
	 * Sends taps on a chapter's title or selection box to the activity, which owns selectedKeys.
	 */
	class SelectClickListener implements View.OnClickListener {
		private int groupPosition;
		private int childPosition;
		private ChapterAndDownloadActivity activity;

		public SelectClickListener(ChapterAndDownloadActivity activity,
				int groupPosition, int childPosition) {
			super();
			this.activity = activity;
			this.groupPosition = groupPosition;
			this.childPosition = childPosition;
		}

		@Override
		public void onClick(View v) {
			activity.onChapterItemClick(groupPosition, childPosition);
		}

	}

	/**
	 * Pauses one chapter's active download when its progress ring is tapped in edit mode; outside
	 * edit mode the tap does nothing.
	 */
	class ProgressClickListener implements View.OnClickListener {

		private int groupPosition;
		private int childPosition;

		public ProgressClickListener(ChapterAndDownloadActivity activity,
				String courseName, String sequenceName, int groupPosition,
				int childPosition) {
			super();
			this.groupPosition = groupPosition;
			this.childPosition = childPosition;
		}

		@Override
		public void onClick(View v) {

			if (editMode) {
				downloadController
						.pauseTask(
								new DownloadIndex(groupPosition, childPosition),
								(ChapterItem) groups.get(groupPosition).getChapters()
										.get(childPosition));
				// Redraws so the row re-reads the downloader's active set and the chapter's stored
				// status.
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * Starts or resumes one chapter's download from its status text or right-hand icon. The
	 * ChapterItem used is the one captured when the row was bound.
	 */
	class ActionClickListener implements View.OnClickListener {
		private ChapterAndDownloadActivity activity;
		ChapterItem item;
		private int groupPosition;
		private int childPosition;

		public ActionClickListener(ChapterAndDownloadActivity activity,
				ChapterItem item, int groupPosition, int childPosition) {
			this.childPosition = childPosition;
			this.activity = activity;
			this.groupPosition = groupPosition;
			this.item = item;
		}

		@Override
		public void onClick(View v) {
			// Taps do nothing outside edit mode, or when the downloader reports that a download
			// cannot start.
			if (editMode && downloadController.isPathValid()) {
				DownloadIndex key = new DownloadIndex(groupPosition,
						childPosition);
				// An index the downloader already lists as active is left alone.
				if (!downloadController.getItems().contains(key)) {
					String remindVersion = "0";
					int canDownload = downloadController.getSourceType(item,
							remindVersion);
					// The download type is used only for a chapter that has not started.
					// Status 4 resumes with the chapter's finish flag, and any other status only
					// triggers the redraw.
					if (item.getDownloadStatus() == 0) { // 未开始下载
						// 开始下载
						downloadController.updateProgress(key, item,
								canDownload);
					} else if (item.getDownloadStatus() == 4) {
						// 继续下载
						downloadController.resumeTask(key, item,
								item.getFinishFlag());
					}
					notifyDataSetChanged();
				}
			}
		}
	}

}
