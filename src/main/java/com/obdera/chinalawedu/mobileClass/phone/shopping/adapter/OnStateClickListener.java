/*
 * Callback that receives a state view together with its group and child positions.
 */
package com.obdera.chinalawedu.mobileClass.phone.shopping.adapter;

import android.view.View;

public abstract interface OnStateClickListener {
	public abstract void onStateClick(View stateView, int groupPosition,
			int childPosition);
}
