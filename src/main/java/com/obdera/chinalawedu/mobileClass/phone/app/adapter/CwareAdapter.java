/*
 * Flat list of mixed rows, loaded as the Cware course type or supplied. SectionInfo rows show only
 * their section name, centred. CwareInfo rows show the chapter id as the name and the course name
 * in the teacher slot. Rows of any other type are left empty.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.chinalawedu.mobileClass.phone.app.entity.CwareInfo;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.widget.CwareItemHolder;
import com.obdera.chinalawedu.mobileClass.phone.app.util.RemoteDataLoader.CourseType;
import com.obdera.chinalawedu.mobileClass.phone.course.entity.SectionInfo;

import java.util.List;

public class CwareAdapter extends LoaderListAdapter<Object> {
	private Context context;
	
	public CwareAdapter(Context context, List<Object> items) {
		super(items);
		this.context = context;
	}
	
	public CwareAdapter(Context context) {
		super(CourseType.Cware);
		this.context = context;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh holder and view are built for every row; convertView is not reused.
		CwareItemHolder itemView = new CwareItemHolder();
		View contentView = itemView.createView(context);
		
		Object item = getItem(position);
		if(item != null){
			if(item instanceof SectionInfo){
				itemView.setName(((SectionInfo) item).getSectionName());
				itemView.centerName();
			} else if(item instanceof CwareInfo){
				CwareInfo cware = (CwareInfo) item;
				itemView.setName(cware.getChapterId());
				itemView.setTeacherName(cware.getCourseName());
			}
		}
		// The divider alternates by row: odd positions such as 3 (3 % 2 == 1) hide it, and even
		// ones show it.
		if(position % 2 == 1){
			itemView.setLineVisible(false);
		} else {
			itemView.setLineVisible(true);
		}
		return contentView;
	}

}
