package com.obdera.frame.player.decrypt;

import com.obdera.lib.util.StringUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 在线播放地址：在视频地址后附上用户、防盗链密钥和时间
 */
public class PlayUrlBuilder {

	/**
	 * @param videoUrl 视频地址
	 * @param userName 用户名
	 * @param key      服务端返回的防盗链密钥
	 * @param time     请求密钥时使用的时间
	 * @return 播放地址
	 */
	public static String buildUrl(String videoUrl, String userName, String key, String time) {
		if (StringUtil.isEmpty(videoUrl)) {
			return videoUrl;
		}
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("sid", userName);
		params.put("key", key);
		params.put("time", time);
		return StringUtil.buildUrl(videoUrl, params);
	}
}
