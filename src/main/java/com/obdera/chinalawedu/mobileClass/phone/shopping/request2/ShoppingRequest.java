/*
 * Builds the GET URL that requests shopping majors, joining the base and path read from app
 * configuration when the class loads. The pkey parameter is the MD5 hex of uid, the current
 * formatted time and the private key from AppSettings. The same time value is sent with it.
 */
package com.obdera.chinalawedu.mobileClass.phone.shopping.request2;

import android.text.TextUtils;

import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings;
import com.obdera.frame.config.AppConfig;
import com.obdera.lib.crypto.Md5Util;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.StringUtil;

import java.util.Date;
import java.util.HashMap;

public class ShoppingRequest {

	private static final String salt = AppSettings.getInstance().getPrivateKey();
	private static final String courseApi = AppConfig.getInstance().getProperties()
			.getProperty("courseapi");
	private static final String shoppingMajorUrl = AppConfig.getInstance().getProperties()
			.getProperty("get_shopping_major_url");

	public static String requestMajors(String uid) {
		String time = DateUtil.formatDateTime(new Date());
		// An empty uid is still hashed, and null enters the hash as the text "null", but neither
		// is added as a uid parameter.
		String pkey = Md5Util.md5Hex(uid + time + salt);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("pkey", pkey);
		map.put("time", time);
		if (!TextUtils.isEmpty(uid)) {
			map.put("uid", uid);
		}
		String url = StringUtil.buildUrl(courseApi + shoppingMajorUrl, map);
		return url;
	}
}
