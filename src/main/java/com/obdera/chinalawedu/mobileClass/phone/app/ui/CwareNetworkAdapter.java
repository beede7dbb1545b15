/*
 * Courseware list adapter that reacts to a finished request. Loading is always hidden first. With
 * data, it stores the list on the activity, marks the hash for this subject's courseware as
 * updated and attaches itself to the widget.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.content.Context;

import com.obdera.chinalawedu.mobileClass.phone.app.adapter.CwareAdapter;
import com.obdera.chinalawedu.mobileClass.phone.app.util.RemoteDataLoader;
import com.obdera.frame.cache.ApiCache;

import java.util.List;

class CwareNetworkAdapter extends CwareAdapter {
	final CwareActivity activity;
	CwareNetworkAdapter(CwareActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
	@Override
	public void onStart() {
		activity.cwareWidget.hideLoading();
        if (!isEmpty()) {
        	activity.dataList = (List) getData();
            ApiCache.markUpdated(activity.dataLoader.buildHash(RemoteDataLoader.CourseType.Cware, activity.subjectId));
            activity.cwareWidget.setAdapter(this);
        }
        super.onStart();
	}
	@Override
	public void onError(Throwable error) {
		// On error it hides loading, logs, and shows an update-failed toast before the superclass
		// handles it.
		activity.cwareWidget.hideLoading();
        RemoteDataLoader.logError(error);
        activity.showToast("更新课程失败");
        super.onError(error);
	}
	
}
