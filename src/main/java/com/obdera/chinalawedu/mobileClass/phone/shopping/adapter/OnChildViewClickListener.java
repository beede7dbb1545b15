/*
 * Callback that receives a clicked child view together with its group and child positions in the
 * list.
 */
package com.obdera.chinalawedu.mobileClass.phone.shopping.adapter;

import android.view.View;

/**
 * 该接口可以实现在BaseExpandableListAdapter中设置一些child view的点击监听
 */
public interface OnChildViewClickListener {
    public void onChildViewClick(int groupPosition, int childPosition, View view);
}
