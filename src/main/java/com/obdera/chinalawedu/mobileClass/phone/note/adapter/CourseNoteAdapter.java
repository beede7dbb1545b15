/*
 * Binds a list of NoteSummary items to rows of the note_stroe_item layout in a compact form that
 * hides the content and time fields and shows a right arrow. The constructor fills a static
 * position-to-visibility map with View.GONE for every item, and getView reads that map to show or
 * hide each row's check button. Because the map is static, each newly built adapter replaces it
 * for every instance of this class.
 */
package com.obdera.chinalawedu.mobileClass.phone.note.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.note.bean.NoteSummary;
import com.obdera.chinalawedu.mobileClass.phone.note.util.NoteUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 笔记本科目adapteer
 * 
 */
public class CourseNoteAdapter extends BaseAdapter {
    /**
     * Backing list, kept by reference; getCount treats null as empty, but the constructor already
     * calls size() on it.
     */
    private List<NoteSummary> notes;
    private Context context;
    /**
     * Maps each row position to a View visibility constant for its check button. Entries exist
     * only for positions 0 to size-1 at construction time, and it is public so code outside the
     * class can change an entry before the list redraws.
     */
    public static HashMap<Integer, Integer> visibilities;
    private LayoutInflater inflater;

    @Override
    public Object getItem(int position) {
        return getNote(position);
    }

    public CourseNoteAdapter(Context context, List<NoteSummary> notes) {
        this.notes = notes;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        visibilities = new HashMap<Integer, Integer>();
        //隐藏 checkbox
        for (int i = 0; i < notes.size(); i++) {
            visibilities.put(i, View.GONE);
        }
    }

    @Override
    public int getCount() {
        return notes != null ? notes.size() : 0;
    }

    public NoteSummary getNote(int position) {
        // Returns null for a position at or past the end instead of throwing, and getItem passes
        // that null on.
        return position < notes.size() ? notes.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just the position; an out-of-range position gives 0.
        return position < notes.size() ? position : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final NoteSummary note = notes.get(position);
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.note_stroe_item, null);
        }
        // Every bind looks up all child views again, because the holder is local and never stored
        // on the row.
        final ViewHolder holder = new ViewHolder();
        holder.checkedButton = (ImageView) convertView
                .findViewById(R.id.checked_item_btn);
        holder.markIcon = (ImageView) convertView
                .findViewById(R.id.note_mark_icon);
        holder.arrowRight = (ImageView) convertView
                .findViewById(R.id.arrow_right);
        holder.subjectNameText = (TextView) convertView
                .findViewById(R.id.subject_name_text);
        holder.pointNameText = (TextView) convertView
                .findViewById(R.id.point_name_text);
        holder.recordTimeText = (TextView) convertView
                .findViewById(R.id.note_record_time);
        holder.contentText = (TextView) convertView
                .findViewById(R.id.note_content_text);

        // These settings are reapplied on every bind, so a recycled row never keeps state from an
        // earlier use.
        holder.contentText.setVisibility(View.GONE);
        holder.recordTimeText.setVisibility(View.GONE);
        holder.arrowRight.setVisibility(View.VISIBLE);
        holder.markIcon.setImageResource(R.drawable.icon_other_store);

        // For example, 10 dp becomes the side and bottom padding and 2 dp the top padding of the
        // subject line, converted to pixels for this context's density.
        int padding = NoteUtils.dp2px(context, 10);
        int topPadding = NoteUtils.dp2px(context, 2);
        holder.subjectNameText.setPadding(padding, topPadding, padding, padding);
        holder.pointNameText.setPadding(padding, 0, padding, 0);
        holder.pointNameText.setSingleLine(false);
        if (null != note) {
            holder.subjectNameText.setTextColor(Color.parseColor("#006400"));
            // The first line shows the subject name and the second the video name, and the second
            // may wrap because single-line mode was turned off above.
            holder.subjectNameText.setText(note.getSubjectName());
            holder.pointNameText.setTextColor(Color.parseColor("#787878"));
            holder.pointNameText.setText(note.getVideoName());
            //设置 checkbox
            holder.checkedButton.setVisibility(visibilities.get(position));
            
        }
        return convertView;
    }

    class ViewHolder {
        public ImageView markIcon;
        public TextView subjectNameText;
        public TextView pointNameText;
        public TextView contentText;
        public TextView recordTimeText;
        public ImageView checkedButton;
        public ImageView arrowRight;
    }
}
