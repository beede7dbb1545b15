/*
 * Binds a list of Note items to rows of the note_stroe_item layout, filling all four text fields:
 * subject, video name, formatted update time and content. Like the course adapter, it keeps a
 * static position-to-visibility map, seeded with View.GONE for every note at construction. getView
 * uses that map for each row's check button, and a new adapter replaces the map for every
 * instance.
 */
package com.obdera.chinalawedu.mobileClass.phone.note.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.note.bean.Note;
import com.obdera.chinalawedu.mobileClass.phone.note.util.NoteUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 笔记本/收藏本adapteer
 * 
 */
public class NoteAdapter extends BaseAdapter {
    private List<Note> notes;
    /**
     * Keyed by row position, and public so other code can change it; entries cover only the notes
     * present when the adapter was built.
     */
    public static HashMap<Integer, Integer> visibilities;
    private LayoutInflater inflater;

    @Override
    public Object getItem(int position) {
        return getNote(position);
    }

    public NoteAdapter(Context context, List<Note> notes) {
        this.notes = notes;
        this.inflater = LayoutInflater.from(context);
        visibilities = new HashMap<Integer, Integer>();
        //设置 checkbox
        for (int i = 0; i < notes.size(); i++) {
            visibilities.put(i, View.GONE);
        }
    }

    @Override
    public int getCount() {
        return notes != null ? notes.size() : 0;
    }

    public Note getNote(int position) {
        // Null for a position at or past the end, which getItem passes on.
        return position < notes.size() ? notes.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, falling back to 0 when out of range.
        return position < notes.size() ? position : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Note note = notes.get(position);
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.note_stroe_item, null);
        }
        final ViewHolder holder = new ViewHolder();
        holder.checkedButton = (ImageView) convertView
                .findViewById(R.id.checked_item_btn);
        holder.markIcon = (ImageView) convertView
                .findViewById(R.id.note_mark_icon);
        holder.subjectNameText = (TextView) convertView
                .findViewById(R.id.subject_name_text);
        holder.pointNameText = (TextView) convertView
                .findViewById(R.id.point_name_text);
        holder.recordTimeText = (TextView) convertView
                .findViewById(R.id.note_record_time);
        holder.contentText = (TextView) convertView
                .findViewById(R.id.note_content_text);
        // Unlike the course adapter, this bind never resets padding, the mark icon or the
        // visibility of the text fields, so those stay as the inflated layout set them.
        if (null != note) {
            // For notes from the NoteDao list queries, subjectId holds display text built from the
            // subject name, such as Law becoming 《Law》.
            holder.subjectNameText.setText(note.getSubjectId());
            holder.pointNameText.setText(note.getVideoName());
            // The stored update time string goes through NoteUtils.formatTime before display.
            holder.recordTimeText.setText(NoteUtils.formatTime(note
                    .getUpdateTime()));
            holder.contentText.setText(note.getContent());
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
    }

}
