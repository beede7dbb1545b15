/*
 * Pages a fixed list of guide views, filling each one as it is instantiated and wiring its login
 * and register buttons to the single GuideClickListener set through setListener.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.widget.GuidePageView;

import java.util.List;

public class GuidePagerAdapter extends PagerAdapter {

	private List<GuidePageView> pages;
	/**
	 * Images for pages 0 to 2 in order; the page at position 3 shows the splash instead.
	 */
	private int[] guideImages = new int[]{R.drawable.guide2, R.drawable.guide3, R.drawable.guide4 };
	GuideClickListener listener;

	public GuidePagerAdapter(List<GuidePageView> pages) {
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	/**
	 * instantiateItem returns the page view itself, so a page matches its key only by identity.
	 */
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object view) {
		((ViewPager) container).removeView((View) pages.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		GuidePageView page = pages.get(position);
		// With several pages, position 3 is the final splash page with buttons, and positions 0 to
		// 2 take guideImages[position]. A lone page skips the images and shows the splash and
		// buttons directly.
		if (pages.size() > 1) {
			if (position == 3) {
				page.showSplash();
				page.showButtons();
			} else {
				page.setImage(guideImages[position]);
			}
		} else {
			page.showSplash();
			page.showButtons();
		}
		page.setOnLoginListener(new GuideLoginClickListener(this));
		page.setOnRegisterListener(new GuideRegisterClickListener(this));
		((ViewPager) container).addView(page);
		return page;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		super.restoreState(state, loader);
	}

	@Override
	public Parcelable saveState() {
		return super.saveState();
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		super.finishUpdate(container);
	}
	
	public void setListener(GuideClickListener listener) {
		this.listener = listener;
	}

	public static abstract interface GuideClickListener {
		public abstract void onLoginClick(View view);

		public abstract void onRegisterClick(View view);
	}
}
