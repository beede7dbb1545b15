/*
 * Waits 240 ms off the UI thread, then calls goBack on the activity from onPostExecute, which runs
 * on the UI thread.
 */
package com.obdera.chinalawedu.mobileClass.phone.shopping.ui;

import android.os.AsyncTask;
import android.os.SystemClock;

/** 购物模块的延迟任务 */
class ShoppingDelayTask extends AsyncTask<Object, Object, Object> {

	final ShoppingBaseActivity activity;
	
    ShoppingDelayTask(ShoppingBaseActivity activity) {
    	this.activity = activity;
    }

    /*
     * (非 Javadoc)
     * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
     */
    @Override
    protected void onPostExecute(Object result) {
    	activity.goBack();
    	 super.onPostExecute(result);
    }
    /*
     * (非 Javadoc)
     * @see android.os.AsyncTask#doInBackground(java.lang.Object[])
     */
    @Override
    protected Object doInBackground(Object... params) {
        SystemClock.sleep(240);
        // The returned value is handed to onPostExecute but not read there.
        return false;
    }
}
