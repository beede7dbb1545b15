/*
 * Tab bar of four text tabs with an underline image that slides under the selected tab. init
 * inflates R.layout.rollline, binds the views, sizes the four slots from the screen width and
 * attaches click handlers, in that order, because the metrics read the underline's layout params.
 * A click only reports its tab index to the listener stored by setCurrentItem. Recoloring and
 * moving the underline happen only when selectTab is called, and it relies on currentIndex to know
 * where the underline sits now.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.chinalawedu.mobileClass.phone.R;

/**
 * Topbar滚动条
 * 
 */
public class MyRollLine extends LinearLayout {
	private View rootView;
	private TextView activityTab;
	private TextView groupsTab;
	private TextView friendsTab;
	private TextView chatTab;
	private ImageView bottomLine;
	/**
	 * Underline width taken from its layout params; it is used only to center the line within the
	 * first slot.
	 */
	private int lineWidth;
	/**
	 * Slot the underline was last moved to. Each animation starts from this slot's x, so it must
	 * stay in step with the visible line.
	 */
	private int currentIndex = 0;
	private int offset = 0;
	private int halfWidth;
	private int quarterWidth;
	private int threeQuarterWidth;
	//选中颜色
	private int selectedColor = Color.parseColor("#EC5323");
	//正常颜色
	private int normalColor = Color.parseColor("#000000");
	private TabSelectionListener listener;

	public interface TabSelectionListener {
		public void onTabSelected(int index);
	}

	public MyRollLine(Context context) {
		super(context);
		init(context);
	}

	public MyRollLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutParams lparams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		rootView = View.inflate(context, R.layout.rollline, null);
		rootView.setLayoutParams(lparams);
		addView(rootView);

		bindViews();
		computeMetrics(context);
		bindClicks();
	}

	/**
	 * Indices 0 to 3 follow the left-to-right slot order that selectTab assumes.
	 */
	private void bindClicks() {
		activityTab.setOnClickListener(new TabClickListener(0));
		groupsTab.setOnClickListener(new TabClickListener(1));
		friendsTab.setOnClickListener(new TabClickListener(2));
		chatTab.setOnClickListener(new TabClickListener(3));
	}

	private void computeMetrics(Context context) {
		lineWidth = bottomLine.getLayoutParams().width;
		// 获取分辨率宽度
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Centers the underline in the first quarter of the screen. A 1080-px screen with a 120-px
		// line gives slot 270 and offset (270 - 120) / 2 = 75, then half and three-quarter widths
		// of 540 and 810.
		offset = (int) ((screenW / 4.0 - lineWidth) / 2);
		quarterWidth = (int) (screenW / 4.0);
		halfWidth = quarterWidth * 2;
		threeQuarterWidth = quarterWidth * 3;
	}

	private void bindViews() {
		bottomLine = (ImageView) rootView.findViewById(R.id.iv_bottom_line);
		activityTab = (TextView) findViewById(R.id.tv_tab_activity);
		groupsTab = (TextView) findViewById(R.id.tv_tab_groups);
		friendsTab = (TextView) findViewById(R.id.tv_tab_friends);
		chatTab = (TextView) findViewById(R.id.tv_tab_chat);
	}

	/**
	 * Stores the listener that tab clicks report to. It must be set before any tab is clicked,
	 * because onClick calls it without a check.
	 */
	public void setCurrentItem(TabSelectionListener listener) {
		this.listener = listener;
	}

	public class TabClickListener implements OnClickListener {
		private int index = 0;

		public TabClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			listener.onTabSelected(index);
		}
	}
	
	/**
	 * 切换Tab移动动画
	 * 
	 * @param index 切换后Tab Index
	 */
	public void selectTab(int index) {
		// Stays null when index equals currentIndex, so re-selecting the current tab only recolors
		// it. An index outside 0 to 3 changes no colors but is still stored, so the next call
		// finds no matching source slot and does not animate.
		Animation animation = null;
		switch (index) {
		case 0:
			if (currentIndex == 1) {
				// TranslateAnimation x values are offsets from the underline's layout position and
				// do not move the view itself. Each animation must therefore start from the x
				// where the previous one ended: offset for slot 0, the quarter multiples for the
				// others.
				animation = new TranslateAnimation(quarterWidth, offset, 0, 0);
				groupsTab.setTextColor(normalColor);
			} else if (currentIndex == 2) {
				animation = new TranslateAnimation(halfWidth, offset, 0, 0);
				friendsTab.setTextColor(normalColor);
			} else if (currentIndex == 3) {
				animation = new TranslateAnimation(threeQuarterWidth, offset, 0, 0);
				chatTab.setTextColor(normalColor);
			}
			activityTab.setTextColor(selectedColor);
			break;
		case 1:
			if (currentIndex == 0) {
				animation = new TranslateAnimation(offset, quarterWidth, 0, 0);
				activityTab.setTextColor(normalColor);
			} else if (currentIndex == 2) {
				animation = new TranslateAnimation(halfWidth, quarterWidth, 0, 0);
				friendsTab.setTextColor(normalColor);
			} else if (currentIndex == 3) {
				animation = new TranslateAnimation(threeQuarterWidth, quarterWidth, 0, 0);
				chatTab.setTextColor(normalColor);
			}
			groupsTab.setTextColor(selectedColor);
			break;
		case 2:
			if (currentIndex == 0) {
				animation = new TranslateAnimation(offset, halfWidth, 0, 0);
				activityTab.setTextColor(normalColor);
			} else if (currentIndex == 1) {
				animation = new TranslateAnimation(quarterWidth, halfWidth, 0, 0);
				groupsTab.setTextColor(normalColor);
			} else if (currentIndex == 3) {
				animation = new TranslateAnimation(threeQuarterWidth, halfWidth, 0, 0);
				chatTab.setTextColor(normalColor);
			}
			friendsTab.setTextColor(selectedColor);
			break;
		case 3:
			if (currentIndex == 0) {
				animation = new TranslateAnimation(offset, threeQuarterWidth, 0, 0);
				activityTab.setTextColor(normalColor);
			} else if (currentIndex == 1) {
				animation = new TranslateAnimation(quarterWidth, threeQuarterWidth, 0, 0);
				groupsTab.setTextColor(normalColor);
			} else if (currentIndex == 2) {
				animation = new TranslateAnimation(halfWidth, threeQuarterWidth, 0, 0);
				friendsTab.setTextColor(normalColor);
			}
			chatTab.setTextColor(selectedColor);
			break;
		}
		currentIndex = index;

		if (animation != null) {
			// fillAfter keeps the underline drawn at its end x after the 300 ms run, since its
			// real position never changes.
			animation.setFillAfter(true);
			animation.setDuration(300);
			bottomLine.startAnimation(animation);
		}
	}
}
