/*
 * Bridges one courseware's chapter download actions to the shared download queue. The constructor
 * binds the queue to the given database and loads this courseware's items. Each start, pause,
 * resume or clear call then updates the queue, the per-video database rows, the base cache's item
 * set and the chapter's status code. Status 3 means queued, 4 means paused, and 0 means cleared.
 * Queuing a task also sends a start request to DownloadService.
 */
package com.obdera.chinalawedu.mobileClass.phone.download.service;

import android.content.Context;
import android.content.Intent;

import com.obdera.chinalawedu.mobileClass.phone.app.entity.ChapterItem;
import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings;
import com.obdera.frame.cwarepackage.BaseCware;
import com.obdera.frame.cwarepackage.download.DownloadQueue;
import com.obdera.frame.cwarepackage.download.DownloadUtil;
import com.obdera.frame.cwarepackage.download.db.DownloadDb;
import com.obdera.frame.cwarepackage.download.model.CwareTaskInfo;
import com.obdera.frame.cwarepackage.download.model.DownloadIndex;
import com.obdera.frame.cwarepackage.download.model.DownloadManager;
import com.obdera.frame.download.ResourceCache;
import com.obdera.lib.util.FileUtil;
import com.obdera.lib.util.StringUtil;

import java.io.File;

/**
 * 资源缓存 -> 课件下载
 */
public class CwareDownloader extends ResourceCache<DownloadIndex, ChapterItem> {

	private String sourceDir;
	private String courseId, cwareId;
	private DownloadDb downloadInfo;
	private String userId;
	private String cwareTitle;

	public CwareDownloader(Context context, String userId, String courseId,
			String cwareId, String cwareTitle, String sourceDir,
			DownloadDb downloadInfo) {
		this.context = context;
		this.userId = userId;
		this.sourceDir = sourceDir;
		this.courseId = courseId;
		this.cwareId = cwareId;
		this.cwareTitle = cwareTitle;
		this.downloadInfo = downloadInfo;
		// The queue gets its database first, then receives the items the base cache already tracks
		// for this courseware.
		DownloadQueue.setDownloadDb(downloadInfo);
		DownloadQueue.loadItems(getItems(), cwareId);
	}

	@Override
	protected void startTask(DownloadIndex task, ChapterItem item) {
		// Courseware identity comes from this downloader and file details come from the chapter,
		// combined into one task record. The index is also recorded in the base cache through
		// addItem.
		CwareTaskInfo ti = new CwareTaskInfo();
		ti.setCwareTitle(cwareTitle);
		ti.setCourseId(courseId);
		ti.setCwareId(cwareId);
		ti.setIndex(task);
		ti.setVideoId(item.getVideoId());
		ti.setUserId(userId);
		ti.setDownloadType(item.getDownloadType());
		ti.setFileName(item.getFileName());
		ti.setVideoUrl(item.getDownloadUrl());
		ti.setChapterName(item.getChapterName());
		DownloadQueue.addTask(ti);
		addItem(task);
		// Sent after the task is queued; startService on a running service just delivers another
		// start request.
		Intent intent = new Intent(context, DownloadService.class);
		context.startService(intent);
	}

	@Override
	public void clearCache(ChapterItem item) {
		// Null items are ignored. The local file is deleted only when a path is recorded, but the
		// database row is always removed and the status reset to 0.
		if (item != null) {
			String path = item.getLocalPath();
			if (StringUtil.isNotEmpty(path)) {
				FileUtil.deleteFile(path);
			}
			downloadInfo.deleteVideo(cwareId, item.getTitle(), item.getVideoId());
			item.setDownloadStatus(0);
		}
	}

	@Override
	public void updateProgress(DownloadIndex task, ChapterItem item, int value) {
		String url = DownloadUtil.getDownloadUrl(item, value, sourceDir);
		// A resource with source type 3 goes ahead even with an empty URL. Any other type with an
		// empty URL returns at once, with no status change.
		if (StringUtil.isEmpty(url) && item.getSourceType() != 3) {
			return;
		} else {
			item.setDownloadUrl(url);
		}
		item.setDownloadType(value);
		String strFileName = item.getFileName();
		// The local path and database row are created only on the first call; later calls reuse
		// the stored path, which is the download path, then cwareId, then the formatted file name,
		// joined by separators.
		if (StringUtil.isEmpty(item.getLocalPath())) {
			String path = this.path + File.separator + cwareId
					+ File.separator + StringUtil.formatFileName(strFileName);
			downloadInfo.insertVideo(cwareId, item.getTitle(), item.getVideoId(), value,
					userId, path);
			item.setLocalPath(path);
		}
		startTask(task, item);
		item.setDownloadStatus(3);
	}

	@Override
	public void pauseTask(DownloadIndex task, ChapterItem item) {
		// 取消下载，有两种情况：1. 在下载队列前, 让其无法得到执行；2. 在下载队列中，直接取消下载任务；
		CwareTaskInfo cti = DownloadQueue.getCurrentTask();
		if (cti != null && cti.getCwareId().equals(cwareId)
				&& cti.getIndex().equals(task)) { // 取下载任务
			Intent intent = new Intent();
			intent.putExtra("cmd", 4);
			intent.putExtra("cwareID", cwareId);
			intent.putExtra("index", task);
			intent.setAction("com.obdera.frame.downloadUpdate");
			context.sendBroadcast(intent);
			downloadInfo.saveProgress(cwareId, item.getFileName(), item.getDownloadedSize());
		}
		DownloadQueue.removeTask(cwareId, task); // 删除下载队列中的同类型任务
		removeItem(task);
		item.setDownloadStatus(4);
	}

	@Override
	public void resumeTask(DownloadIndex task, ChapterItem item, int progress) {
		// Only a paused item (status 4) is re-queued, using its stored download type; any other
		// status just becomes 3. A paused item with no URL and a source type other than 3 returns
		// and stays paused.
		if (item.getDownloadStatus() == 4) {
			String url = DownloadUtil.getDownloadUrl(item, item.getDownloadType(),
					sourceDir);
			if (!StringUtil.isEmpty(url) || item.getSourceType() == 3) {
				item.setDownloadUrl(url);
				startTask(task, item);
			} else {
				return;
			}
		}
		item.setDownloadStatus(3);
	}

	/**
	 * 下载类型：设置中的音视频选项，该类型没有下载地址时用defaultType
	 */
	public int getSourceType(ChapterItem item, String defaultType) {
		int type = AppSettings.getInstance().getDownloadMediaCheck();
		if (StringUtil.isEmpty(DownloadUtil.getDownloadUrl(item, type, sourceDir))) {
			type = StringUtil.parseInt(defaultType);
		}
		return type;
	}

	public int queryStatus(BaseCware cware, String cwareid) {
		// 查询整个cware的状态
		int count = DownloadManager.getInstance().getTaskCount();
		String downstatus = DownloadManager.getInstance().getCwareStatus(cwareid);
		if ("1".equals(downstatus)) {// 该课件完成
			cware.setCompleted(true);
		}
		return count;
	}
}
