/*
 * Grid-based course-center screen built in a RelativeLayout: a TitleBar with id 100, a two-column
 * GridView anchored below it, a menu button at the bottom with id 1001, an inflated animation
 * panel stacked above that button, and a full-size loading layout. Callers pull the five animation
 * rows out by position with getAnimLayout, wire the grid and button listeners, and bracket loading
 * with showLoading and hideLoading.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import com.obdera.chinalawedu.mobileClass.phone.R;

/**
 * 课件中心-我的课件
 */
public class CwareGridWidget extends BaseRelativeLayout {

	private TitleBar titleBar;
	private GridView gridView;
	private ImageButton menuButton;
	private View animView;
	private LinearLayout animOne, animTwo, animThree, animFour, animFive;
	private LoadingLayout loadingLayout;

	/**
	 * These ids let the grid and the animation panel anchor their BELOW and ABOVE rules; each must
	 * stay unique among this layout's children.
	 */
	private final int titleId = 100;// titleBar的Id
	private final int menuButtonId = 1001;// menuButton的Id

	public CwareGridWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initMetrics(context);
	}

	public CwareGridWidget(Context context) {
		super(context);
		initMetrics(context);
	}

	private void initMetrics(Context context) {
		//正在加载布局
		loadingLayout = new LoadingLayout(context);
		// The loading layout is added first, so every later child draws over it; it starts GONE.
		LayoutParams loadingParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		loadingLayout.setLayoutParams(loadingParams);
		loadingLayout.setVisibility(View.GONE);
		addView(loadingLayout);
		//顶部
		titleBar = new TitleBar(context);
		titleBar.setId(titleId);
		//GridView
		gridView = new GridView(context);
		gridView.setCacheColorHint(Color.argb(0, 0, 0, 0));
		gridView.setHorizontalSpacing(0);
		//设置为2列
		gridView.setNumColumns(2);
		//去掉GridView的选中背景
		gridView.setSelector(android.R.color.transparent);
		LayoutParams listParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// The grid fills the rest of the layout but starts under the title bar through the title's
		// id.
		listParams.addRule(RelativeLayout.BELOW, titleId);
		gridView.setLayoutParams(listParams);
		//左下悬浮btn
		menuButton = new ImageButton(context);
		menuButton.setId(menuButtonId);
		menuButton.setBackgroundResource(R.drawable.cware_menu_btn);
		LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Only bottom alignment is set, so horizontally the button sits at the left edge, offset
		// by its 20 dip margin.
		buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		buttonParams.leftMargin = toPixels(20);
		buttonParams.bottomMargin = toPixels(20);
		menuButton.setLayoutParams(buttonParams);
		//动画布局
		LayoutParams animParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		// Anchored above the menu button with fill-parent height, the panel spans from the top
		// down to the button, ending 30 dip above it and starting 20 dip from the left.
		animParams.addRule(RelativeLayout.ABOVE, menuButtonId);
		animParams.leftMargin = toPixels(20);
		animParams.bottomMargin = toPixels(30);
		animView = View.inflate(context, R.layout.course_anim_new, null);
		animView.setLayoutParams(animParams);
		// The five rows are looked up by id inside the inflated course_anim_new layout;
		// getAnimLayout hands them out by position.
		animOne = (LinearLayout) animView.findViewById(R.id.anim_one);
		animTwo = (LinearLayout) animView.findViewById(R.id.anim_two);
		animThree = (LinearLayout) animView.findViewById(R.id.anim_three);
		animFour = (LinearLayout) animView.findViewById(R.id.anim_fore);
		animFive = (LinearLayout) animView.findViewById(R.id.anim_five);

		addView(titleBar);
		addView(gridView);
		addView(menuButton);
		// Added last, the animation panel draws above the grid where the two overlap.
		addView(animView);
	}

	/**
	 * 获取animView
	 * 
	 * @return
	 */
	public View getAnimView() {
		return animView;
	}

	/**
	 * 获取animLayout
	 * 
	 * @param position
	 * @return
	 */
	public LinearLayout getAnimLayout(int position) {
		// Positions 1 to 5 map to the five rows in order; any other value, 0 included, returns
		// null, so callers must check the result.
		LinearLayout animLayout = null;
		switch (position) {
		case 1:
			animLayout = animOne;
			break;
		case 2:
			animLayout = animTwo;
			break;
		case 3:
			animLayout = animThree;
			break;
		case 4:
			animLayout = animFour;
			break;
		case 5:
			animLayout = animFive;
			break;
		}
		return animLayout;
	}

	/**
	 * 设置Adapter
	 * 
	 * @param adapter
	 */
	public void setAdapter(ListAdapter adapter) {
		gridView.setAdapter(adapter);
	}

	/**
	 * 获取TItleBar对象
	 * 
	 * @return
	 */
	public TitleBar getTitleBar() {
		return titleBar;
	}

	/**
	 * 获取GridView对象
	 * 
	 * @return
	 */
	public GridView getListView() {
		// Returns the GridView, the only list-like child in this layout.
		return gridView;
	}

	/**
	 * 设置GridView的item单击事件
	 * 
	 * @param listener
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		gridView.setOnItemClickListener(listener);
	}

	/**
	 * 设置menuButton的单击事件
	 * 
	 * @param listener
	 */
	public void setMenuButtonOnClickListener(OnClickListener listener) {
		menuButton.setOnClickListener(listener);
	}

	/**
	 * 设置menuButton的背景图片
	 * 
	 * @param resid
	 */
	public void setMenuButtonResource(int resid) {
		menuButton.setBackgroundResource(resid);
	}

	/**
	 * 显示正在加载页
	 */
	public void showLoading() {
		loadingLayout.show();
	}

	/**
	 * 隐藏正在加载页
	 */
	public void hideLoading() {
		loadingLayout.hide();
	}

}
