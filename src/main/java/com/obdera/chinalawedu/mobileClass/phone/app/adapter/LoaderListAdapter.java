/*
 * Flat-list counterpart of ListExpandableAdapter: a BaseAdapter whose rows come from a ListLoader
 * built for a course type or from a supplied list, with subclasses writing getView. Loader start
 * and error callbacks redraw the list. getCount and getItem switch source on useLocalData, which
 * stays false until setLocalMode(true).
 */
package com.obdera.chinalawedu.mobileClass.phone.app.adapter;

import android.widget.BaseAdapter;

import com.obdera.chinalawedu.mobileClass.phone.app.loader.ListLoader;
import com.obdera.chinalawedu.mobileClass.phone.app.loader.LoadListener;
import com.obdera.chinalawedu.mobileClass.phone.app.util.RemoteDataLoader.CourseType;

import java.util.List;

public abstract class LoaderListAdapter<D> extends BaseAdapter implements LoadListener {
	protected ListLoader<D> loader;
	protected List<D> items;
	protected boolean useLocalData = false;

	public LoaderListAdapter(CourseType courseType) {
		this.loader = new ListLoader<D>(courseType);
		this.loader.addListener(this);
	}

	public LoaderListAdapter(List<D> data) {
		this.items = data;
	}

	@Override
	public void onStart() {
		notifyDataSetChanged();
	}

	@Override
	public void onError(Throwable ex) {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Example: a list-built adapter with three items reports 3 only in local mode; otherwise
		// it takes the loader path, finds loader null and reports 0.
		return useLocalData ? getLocalCount() : getLoadedCount();
	}

	public int getLoadedCount() {
		return loader == null ? 0 : loader.getCount();
	}

	@Override
	public Object getItem(int position) {
		return useLocalData ? getItemAt(position) : (loader == null ? null : loader.getItem(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public Object getItemAt(int position) {
		return items == null ? null : items.get(position);
	}

	public int getLocalCount() {
		return items == null ? 0 : items.size();
	}

	public void refresh() {
		loader.execute();
	}

	public Object getData() {
		return loader.getData();
	}

	public void setLocalMode(boolean use) {
		this.useLocalData = use;
	}

	@Override
	public boolean isEmpty() {
		return loader == null ? getCount() == 0 : loader.isEmpty();
	}

}
