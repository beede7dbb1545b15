/*
 * Tracks when each API address was last refreshed, keeping that time in the "ApiCache"
 * SharedPreferences under an MD5 of the address. needsRefresh uses this age to decide whether to
 * request again. init must run first. Until then, clear3 and markUpdated do nothing, and
 * needsRefresh returns false for any nonzero cacheVersion.
 */
package com.obdera.frame.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.obdera.frame.log.LogUtils;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.StringUtil;

/**
 * 接口缓存控制类，记录接口上次更新的时间，并据此判断是否需要重新请求数据。
 */
public class ApiCache {
	protected static SharedPreferences prefs;

	//初始化
	public static void init(Context ctx) {
		prefs = ctx.getSharedPreferences("ApiCache", 0);
	}

	public static void clear3(){
		if(prefs != null){
			// commit writes synchronously and removes every stored time, so every API is then
			// treated as never updated.
			prefs.edit().clear().commit();
		}
	}
	
	/** 更新接口缓存至当前时间 */
	public static void markUpdated(String api) {
		if (prefs != null && StringUtil.isNotEmpty(api)) {
			SharedPreferences.Editor e = prefs.edit();
			e.putString(keyFor(api), DateUtil.now());
			e.commit();
			LogUtils.log("ApiCache", "更新接口缓存至当前时间,api=%s", api);
		}
	}

	//由接口地址生成缓存键
	private static String keyFor(String api) {
		// The same address always hashes to the same key, so markUpdated and needsRefresh find
		// each other's entries.
		return new Md5FileNameGenerator().generate(api);
	}

	/*
	 * 判断缓存是否需要更新：控制天数为0时总是更新；没有更新记录时更新；距上次更新不足一天时不更新；
	 * 间隔天数不小于控制天数时更新，否则不更新。
	 */
	public static boolean needsRefresh(int cacheVersion, String api) {
		boolean bl = true;
		if (cacheVersion != 0) {
			if (prefs == null || !StringUtil.isNotEmpty(api)) {
				bl = false;
			} else {
				String k = keyFor(api);
				String date = prefs.getString(k, "");
				//判断接口缓存版本的控制天数。
				int v = DateUtil.getDaysAgo(date);
				if (v == -1) {
					return bl;//缓存接口为无
				} else if (v == 0) {//和当前日期间隔小于一天
					return false;
				} else {
					// Example with cacheVersion 3: an update 2 days ago gives v = 2, so no
					// refresh. One 3 days ago gives v = 3, so refresh.
					if (v >= cacheVersion) {//和当前日期间隔不小于缓存接口设置的天数
						return bl;
					}
					bl = false;
				}
			}
		}
		return bl;
	}
}
