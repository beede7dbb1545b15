/*
 * Receives the result of the course data load: on success it stores the list in a static field
 * shared by all ShoppingActivity instances and updates the activity, on failure it shows a network
 * error toast.
 */
package com.obdera.chinalawedu.mobileClass.phone.shopping.ui;

import com.obdera.chinalawedu.mobileClass.phone.shopping.task.TaskExecutor;
import com.obdera.lib.widget.ToastUtil;

import java.util.List;

/** 购物模块课程数据加载结果的回调 */
class ShoppingDataCallback implements TaskExecutor.ResultListener {
    
    final ShoppingActivity activity;

    ShoppingDataCallback(ShoppingActivity activity) {
        this.activity = activity;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.obdera.chinalawedu.mobileClass.phone.shopping.task.TaskExecutor.ResultListener#onSuccess(java.lang.Object)
     */
    @Override
    public void onSuccess(Object result) {
        // Unchecked cast, so the result must be a List; it is stored before the calls below so
        // they run after the shared list is replaced.
        ShoppingActivity.courseGroups = (List) result;
        activity.pruneSelections();
        activity.gotoLogin();
        activity.dismissProgress();
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.obdera.chinalawedu.mobileClass.phone.shopping.task.TaskExecutor.ResultListener#onFailure
     * (java.lang.Object)
     */
    @Override
    public void onFailure(Object result) {
        activity.dismissProgress();
        ToastUtil.show(
                activity, "操作失败，请检查您的网络连接");
    }

}
