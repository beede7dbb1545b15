package com.obdera.frame.player.paper;

/**
 * 回调接口
 */
public interface ResultCallback {
    /**
     * 当获取到结果时
     */
    void onResult(Object result);
}
