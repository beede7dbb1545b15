/*
 * Abstract holder for a lazily created list of metadata items and a save path. The context must be
 * set before isPathValid is called, because that method resolves the path from it.
 */
package com.obdera.frame.download;

import android.content.Context;

import com.obdera.frame.cwarepackage.download.DownloadUtil;
import com.obdera.lib.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 资源缓存抽象类。
 * 
 * @param <T>
 *            元数据类型
 * @param <K>
 *            访问键值
 */
public abstract class ResourceCache<T, K> {

	protected Context context;

	// 元数据
	protected List<T> items;

	// 资源缓存的保存路径
	protected String path;

	public List<T> getItems() {

		// Creates the list on first access, so callers never receive null.
		ensureItems();
		return items;
	}

	/**
	 * 构造元数据列表
	 */
	private void ensureItems() {
		if (items == null) {
			items = new ArrayList<T>();
		}
	}

	/**
	 * 添加元数据
	 * 
	 * @param item
	 */
	public void addItem(T item) {
		ensureItems();
		items.add(item);
	}

	/**
	 * 移除元数据
	 * 
	 * @param item
	 */
	public void removeItem(T item) {
		// Does nothing when no item was ever added, since the list only exists after ensureItems
		// has run.
		if (items != null) {
			try {
				items.remove(item);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 开始缓存任务
	 */
	protected abstract void startTask(T task, K item);

	/**
	 * 清除缓存
	 */
	public abstract void clearCache(K item);

	/**
	 * 按类型开始缓存
	 */
	public abstract void updateProgress(T task, K item, int value);

	/**
	 * 暂停缓存任务
	 */
	public abstract void pauseTask(T task, K item);

	/**
	 * 继续缓存任务
	 */
	public abstract void resumeTask(T task, K item, int progress);

	/**
	 * 获取下载路径并判断路径是否有效
	 * 
	 * @return
	 */
	public boolean isPathValid() {
		// Resolves the path again on every call, so path always holds the latest result even when
		// that result is rejected.
		this.path = DownloadUtil.getDownloadPath(context);
		return StringUtil.isNotEmpty(path);
	}
}
