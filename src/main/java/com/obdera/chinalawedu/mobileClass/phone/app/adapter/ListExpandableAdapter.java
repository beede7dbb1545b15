/*
 * Base for expandable lists whose groups come either from a ListLoader fetched by course type or
 * from a supplied list, with subclasses providing children and views. The course-type constructor
 * creates the loader and registers the adapter as its LoadListener, so loader start and error
 * callbacks redraw the list. The list constructor leaves loader null. Group queries pick their
 * source from useLocalData, which starts false, so list-built adapters report no groups until
 * setLocalMode(true) is called.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.adapter;

import android.widget.BaseExpandableListAdapter;

import com.obdera.chinalawedu.mobileClass.phone.app.loader.ListLoader;
import com.obdera.chinalawedu.mobileClass.phone.app.loader.LoadListener;
import com.obdera.chinalawedu.mobileClass.phone.app.util.RemoteDataLoader.CourseType;

import java.util.List;

public abstract class ListExpandableAdapter<D> extends BaseExpandableListAdapter
		implements LoadListener {
	protected ListLoader<D> loader;
	protected List<D> items;
	// true: groups come from the list passed to the constructor instead of the loader
	protected boolean useLocalData = false;

	public ListExpandableAdapter(CourseType courseType) {
		this.loader = new ListLoader<D>(courseType);
		this.loader.addListener(this);
	}

	public ListExpandableAdapter(List<D> data) {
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

	public Object getItemAt(int position) {
		return items == null ? null : items.get(position);
	}

	public int getDataCount() {
		return items == null ? 0 : items.size();
	}

	public void refresh() {
		loader.execute();
	}

	/**
	 * Tells views the data is no longer valid before releasing the loader; list-built adapters
	 * have no loader, so only the notification happens.
	 */
	public void invalidate() {
		notifyDataSetInvalidated();
		if (loader != null)
			loader.release();
	}

	public Object getData() {
		return loader.getData();
	}

	public void setLocalMode(boolean use) {
		this.useLocalData = use;
	}

	@Override
	public boolean isEmpty() {
		// With no loader, emptiness follows getGroupCount, so it also depends on local mode.
		return loader == null ? getGroupCount() == 0 : loader.isEmpty();
	}

	@Override
	public int getGroupCount() {
		return useLocalData ? getDataCount() : (loader == null ? 0 : loader
				.getCount());
	}

	@Override
	public Object getGroup(int groupPosition) {
		return useLocalData ? getItemAt(groupPosition) : (loader == null ? null
				: loader.getItem(groupPosition));
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
