/*
 * Vertical layout that shows a mastery rate. setUpView writes the rate and its remainder as
 * percentages, picks a description string by range and fills a row of ten stars split between two
 * images. It looks up its child views by id on every call, so the layout must already contain
 * them; the constructors add none.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.chinalawedu.mobileClass.phone.R;

/**
 * 掌握程度自定义View
 * 
 */
public class ProficiencyView extends LinearLayout {
	private Context context;

	public ProficiencyView(Context context) {
		super(context);
		this.context = context;
		setOrientation(VERTICAL);
	}

	public ProficiencyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setOrientation(VERTICAL);
	}

	public void setUpView(float rate) {
		TextView proficiencyRateTop = (TextView) findViewById(R.id.tv_proficiency_rate_top);
		TextView proficiencyRateBottom = (TextView) findViewById(R.id.tv_proficiency_rate_bottom);
		TextView noProficiencyRateBottom = (TextView) findViewById(R.id.tv_no_proficiency_rate);
		TextView proficiencyDesc = (TextView) findViewById(R.id.tv_proficiency_desc);
		LinearLayout starGroup = (LinearLayout) findViewById(R.id.ll_star_group);

		// The rate is expected as a percentage. Both casts truncate, so 67.8 shows 67% and 32%.
		proficiencyRateTop.setText((int) rate + "%");
		proficiencyRateBottom.setText((int) (100 - rate) + "%");
		noProficiencyRateBottom.setText((int) (100 - rate) + "%");

		String description = "";
		// The bands are below 60, 60 to 80 inclusive, and above 80. A NaN rate matches none of
		// them and leaves the text empty.
		if (rate < 60) {
			description = getResources().getString(R.string.proficiency_less_than_60);
		} else if (rate >= 60 && rate <= 80) {
			description = getResources().getString(R.string.proficiency_between_60_and_80);
		} else if (rate > 80) {
			description = getResources().getString(R.string.proficiency_more_than_80);
		}
		proficiencyDesc.setText(description);

		// Rounds to tenths: a rate of 67 gives 6.7, which becomes 7 blue_star images and 3
		// red_star images.
		int greenStarsCount = Math.round(rate / 10);
		int redStarsCount = 10 - greenStarsCount;
		int starWidth = getResources().getDimensionPixelSize(R.dimen.star_width_dimen);
		LayoutParams lp = new LayoutParams(starWidth, LayoutParams.WRAP_CONTENT);
		// Clearing first makes repeated calls replace the stars instead of adding more.
		starGroup.removeAllViews();
		/*添加蓝色五角星*/
		for (int i = 0; i < greenStarsCount; i++) {
			ImageView star = new ImageView(context);
			star.setImageResource(R.drawable.blue_star);
			starGroup.addView(star, lp);
		}
		/*添加红色五角星*/
		for (int i = 0; i < redStarsCount; i++) {
			ImageView star = new ImageView(context);
			star.setImageResource(R.drawable.red_star);
			starGroup.addView(star, lp);
		}
	}
}
