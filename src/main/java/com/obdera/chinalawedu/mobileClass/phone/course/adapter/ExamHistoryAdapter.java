/*
 * Shows exam attempts from a list of ExamRecord entries as rows of the item_do_exam_history
 * layout. Each row shows the record's title and created date, then either the right and wrong
 * counts or a fixed unfinished label, chosen by finishType. Rows are recycled through a ViewHolder
 * stored as the view's tag, so getView sets every text and visibility again on each bind.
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

import java.util.List;

public class ExamHistoryAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<ExamRecord> items;
    private Context context;

    public ExamHistoryAdapter(Context context, List<ExamRecord> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of failing.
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
            // The row is inflated without a parent, so it is not attached here; the five TextViews
            // are looked up once and cached in the holder.
            convertView = View.inflate(context, R.layout.item_do_exam_history, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_paperName);
            holder.finishTypeView = (TextView) convertView.findViewById(R.id.tv_finish_type);
            holder.rightNumView = (TextView) convertView.findViewById(R.id.tv_right_num);
            holder.errorNumView = (TextView) convertView.findViewById(R.id.tv_error_num);
            holder.createTimeView = (TextView) convertView.findViewById(R.id.tv_create_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ExamRecord currentItem = items.get(position);
        // Both branches set all three visibilities because a recycled row keeps whatever the
        // previous item left. A finishType of 1 shows the counts, and any other value, including
        // the default 0, shows the label.
        if (currentItem.finishType == 1) {// 已完成：显示正确、错误题数
            holder.finishTypeView.setVisibility(View.GONE);
            holder.rightNumView.setVisibility(View.VISIBLE);
            holder.errorNumView.setVisibility(View.VISIBLE);
            // rightNum and errorNum are Strings, so setText takes them as text; an int here would
            // select the setText overload that reads a resource id.
            holder.rightNumView.setText(currentItem.rightNum);
            holder.errorNumView.setText(currentItem.errorNum);
        } else {// 未完成：显示"未完成"
            holder.finishTypeView.setVisibility(View.VISIBLE);
            holder.rightNumView.setVisibility(View.GONE);
            holder.errorNumView.setVisibility(View.GONE);
            holder.finishTypeView.setText("未完成");
        }
        holder.nameView.setText(currentItem.getTitle());
        holder.createTimeView.setText(currentItem.getCreatedDate());
        return convertView;
    }

    static class ViewHolder {
        TextView nameView;
        TextView finishTypeView;
        TextView rightNumView;
        TextView errorNumView;
        TextView createTimeView;
    }
}
