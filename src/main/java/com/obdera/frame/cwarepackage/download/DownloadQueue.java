/*
 * Static, process-wide download queue holding a copy-on-write list of pending tasks, a volatile
 * current task, and the DownloadDb the app registers. Because the list is copy-on-write, the UI
 * thread can iterate a snapshot while the download thread adds or removes tasks.
 */
package com.obdera.frame.cwarepackage.download;

import com.obdera.frame.cwarepackage.download.db.DownloadDb;
import com.obdera.frame.cwarepackage.download.model.CwareTaskInfo;
import com.obdera.frame.cwarepackage.download.model.DownloadIndex;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 课件下载队列：等待下载的任务、当前任务和下载数据库，界面线程与下载线程共用
 */
public class DownloadQueue {
	private static final List<CwareTaskInfo> pendingTasks = new CopyOnWriteArrayList<CwareTaskInfo>();
	private static volatile CwareTaskInfo currentTask;
	/**
	 * This is null until setDownloadDb is called, and getDownloadDb returns null before then.
	 */
	private static DownloadDb downloadDb;

	public static void setDownloadDb(DownloadDb db) {
		downloadDb = db;
	}

	public static DownloadDb getDownloadDb() {
		return downloadDb;
	}

	/**
	 * 把该课件在队列中（含当前任务）的下载位置加入列表
	 */
	public static void loadItems(List<DownloadIndex> items, String cwareId) {
		// The volatile field is read once, so the null check and the uses below all see the same
		// task.
		CwareTaskInfo current = currentTask;
		if (current != null && current.getCwareId().equals(cwareId)
				&& !items.contains(current.getIndex())) {
			items.add(current.getIndex());
		}
		for (CwareTaskInfo task : pendingTasks) {
			if (task.getCwareId().equals(cwareId) && !items.contains(task.getIndex())) {
				items.add(task.getIndex());
			}
		}
	}

	public static void addTask(CwareTaskInfo task) {
		pendingTasks.add(task);
	}

	/**
	 * 等待下载的任务（正在下载的任务也在其中，下载结束后才移除）
	 */
	public static List<CwareTaskInfo> getPendingTasks() {
		return pendingTasks;
	}

	public static List<CwareTaskInfo> getTaskList() {
		return getPendingTasks();
	}

	public static void removeTask(CwareTaskInfo task) {
		pendingTasks.remove(task);
	}

	/**
	 * 移除该课件在该位置的所有任务
	 */
	public static void removeTask(String cwareId, DownloadIndex index) {
		for (CwareTaskInfo task : pendingTasks) {
			if (task.getCwareId().equals(cwareId) && task.getIndex().equals(index)) {
				// Removing inside the loop does not throw, because the loop walks a snapshot.
				// remove drops the first element equal to the task, which for CwareTaskInfo means
				// the same object.
				pendingTasks.remove(task);
			}
		}
	}

	public static void setCurrentTask(CwareTaskInfo task) {
		currentTask = task;
	}

	public static CwareTaskInfo getCurrentTask() {
		return currentTask;
	}

	public static CwareTaskInfo getCurrent() {
		return getCurrentTask();
	}

	public static void clearCurrentTask() {
		// This only clears the current pointer; the task stays in pendingTasks until it is
		// removed.
		currentTask = null;
	}

	public static void removeCurrentTask() {
		clearCurrentTask();
	}
}
