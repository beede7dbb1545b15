/*
 * Shows a question's options as checkable rows and records the user's choice in each option's
 * correct flag. Taps are ignored once submitted is set or while isShowTopic is set. getAnswer
 * reads the flags back as a string of option keys.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.obdera.chinalawedu.mobileClass.phone.practice.entity.ChoiceOption;
import com.obdera.chinalawedu.mobileClass.phone.practice.view.ExamListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 试题选项的适配器，并记录做题状态。
 * 用户选中的选项记为option.correct=true；单选题、判断题只能选一项，多选题可选多项。
 */
public class PracticeState extends BaseAdapter implements
		AdapterView.OnItemClickListener {

	/** 已交卷：显示答案，选项不能再修改 */
	public static boolean submitted;

	/** 正在查看原题（答疑中），选项不能修改 */
	public static boolean isShowTopic;

	private Context context;
	private ExamListView listView;
	private int type;
	private List<ChoiceOption> options;

	public PracticeState(Context context, ExamListView listView, int type,
			List<ChoiceOption> options) {
		this.context = context;
		this.listView = listView;
		this.type = type;
		// A null list becomes an empty one, so getCount and the click handler need no null checks.
		this.options = options != null ? options : new ArrayList<ChoiceOption>();
		// The adapter registers itself as the list's click listener, so constructing it is enough
		// to make taps change the answer.
		listView.setOnItemClickListener(this);
	}

	/**
	 * 用户的答案：选中选项的字母，多选题按顺序连接
	 */
	public String getAnswer() {
		String answer = "";
		for (ChoiceOption option : options) {
			if (option.correct) {
				// Types 1 and 3 return the first selected key. Any other type joins the selected
				// keys in option order: selecting A and C gives "AC", and selecting nothing gives
				// an empty string.
				if (type == 1 || type == 3) {
					return option.key;
				}
				answer += option.key;
			}
		}
		return answer;
	}

	@Override
	public int getCount() {
		return options.size();
	}

	@Override
	public Object getItem(int position) {
		return options.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context,
					type == 2 ? android.R.layout.simple_list_item_multiple_choice
							: android.R.layout.simple_list_item_single_choice, null);
		}
		ChoiceOption option = options.get(position);
		CheckedTextView optionView = (CheckedTextView) convertView;
		optionView.setText(Html.fromHtml(option.key + ". " + option.content));
		optionView.setChecked(option.correct);
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (submitted || isShowTopic) {
			return;
		}
		// List positions include header views. With one header, tapping position 1 selects option
		// 0, and taps on headers fall outside the range and are ignored.
		int index = position - listView.getHeaderViewsCount();
		if (index < 0 || index >= options.size()) {
			return;
		}
		ChoiceOption option = options.get(index);
		// Type 2 toggles the tapped option. Every other type clears all flags first, so exactly
		// one option stays selected.
		if (type == 2) {
			option.correct = !option.correct;
		} else {
			for (ChoiceOption other : options) {
				other.correct = false;
			}
			option.correct = true;
		}
		notifyDataSetChanged();
	}
}
