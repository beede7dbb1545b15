/*
 * Downloads message text from a URL on its own thread, trying up to four times, and passes the
 * first result that z.a accepts to o.a(Context,String); if all attempts fail it reports 1021 with
 * c.c.b(context, url) and then 996 under the message id.
 */
package cn.jpush.android.a;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.network.aj;
import cn.jpush.android.network.z;

final class p extends Thread {

	final String a;
	final Context b;
	final String c_3;

	p(String url, Context context, String msgId) {
		this.a = url;
		this.b = context;
		this.c_3 = msgId;
	}

	@Override
	public final void run() {

		boolean success = false;
		int retry = 0;
		int maxRetryCount = 4;
		String result = null;
		while (retry < maxRetryCount) {
			retry++;
			result = z.a(a, 5, 8 * 1000L);
			if(!z.a(result)){
				success = true;
				break;
			}
		}

		if (success && !TextUtils.isEmpty(result)) {
			o.a(b, result);
		} else {
			cn.jpush.android.service.a_2.a(c_3, 1021, cn.jpush.android.c.c.b(b, a), b);
			cn.jpush.android.service.a_2.a(c_3, 996, b);
			aj.b();
		}
	}
}
