/*
 * Shows one exam question as a list: a header with the type label and stem, a PracticeState
 * adapter with the options, and a footer with the answer and analysis. setUpLv fills the shared
 * ViewHolder from a QuestionItem, installs a new adapter, and then shows or hides the footer.
 * showFooter reads the chosen answer back from that adapter to decide between the right and wrong
 * result lines. Any touch this list intercepts resets the shared ViewFlow.canFlip flag to true.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.practice.adapter.PracticeState;
import com.obdera.chinalawedu.mobileClass.phone.practice.entity.QuestionItem;

public class ExamListView extends ListView {
	private ViewHolder holder;
	private View footView;
	private View headView;
	private Context context;
	private QuestionItem question;

	public ExamListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.init(context);
	}

	public ExamListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context);
	}

	public ExamListView(Context context) {
		super(context);
		this.init(context);
	}

	/**
	 * The holder must exist before the header and footer are inflated, because both steps store
	 * their child views in it.
	 */
	private void init(Context context) {
		this.context = context;
		holder = new ViewHolder();
		this.initHeadView();
		this.initFootView();
	}

	/** 题干view */
	private void initHeadView() {
		// In the layout editor no header is inflated, so the header fields of the holder stay null
		// there.
		if (!isInEditMode()) {
			headView = View.inflate(context, R.layout.exam_headview, null);
			holder.headImage = (ImageView) headView
					.findViewById(R.id.iv_head_line);
			holder.stemView = (TextView) headView
					.findViewById(R.id.tv_exam_stem);
			holder.typeView = (TextView) headView
					.findViewById(R.id.tv_exam_type);
			this.addHeaderView(headView, null, false);
		}
	}

	/** 解析布局文件 */
	private void initFootView() {
		footView = View.inflate(context, R.layout.exam_footview, null);
		// INVISIBLE rather than GONE keeps the footer's space in the layout while it is hidden.
		footView.setVisibility(View.INVISIBLE);
		holder.analysisView = (TextView) footView
				.findViewById(R.id.tv_exam_analysis);
		holder.rightView = (TextView) footView
				.findViewById(R.id.tv_exam_result_right);
		holder.errorView = (TextView) footView
				.findViewById(R.id.tv_exam_result_error);
		this.addFooterView(footView, null, false);
	}

	/** 隐藏尾部 */
	public void hideFooter() {
		// Only acts when the footer is visible, and it brings back the header image that
		// showFooter hid.
		if (footView != null && footView.getVisibility() == View.VISIBLE) {
			holder.headImage.setVisibility(View.VISIBLE);
			footView.setVisibility(View.INVISIBLE);
		}
	}

	/** 显示尾部 */
	public void showFooter() {
		if (footView != null) {
			// Needs setUpLv to have run first: the question field must be set, and the adapter
			// must be the PracticeState that ListView wraps in a HeaderViewListAdapter because
			// headers and footers exist.
			PracticeState adapter = (PracticeState) ((HeaderViewListAdapter) this
					.getAdapter()).getWrappedAdapter();
			question.correctAnswer = adapter.getAnswer();
			// The right line appears only when the answer text equals the adapter's answer and
			// answers are being shown; in every other case the wrong line appears.
			if (question.analysis.equals(question.correctAnswer)
					&& PracticeState.submitted) {
				holder.rightView.setVisibility(View.VISIBLE);
				holder.errorView.setVisibility(View.GONE);
			} else {
				holder.rightView.setVisibility(View.GONE);
				holder.errorView.setVisibility(View.VISIBLE);
			}
			holder.headImage.setVisibility(View.INVISIBLE);
			footView.setVisibility(View.VISIBLE);
			// Selects a position past the last item so the list moves to its end, where the footer
			// sits.
			setSelection(getAdapter().getCount() + 1);
		}
	}

	/** 设置标题、适配器 */
	public void setUpLv(QuestionItem questionItem) {
		if (questionItem == null)
			return;
		this.question = questionItem;
		String errorState, rightState;
		// The wrong-answer label is added only when answers are shown and an answer was recorded;
		// an empty correctAnswer gives just the answer text.
		if (PracticeState.submitted && !"".equals(question.correctAnswer)) {
			errorState = "正确答案 :\t" + questionItem.analysis + "\t\t"
					+ "回答错误";
		} else {
			errorState = "正确答案 :\t" + questionItem.analysis + "\t\t";
		}

		rightState = "正确答案 :\t" + questionItem.analysis + "\t\t" + "回答正确";
		holder.typeView.setText(questionItem.typeLabel);
		// A label longer than one character gets the gray background, and a one-character label
		// gets plain white.
		if (questionItem.typeLabel.length() > 1) {
			holder.typeView.setBackgroundResource(R.drawable.img_mycourse_tmstyle_bg_gray);
		} else {
			holder.typeView.setBackgroundColor(Color.WHITE);
		}
		String stemText = "";
		stemText += "<font color=\"#ffffff\">\t" + questionItem.typeLabel
				+ "---\t</font>";
		// Stems that contain a table or image are loaded into a WebView, and all other stems are
		// rendered as Html spans in the TextView.
		if (hasWebContent()) {
			ViewStub viewStub = (ViewStub) headView
					.findViewById(R.id.question_table_view);
			WebView webview;
			// A ViewStub inflates only once and then leaves the view tree, so on later questions
			// the stub lookup returns null and the WebView is found directly.
			if (viewStub != null) {
				webview = (WebView) viewStub.inflate().findViewById(
						R.id.webview);
			} else {
				webview = (WebView) headView.findViewById(R.id.webview);
			}
			webview.setVisibility(View.VISIBLE);
			holder.stemView.setVisibility(View.GONE);
			webview.getSettings().setDefaultTextEncodingName("utf-8");
			webview.getSettings().setUseWideViewPort(true);
			String data = stemText + questionItem.content;
			webview.loadDataWithBaseURL("", data, "text/html", "UTF-8", "");
		} else {
			// The WebView may not exist yet if no earlier question inflated the stub.
			View webview = headView.findViewById(R.id.webview);
			if (webview != null) {
				webview.setVisibility(View.GONE);
			}
			holder.stemView.setVisibility(View.VISIBLE);
			holder.stemView.setText(Html.fromHtml(stemText
					+ questionItem.content));
		}
		holder.rightView.setText(Html.fromHtml(rightState));
		holder.errorView.setText(Html.fromHtml(errorState));
		holder.analysisView.setText(Html
				.fromHtml("<font color='#ff900c'>名师详细解析:</font>"
						+ questionItem.difficulty));
		// 设置适配器
		PracticeState adapter = new PracticeState(context,
				this, questionItem.type, questionItem.options);
		setAdapter(adapter);

		// Fixed questions, or global answer mode, open the footer at once; otherwise any footer
		// left from a previous question is hidden.
		if (questionItem.isFixed || PracticeState.submitted) {
			showFooter();
		} else {
			hideFooter();
		}
	}

	/**判断是否有表格或者图片*/
	@SuppressLint("DefaultLocale")
	private boolean hasWebContent() {
		if (question == null) {
			return false;
		}
		return question.content.toLowerCase().contains("<table")
				|| question.content.toLowerCase().contains("<img");
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		ViewFlow.canFlip = true;
		return super.onInterceptTouchEvent(ev);
	}

	/** 头部和尾部的控件 */
	class ViewHolder {
		/**
		 * Gives ExamImageGetter access to this list's resources.
		 */
		final ExamListView listView = ExamListView.this;
		Html.ImageGetter imageGetter = new ExamImageGetter(this);
		TextView typeView;
		TextView errorView;
		TextView rightView;
		TextView stemView;
		TextView analysisView;
		ImageView headImage;
		
	}
}
