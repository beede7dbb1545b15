/*
 * Vertical course-center screen: a TitleBar on top, a ListView taking the remaining height, and a
 * menu ImageButton below it. Callers supply the adapter and the item and button listeners, and
 * reach the title bar and list through the getters.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.obdera.chinalawedu.mobileClass.phone.R;

/**
 * 课件中心-我的课件
 */
public class CwareWidget extends BaseLinearLayout {

	private TitleBar titleBar;
	private ListView listView;
	private ImageButton menuButton;

	public CwareWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initMetrics(context);
	}

	private void initMetrics(Context context) {
		setOrientation(VERTICAL);
		titleBar = new TitleBar(context);
		listView = new ListView(context);

		LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1);
		// A null divider removes row separators, and the fully transparent cache colour hint makes
		// the list draw its rows over whatever lies behind it while scrolling.
		listView.setDivider(null);
		listView.setCacheColorHint(Color.argb(0, 0, 0, 0));
		listView.setLayoutParams(listParams);

		menuButton = new ImageButton(context) ;
		menuButton.setBackgroundResource(R.drawable.cware_menu_btn);
		
		LinearLayout.LayoutParams buttonParams=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The 20 dip left and bottom margins go through toPixels; at scaleFactor 2.0 each is 40
		// pixels.
		buttonParams.leftMargin = toPixels(20);
		buttonParams.bottomMargin = toPixels(20);
		
		menuButton.setLayoutParams(buttonParams);
		
		
		addView(titleBar);
		addView(listView, 1);
		// With the title added first at index 0, the explicit indices fix the top-to-bottom order
		// as title, list, button.
		addView(menuButton, 2);
	}

	/**
	 * 设置Adapter
	 * 
	 * @param adapter
	 */
	public void setAdapter(ListAdapter adapter) {
		listView.setAdapter(adapter);
	}

	/**
	 * 获取TItleBar对象
	 * @return
	 */
	public TitleBar getTitleBar() {
		return titleBar;
	}

	/**
	 * 获取ListView对象
	 * @return
	 */
	public ListView getListView() {
		return listView;
	}

	/**
	 * 设置ListView的item单击事件
	 * @param listener
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	/**
	 * 设置menuButton的单击事件
	 * @param listener
	 */
	public void setMenuButtonOnClickListener(OnClickListener listener) {
		menuButton.setOnClickListener(listener);
	}

}
