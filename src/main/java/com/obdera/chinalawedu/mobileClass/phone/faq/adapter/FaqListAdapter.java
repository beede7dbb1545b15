/*
 * Turns a list of FAQ topics into list rows, each showing a short text, a placeholder label or an
 * audio-player area, chosen from the markup found in the topic's content. The constructor stores
 * the context, the list and a text-size mode. getCount and getItem read that list. getView
 * inflates the row layout, may shrink its text, then picks which parts to show from the topic's
 * isAnswer value and content tags. Views are only ever switched to VISIBLE, so any part not chosen keeps the
 * visibility the row layout declares.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.faq.entity.FaqEntity;

import java.util.ArrayList;

public class FaqListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<FaqEntity> topics;
    /**
     * getView compares this against "2"; any other value, including null, keeps the layout's text
     * size.
     */
    private String textSizeMode;

    public FaqListAdapter(Context context, ArrayList<FaqEntity> topics,
                          String textSizeMode) {
        this.context = context;
        this.topics = topics;
        this.textSizeMode = textSizeMode;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view can be attached before data arrives.
        return topics != null ? topics.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount this has no null check: a null list or an out-of-range position throws
        // from ArrayList.get.
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id changes whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup group) {
        // A fresh row is inflated on every call and the passed-in view is not reused, so each row
        // starts from the layout's default visibilities.
        View convertView = View.inflate(context, R.layout.faq_topic_layout_item,
                null);
        FaqEntity faqEntity = topics.get(position);

        /** 视频及语音中的文字描述 */
        TextView tv_topic_text_voice_content = (TextView) convertView
                .findViewById(R.id.tv_topic_text_voice_content);
        // setTextSize with a bare number uses scaled pixels, so mode "2" gives 12sp text.
        if ("2".equals(textSizeMode)) {
            // 字体小号
            tv_topic_text_voice_content.setTextSize(12);
        }

        /** 音频播放布局 */
        LinearLayout ll_player_text_voice = (LinearLayout) convertView
                .findViewById(R.id.ll_player_text_voice);

        /** 音频内容------图文部分布局 */
        LinearLayout ll_item_text_voice = (LinearLayout) convertView
                .findViewById(R.id.ll_item_text_voice);

        String content = faqEntity.getContent();
        faqEntity.getVoiceUrl();
        String type = faqEntity.getIsAnswer();
        // Only isAnswer "0" and "1" are rendered; a null or any other value returns the row exactly
        // as inflated.
        if (type != null) {
            if (("1").equals(type) || ("0").equals(type)) {
                // Content that begins with a tag has no leading text, so only the fixed
                // placeholder label and/or the player area are shown.
                if (content.startsWith("<img") | content.startsWith("<cdel_voice>")) {
                    if (content.contains("<img") && content.contains("<cdel_voice>")) {
                        ll_item_text_voice.setVisibility(View.VISIBLE);
                        ll_player_text_voice.setVisibility(View.VISIBLE);
                        tv_topic_text_voice_content.setVisibility(View.VISIBLE);
                        tv_topic_text_voice_content.setText("[\u56fe\u7247]");
                    } else if (content.contains("<cdel_voice>")) {
                        ll_item_text_voice.setVisibility(View.VISIBLE);
                        ll_player_text_voice.setVisibility(View.VISIBLE);
                    } else if (content.contains("<img")) {
                        ll_item_text_voice.setVisibility(View.VISIBLE);
                        tv_topic_text_voice_content.setVisibility(View.VISIBLE);
                        tv_topic_text_voice_content.setText("[\u56fe\u7247]");
                    }
                } else {
                    // Otherwise the text before the tag is kept; for example "How?<img
                    // src=a.png><cdel_voice>x</cdel_voice>" is cut at "<img" and shows "How?" with
                    // the player area visible.
                    if (content.contains("<img") && content.contains("<cdel_voice>")) {
                        content = content
                                .substring(0, Math.min(content.indexOf("<img"),
                                        content.indexOf("<cdel_voice>")));
                        ll_item_text_voice.setVisibility(View.VISIBLE);
                        ll_player_text_voice.setVisibility(View.VISIBLE);
                        tv_topic_text_voice_content.setVisibility(View.VISIBLE);
                        tv_topic_text_voice_content.setText(content);
                    } else if (content.contains("<cdel_voice>")) {
                        content = content.substring(0,
                                content.indexOf("<cdel_voice>"));
                        ll_item_text_voice.setVisibility(View.VISIBLE);
                        ll_player_text_voice.setVisibility(View.VISIBLE);
                        tv_topic_text_voice_content.setVisibility(View.VISIBLE);
                        tv_topic_text_voice_content.setText(content);
                    } else if (content.contains("<img")) {
                        content = content
                                .substring(0, content.indexOf("<img"));
                        ll_item_text_voice.setVisibility(View.VISIBLE);
                        tv_topic_text_voice_content.setVisibility(View.VISIBLE);
                        tv_topic_text_voice_content.setText(content);
                    } else {
                        // Content with neither tag is shown whole.
                        ll_item_text_voice.setVisibility(View.VISIBLE);
                        tv_topic_text_voice_content.setVisibility(View.VISIBLE);
                        tv_topic_text_voice_content.setText(content);
                    }
                }
            }
        }
        return convertView;
    }
}
