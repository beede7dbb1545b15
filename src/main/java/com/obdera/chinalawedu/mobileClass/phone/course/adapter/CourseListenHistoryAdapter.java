/*
 * Shows a list of ExamRecord entries as rows of the course_listen_history_item layout, each with a
 * name, a formatted total time, a learned time and a created date. getView inflates a row only
 * when the list view passes no recycled view. It caches the four TextViews in a ViewHolder kept as
 * the row's tag, so later binds skip the findViewById lookups. Times pass through
 * TimeUtil.formatTime, and the date string is shown as stored.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.course.entity.ExamRecord;
import com.obdera.lib.util.TimeUtil;

import java.util.ArrayList;

public class CourseListenHistoryAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<ExamRecord> items;
    private Context context;

    public CourseListenHistoryAdapter(Context context,
                                      ArrayList<ExamRecord> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the adapter can be built before the records exist.
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.course_listen_history_item, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.totalTimeView = (TextView) convertView.findViewById(R.id.tv_total_time);
            holder.studyDataView = (TextView) convertView.findViewById(R.id.tv_study_data);
            holder.learningTimeView = (TextView) convertView.findViewById(R.id.tv_learning_time);
            // The else branch reads this tag back, so a recycled view must have come from this
            // adapter's own inflate for the ViewHolder cast to hold.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ExamRecord currentItem = items.get(position);
        holder.nameView.setText(currentItem.getName());
        String totalFormatTime = TimeUtil.formatTime(currentItem.getTotalTime());
        holder.totalTimeView.setText("(共 " + totalFormatTime + ")");
        int studyTime = currentItem.getStudyTime();
        // A positive study time is formatted on its own. Zero or a negative value makes the
        // learned label reuse the formatted total, so a record with studyTime 0 shows the same
        // formatted text in both time labels.
        if (studyTime > 0) {
            String learnTime = TimeUtil.formatTime(studyTime);
            holder.learningTimeView.setText("已学 " + learnTime);
        } else {
            holder.learningTimeView.setText("已学 " + totalFormatTime);
        }

        String studyData = currentItem.getCreatedDate();
        holder.studyDataView.setText(studyData);
        return convertView;
    }

    static class ViewHolder {
        TextView nameView;
        TextView totalTimeView;
        TextView studyDataView;
        TextView learningTimeView;
    }
}
