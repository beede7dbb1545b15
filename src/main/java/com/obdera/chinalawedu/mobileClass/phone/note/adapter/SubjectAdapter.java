/*
 * Feeds an expandable list with one group per StudyCourse, titled by its cware name, and one child
 * per StudyRecord in that course's item list, labelled with the record's update time. Group and
 * child rows use separate layouts but share a one-field ViewHolder class. The holder is stored as
 * the row's tag, so a recycled row skips the findViewById lookup. Group and child ids are plain
 * positions, and every child is selectable.
 */
package com.obdera.chinalawedu.mobileClass.phone.note.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.StudyCourse;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.StudyRecord;

import java.util.List;

public class SubjectAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<StudyCourse> groups;
    private LayoutInflater inflater;

    /**
     * Keeps the given list by reference, so the adapter always reads its current contents.
     */
    public SubjectAdapter(Context context,  List<StudyCourse> groups) {
        this.context = context;
        this.groups  = groups;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // A course with a null item list yields a fresh placeholder Object rather than null.
        List<StudyRecord> studyRecords = groups.get(groupPosition).getItems();
        return studyRecords != null ? studyRecords.get(childPosition)
                : new Object();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null item list counts as zero children, so that course expands to nothing.
        List<StudyRecord> studyRecords = groups.get(groupPosition).getItems();
        return studyRecords != null ? studyRecords.size() : 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.subject_list_child, null);
        }
        // The tag is null only on a freshly inflated row; reused rows already carry their holder.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (null == holder) {
            holder = new ViewHolder();
            holder.titleText = (TextView) convertView
                    .findViewById(R.id.subject_name_text);
            convertView.setTag(holder);
        }
        // Reads the item list without a null check, relying on the widget asking only for
        // positions below getChildrenCount, which is 0 when the list is null.
        StudyRecord subject = groups.get(groupPosition).getItems()
                .get(childPosition);
        holder.titleText.setText(subject.getUpdateTime());

        return convertView;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // A null group list reads as an empty list.
        return groups != null ? groups.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.subject_list_parent, null);
        }
        // Group rows come from their own layout, so a recycled group view always carries a holder
        // pointing at major_name_text, never at a child's text view.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (null == holder) {
            holder = new ViewHolder();
            holder.titleText = (TextView) convertView
                    .findViewById(R.id.major_name_text);
            convertView.setTag(holder);
        }
        StudyCourse course = groups.get(groupPosition);
        holder.titleText.setText(course.getCwareName());

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class ViewHolder {
        public TextView titleText;
    }
}
