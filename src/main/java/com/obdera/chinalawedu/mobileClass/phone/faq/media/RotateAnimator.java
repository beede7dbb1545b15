/*
 * Makes the view visible and starts the rotation animation resource on it with a linear
 * interpolator.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.media;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.obdera.chinalawedu.mobileClass.phone.R;

public class RotateAnimator {
	public static void showRotating(Context context, View iv) {
		Animation rotating = AnimationUtils.loadAnimation(context, R.anim.tutorail_rotate);
		LinearInterpolator lir = new LinearInterpolator();
		// Overrides any interpolator the resource sets, so the spin keeps a constant speed without
		// easing.
		rotating.setInterpolator(lir);
		iv.setVisibility(View.VISIBLE);
		iv.startAnimation(rotating);
	}
}
