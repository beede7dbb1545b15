/*
 * Callback fired after an old-format handout has loaded and been shown.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.listener;

/** 
 * 
 * 加载成功后的监听接口回调
 */
public interface OldPaperSuccessListener {
		void onOldPaperSuccess();
}
