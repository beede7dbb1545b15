/*
 * Builds a fixed vertical stack inside a RelativeLayout: a colored header showing a name, an
 * inflated progress bar, and a row with a teacher picture, teacher name and arrow. The constructor
 * calls init, which creates the LinearLayout container first because every later step adds into
 * it. The header goes in at position 0, the progress view at 1 and the row at 2, so these indexes
 * depend on the call order in init. Callers fill in the texts and images through the setters and
 * drive the bar through getProgressBar.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.chinalawedu.mobileClass.phone.R;

public class CwaretItem2 extends BaseRelativeLayout {

	private RelativeLayout.LayoutParams progressParams;
	private TextView cwareNameView;
	private RelativeLayout.LayoutParams cwareNameParams;
	private ProgressBar progressBar;

	private LinearLayout container;
	private LinearLayout.LayoutParams containerParams;
	private ImageView arrowImage;
	private RelativeLayout.LayoutParams arrowParams;
	private RelativeLayout.LayoutParams teacherImageParams;
	private ImageView teacherImage;
	private TextView teacherNameView;
	private RelativeLayout.LayoutParams teacherNameParams;

	public CwaretItem2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Order matters: container must exist before the other three add to it, and addProgressBar and
	 * addCourseRow insert at indexes 1 and 2, which exist only once the earlier children are in
	 * place. Moving a call would make addView throw IndexOutOfBoundsException.
	 */
	private void init(Context context) {
		addContainer(context);
		addCwareNameView(context);
		addProgressBar(context);
		addCourseRow(context);
	}

	private void addCourseRow(Context context) {
		RelativeLayout rl = new RelativeLayout(context);
		rl.setPadding(toPixels(10), toPixels(10), toPixels(10), toPixels(10));
		rl.setBackgroundResource(R.drawable.mycourse_btn_kemubg_highlight_down);
		rl.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, toPixels(100)));

		// Inner row pinned to the bottom of the toPixels(100) high box with a bottom margin of
		// toPixels(10). It holds the three views, which are placed side by side by RelativeLayout
		// rules.
		RelativeLayout rl1 = new RelativeLayout(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.bottomMargin = toPixels(10);
		params.addRule(CENTER_HORIZONTAL);
		params.addRule(ALIGN_PARENT_BOTTOM);
		rl1.setLayoutParams(params);

		teacherImage = new ImageView(context);
		teacherImageParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		teacherImageParams.addRule(ALIGN_PARENT_LEFT);
		teacherImageParams.leftMargin = toPixels(10);
		teacherImageParams.addRule(CENTER_HORIZONTAL);
		teacherImageParams.addRule(CENTER_VERTICAL);
		// The id 10001 is what teacherNameParams refers to with RIGHT_OF, so the name sits to the
		// right of the picture; both views must stay in the same parent, rl1.
		teacherImage.setId(10001);
		teacherImage.setLayoutParams(teacherImageParams);
		teacherImage.setBackgroundResource(R.drawable.cware_teacher);

		rl1.addView(teacherImage);

		teacherNameView = new TextView(context);
		teacherNameParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		teacherNameParams.addRule(RIGHT_OF, 10001);
		teacherNameParams.leftMargin = toPixels(10);
		teacherNameView.setLayoutParams(teacherNameParams);

		rl1.addView(teacherNameView);

		// The arrow hugs the right edge of rl1, 5 in from it, and is centered vertically in the
		// row.
		arrowImage = new ImageView(context);
		arrowParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		arrowParams.addRule(ALIGN_PARENT_RIGHT);
		arrowParams.addRule(CENTER_HORIZONTAL);
		arrowParams.addRule(CENTER_VERTICAL);
		arrowParams.rightMargin = toPixels(5);
		arrowImage.setBackgroundResource(R.drawable.icon_arrow);
		arrowImage.setLayoutParams(arrowParams);
		arrowImage.setId(10003);
		rl1.addView(arrowImage);

		rl.addView(rl1);
		// Index 2 places the row after the header at 0 and the progress view at 1.
		container.addView(rl, 2);
	}

	private void addContainer(Context context) {
		container = new LinearLayout(context);
		container.setId(10004);
		container.setOrientation(LinearLayout.VERTICAL);
		containerParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		container.setLayoutParams(containerParams);
		addView(container);
	}

	private void addProgressBar(Context context) {
		// The layout is inflated without a parent. The whole inflated view is added to the
		// container, while progressBar keeps only the inner bar for getProgressBar.
		View progress = View.inflate(context, R.layout.progressbar, null);
		progressBar = (ProgressBar) progress.findViewById(R.id.progressBar);
		progressBar.setId(10004);
		progressParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		progressParams.addRule(CENTER_VERTICAL);
		progress.setLayoutParams(progressParams);
		container.addView(progress, 1);
	}

	private void addCwareNameView(Context context) {
		RelativeLayout rl = new RelativeLayout(context);
		rl.setBackgroundResource(R.drawable.mycourse_btn_kemubg_nromal_up);
		rl.setPadding(toPixels(10), toPixels(10), toPixels(10), toPixels(10));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, toPixels(100));
		params.addRule(CENTER_HORIZONTAL);
		rl.setLayoutParams(params);

		cwareNameView = new TextView(context);
		// 25 is scaled by baseMargin / designWidth from the base class before being passed as sp,
		// so the size follows those base values rather than staying fixed.
		cwareNameView.setTextSize(25.0F * baseMargin / designWidth);
		cwareNameView.setTextColor(0xFFFFFFFF);
		cwareNameParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		cwareNameParams.addRule(CENTER_HORIZONTAL);
		cwareNameParams.addRule(CENTER_VERTICAL);
		cwareNameView.setLayoutParams(cwareNameParams);
		cwareNameView.setId(10002);
		rl.addView(cwareNameView);
		// Added without an index, so it lands at position 0, because init calls this right after
		// the container is created.
		container.addView(rl);
	}

	public void setCwareName(String cwareName) {
		cwareNameView.setText(cwareName);
	}

	public void setTeacherImage(int resId) {
		teacherImage.setBackgroundResource(resId);
	}

	public void setArrowBackground(int resId) {
		arrowImage.setBackgroundResource(resId);
	}

	/**
	 * Returns the bar inside the inflated layout, not the wrapper view that was added to the
	 * container.
	 */
	public ProgressBar getProgressBar() {
		return progressBar;
	}

	public void setTecherName(String techerName) {
		teacherNameView.setText(techerName);
	}

}
