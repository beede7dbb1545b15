/*
 * Course list row built from nested RelativeLayouts: an inner container with id 10004 holds a left
 * icon, a name and a right arrow, and a progress bar inflated from a layout sits below that
 * container. initContainer must run first because the icon, name and arrow are added into the
 * container. The setters change the text and the two images, and getProgressBar hands out the bar
 * for callers to update.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.chinalawedu.mobileClass.phone.R;

/**
 * Item Cware showclass list
 */

public class CwaretItem extends BaseRelativeLayout {

	private RelativeLayout.LayoutParams pointParams;
	private RelativeLayout.LayoutParams nameParams;
	private RelativeLayout.LayoutParams arrowParams;
	private RelativeLayout.LayoutParams progressParams;
	private RelativeLayout.LayoutParams containerParams;

	private TextView nameView;
	private ImageView pointView;
	private ImageView arrowView;
	private ProgressBar progressBar;

	private RelativeLayout container;

	public CwaretItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initMetrics(context);
	}

	private void initMetrics(Context context) {
		initContainer(context);
		initPoint(context);
		initName(context);
		initArrow(context);
		initProgress(context);
	}

	private void initContainer(Context context) {
		container = new RelativeLayout(context);
		// Left, top and bottom padding are 20 dip with none on the right, where the arrow's own 15
		// dip margin sets the gap.
		container.setPadding(toPixels(20), toPixels(20), 0, toPixels(20));
		// 10004 is the anchor for the progress bar's BELOW rule in initProgress.
		container.setId(10004);
		containerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		container.setLayoutParams(containerParams);
		addView(container);
	}

	private void initProgress(Context context) {
		//progressBar
		View progress = View.inflate(context, R.layout.progressbar, null);
		// The whole inflated view is added to this item while only the ProgressBar inside it is
		// kept, so getProgressBar returns the inner bar, not the root that was added.
		progressBar = (ProgressBar) progress.findViewById(R.id.progressBar);
		progressParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The progress row is a sibling of the container in this outer layout, so BELOW 10004
		// places it under the whole container.
		progressParams.addRule(RelativeLayout.BELOW,10004);
		progress.setLayoutParams(progressParams);

		addView(progress);
	}

	private void initArrow(Context context) {
		arrowView = new ImageView(context);
		arrowParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		arrowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		arrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
		arrowParams.rightMargin = toPixels(15);
		arrowView.setBackgroundResource(R.drawable.icon_arrow);
		arrowView.setLayoutParams(arrowParams);
		arrowView.setId(10003);

		container.addView(arrowView);
	}

	private void initName(Context context) {

		// 文字
		nameView = new TextView(context);
		nameParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// 10001 is the point icon's id; both views live in the container, so the rule resolves
		// there and puts the name 15 dip after the icon.
		nameParams.addRule(RelativeLayout.RIGHT_OF, 10001);
		nameParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		nameParams.addRule(RelativeLayout.CENTER_VERTICAL);
		nameParams.leftMargin = toPixels(15);
		nameView.setLayoutParams(nameParams);
		nameView.setId(10002);

		container.addView(nameView);
	}

	private void initPoint(Context context) {
		pointView = new ImageView(context);
		pointParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		pointParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		pointParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		pointParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// With ALIGN_PARENT_LEFT and the container's 20 dip left padding, the icon starts 35 dip
		// from the row's edge, for example 40 + 30 = 70 pixels at scaleFactor 2.0.
		pointParams.leftMargin = toPixels(15);
		pointView.setId(10001);
		pointView.setLayoutParams(pointParams);
		pointView.setBackgroundResource(R.drawable.cware_teacher);

		container.addView(pointView);
	}

	public void setCwareName(String cwareName){
		nameView.setText(cwareName);
	}

	public void setPointBackground(int idRes){
		pointView.setBackgroundResource(idRes);
	}

	public void setArrowBackground(int idRes){
		arrowView.setBackgroundResource(idRes);
	}

	public ProgressBar getProgressBar(){
		return progressBar;
	}

}
