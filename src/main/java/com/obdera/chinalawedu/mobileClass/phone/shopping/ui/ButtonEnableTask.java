/*
 * Keeps the order page's pay button unclickable for about a second: the background thread sleeps
 * 1000 ms, then onPostExecute runs on the UI thread and makes the button clickable again.
 */
package com.obdera.chinalawedu.mobileClass.phone.shopping.ui;

import android.os.AsyncTask;
import android.os.SystemClock;

/*
 * 订单页面按钮延时任务
 */
class ButtonEnableTask extends AsyncTask<Object, Object, Object> {

	final ShoppingOrderActivity activity;
	
    ButtonEnableTask(ShoppingOrderActivity activity) {
    	this.activity = activity;
    }
    /*
     * (非 Javadoc)
     * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
     */
    @Override
    protected void onPostExecute(Object result) {
    	activity.payButton.setClickable(true);
    	super.onPostExecute(result);
    }

    /*
     * (非 Javadoc)
     * @see android.os.AsyncTask#doInBackground(java.lang.Object[])
     */
    @Override
    protected Object doInBackground(Object... params) {
        // Runs off the UI thread, so the wait does not freeze the screen.
        SystemClock.sleep(1000);
        return null;
    }
}
