/*
 * Lists folder entries for PathActivity, each with an icon, a title and an optional checkbox, and
 * keeps at most one row checked through checkedPosition. Rows are recycled through a ViewHolder.
 * Each bind attaches a per-row PathCheckChangeListener that updates the selection.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.PathActivity;

import java.util.List;
import java.util.Map;

public class FolderAdapter extends BaseAdapter {
	/**
	 * Each map must hold "img" as an Integer drawable id, "tag" as a Boolean saying whether the
	 * checkbox shows, and "title" as a String.
	 */
	List<Map<String, Object>> data;
	PathActivity activity;
	/**
	 * -1 means no row is checked.
	 */
	int checkedPosition = -1;

	class ViewHolder {
		public TextView title;
		public CheckBox checkBox;
	}

	public FolderAdapter(PathActivity activity, List<Map<String, Object>> data) {
		this.data = data;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		Map<String, Object> m = null;
		int imgId = -1;
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.path_item, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView
					.findViewById(R.id.folderItemTextView);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.pathcheckbox);
			// The checkbox carries the adapter so the change listener can redraw the list from the
			// button alone.
			holder.checkBox.setTag(this);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		m = data.get(position);
		imgId = (Integer) m.get("img");
		if (!(Boolean) m.get("tag")) {
			holder.checkBox.setVisibility(View.GONE);
		} else {
			holder.checkBox.setVisibility(View.VISIBLE);
		}
		holder.title.setText((String) m.get("title"));
		holder.title.setCompoundDrawablesWithIntrinsicBounds(imgId, 0, 0, 0);
		// The listener is replaced before setChecked, so any change event raised while rebinding a
		// recycled row goes to this position's listener and not to a previous row's.
		holder.checkBox
				.setOnCheckedChangeListener(new PathCheckChangeListener(this,
						position));
		if (checkedPosition == position) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}
		return convertView;
	}
}
