/*
 * Click listener whose onClick does nothing, so a view given it swallows clicks with no effect.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import android.view.View;

/**
 * 不做任何处理的点击监听器
 */
class EmptyClickListener implements View.OnClickListener {
    final SinglePlayerController controller;
    EmptyClickListener(SinglePlayerController controller){
        this.controller = controller;
    }

    /**
     * 空按钮事件
     */
    @Override
    public void onClick(View v) {
    }
}
