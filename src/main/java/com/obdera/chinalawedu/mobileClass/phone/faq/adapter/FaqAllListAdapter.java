/*
 * Binds FAQ entries to list rows that show a relative time, a status icon with a colored label,
 * and a one-line preview of the question. Rows are recycled through a ViewHolder kept as the view
 * tag. Each branch therefore sets all three icons and the label together. The preview shows
 * bracketed tags when the content begins with image or voice markup; otherwise it shows the text
 * before the markup.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.faq.entity.FaqEntity;
import com.obdera.chinalawedu.mobileClass.phone.faq.media.DateUtils;

import java.util.Date;
import java.util.List;

public class FaqAllListAdapter extends BaseAdapter {

	private List<FaqEntity> questions;
	private Context context;
	private LayoutInflater inflater;

	public FaqAllListAdapter(Context context, List<FaqEntity> questions) {
		this.context = context;
		this.questions = questions;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getItem and getView are only reached with a non-null
		// list.
		return questions != null ? questions.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return questions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		FaqEntity entity = questions.get(position);
		// A new row is inflated and its children looked up once; a recycled row takes its holder
		// back from the tag.
		if (convertView == null) {
			// 填充
			convertView = inflater.inflate(R.layout.faq_all_layout_item, null);
			// 创建 viewHolder
			viewHolder = new ViewHolder();
			viewHolder.okIcon = (ImageView) convertView.findViewById(R.id.iv_ok);
			viewHolder.doubtIcon = (ImageView) convertView.findViewById(R.id.iv_doubt);
			viewHolder.noOutIcon = (ImageView) convertView.findViewById(R.id.iv_noout);
			viewHolder.contentText = (TextView) convertView.findViewById(R.id.tv_question_content);
			viewHolder.timeText = (TextView) convertView.findViewById(R.id.tv_faq_time);
			viewHolder.statusText = (TextView) convertView.findViewById(R.id.tv_if_question);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 时间
		String strTime = entity.getCreateTime();
		Date date = DateUtils.parseDate(strTime);
		String timeAgo = DateUtils.getTimeAgo(date);
		viewHolder.timeText.setText(timeAgo);

		// 提问是否有回复、回答、追问
		String strAnswer = entity.getIsSubmit();// 是否已提交
		// The checks run in order and later ones overwrite earlier ones. isSubmit "0" (a local
		// draft) shows the not-sent state, reply "0" or "1" shows not answered, and reply "2" shows
		// answered.
		if ("0".equals(strAnswer)) {
			viewHolder.noOutIcon.setVisibility(View.VISIBLE);
			viewHolder.doubtIcon.setVisibility(View.GONE);
			viewHolder.okIcon.setVisibility(View.GONE);
			viewHolder.statusText.setText("未发出");
			viewHolder.statusText.setTextColor(Color.parseColor("#A2a2a2"));
		}
		String strQuestion = entity.getReplyStatus();
		if ("0".equals(strQuestion) || "1".equals(strQuestion)) {
			viewHolder.doubtIcon.setVisibility(View.VISIBLE);
			viewHolder.noOutIcon.setVisibility(View.GONE);
			viewHolder.okIcon.setVisibility(View.GONE);
			viewHolder.statusText.setText("未回答");
			viewHolder.statusText.setTextColor(Color.parseColor("#FF3C3C"));
		}
		if ("2".equals(strQuestion)) {
			viewHolder.okIcon.setVisibility(View.VISIBLE);
			viewHolder.noOutIcon.setVisibility(View.GONE);
			viewHolder.doubtIcon.setVisibility(View.GONE);
			viewHolder.statusText.setText("已回答");
			viewHolder.statusText.setTextColor(Color.parseColor("#45D4BF"));
		}
		
		// 问题内容
		String strContent = entity.getContent();// 问题内容
		// 判断是否为图片、音频，是哪一种要判断仔细
		if (strContent.startsWith("<img") | strContent.startsWith("<cdel_voice>")) {
			if (strContent.contains("<img") && strContent.contains("<cdel_voice>")) {
				viewHolder.contentText.setText("[音频][图片]");
			} else if (strContent.contains("<cdel_voice>")) {
				viewHolder.contentText.setText("[音频]");
			} else if (strContent.contains("<img")) {
				viewHolder.contentText.setText("[图片]");
			}
		} else if (strContent.contains("<img") && strContent.contains("<cdel_voice>")) {
			String temp = strContent.substring(0, Math.min(strContent.indexOf("<img"),
					strContent.indexOf("<cdel_voice>")));
			viewHolder.contentText.setText(temp);
		} else if (strContent.contains("<cdel_voice>")) {
			String temp = strContent.substring(0, strContent.indexOf("<cdel_voice>"));
			viewHolder.contentText.setText(temp);
		} else if (strContent.contains("<img")) {
			String temp = strContent.substring(0, strContent.indexOf("<img"));
			viewHolder.contentText.setText(temp);
		} else {
			viewHolder.contentText.setText(strContent);
		}
		return convertView;
	}
	
	/**
	 * Keeps a row's child views so a recycled row skips findViewById.
	 */
	static class ViewHolder{
		ImageView okIcon, doubtIcon, noOutIcon;
		TextView contentText, timeText, statusText;
	}
}
