/*
 * String helpers for emptiness checks, id normalization, query-string building and host
 * replacement. Emptiness checks come in tiers: isEmpty accepts only null or "", isBlank also
 * accepts whitespace-only text, and isNotNull and isValid additionally reject the literal text
 * "null" in any letter case. formatId is the one normalization rule behind seven alias names.
 */
package com.obdera.lib.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class StringUtil {

	/** 学员代码：4到19位字母、数字或下划线 */
	private static final Pattern USER_CODE = Pattern.compile("^[A-Za-z0-9_]{4,19}$");

	/** url中的协议和主机部分 */
	private static final Pattern URL_HOST = Pattern.compile("^(\\w+://)([^/:?#]+)");

	/**
	 * 是否为空（null或""）
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * 是否有内容：不为null、""，也不是"null"
	 */
	public static boolean isNotNull(String str) {
		// " NULL " is rejected because it matches after trimming, ignoring case. Whitespace-only
		// text such as "  " still passes.
		return isNotEmpty(str) && !"null".equalsIgnoreCase(str.trim());
	}

	/**
	 * 是否为空白（null、""或只有空白字符）
	 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}

	/**
	 * 是否是有效内容：不为空白，也不是"null"
	 */
	public static boolean isValid(String str) {
		// Differs from isNotNull by also rejecting whitespace-only text.
		return isNotBlank(str) && !"null".equalsIgnoreCase(str.trim());
	}

	/**
	 * 学员代码是否合法
	 */
	public static boolean isValidUserCode(String userCode) {
		// "ab_1" matches with four characters, while "abc" is too short and a string of 20
		// characters is too long.
		return userCode != null && USER_CODE.matcher(userCode).matches();
	}

	/**
	 * 转为整数，不是数字时返回0
	 */
	public static int parseInt(String str) {
		if (isBlank(str)) {
			return 0;
		}
		try {
			// Trimming lets " 42 " parse to 42. "4.2" or a value outside the int range gives 0.
			return Integer.parseInt(str.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 格式化id（视频id、讲义id等），用作请求参数、文件名和查询条件：null为""，去掉首尾空白
	 */
	public static String formatId(String id) {
		// Only the exact lowercase "null" maps to "". "NULL" is kept, and " null " trims to
		// "null".
		if (id == null || "null".equals(id)) {
			return "";
		}
		return id.trim();
	}

	/** 同formatId */
	public static String encodeId(String id) {
		return formatId(id);
	}

	/** 同formatId */
	public static String normalize(String id) {
		return formatId(id);
	}

	/** 同formatId */
	public static String toParam(String id) {
		return formatId(id);
	}

	/** 同formatId */
	public static String toFileName(String id) {
		return formatId(id);
	}

	/** 同formatId */
	public static String formatFileName(String name) {
		return formatId(name);
	}

	/** 同formatId */
	public static String convert(String id) {
		return formatId(id);
	}

	/** 同formatId */
	public static String formatDuration(String id) {
		return formatId(id);
	}

	/**
	 * 把参数拼接到url后面，参数值按UTF-8编码
	 * 
	 * @param url 地址
	 * @param params 参数
	 * @return 带参数的url
	 */
	public static String buildUrl(String url, Map<String, ?> params) {
		StringBuilder sb = new StringBuilder(url == null ? "" : url);
		if (params == null || params.isEmpty()) {
			return sb.toString();
		}
		// The first separator is '?' when the URL has no query yet, and '&' otherwise.
		char sep = sb.indexOf("?") >= 0 ? '&' : '?';
		// No separator is added when the URL already ends in '?' or '&'. For example, with {y:2},
		// "a" becomes "a?y=2", "a?" becomes "a?y=2", and "a?x=1" becomes "a?x=1&y=2".
		if (sb.length() > 0 && (sb.charAt(sb.length() - 1) == '?' || sb.charAt(sb.length() - 1) == '&')) {
			sep = 0;
		}
		for (Map.Entry<String, ?> entry : params.entrySet()) {
			if (sep != 0) {
				sb.append(sep);
			}
			sep = '&';
			Object value = entry.getValue();
			// Both key and value are URL-encoded, and a null value gives "key=". Pairs follow the
			// map's iteration order.
			sb.append(encode(entry.getKey())).append('=')
					.append(encode(value == null ? "" : String.valueOf(value)));
		}
		return sb.toString();
	}

	/** 同buildUrl */
	public static String appendParams(String url, Map<String, ?> params) {
		return buildUrl(url, params);
	}

	/**
	 * 把url中的主机换成指定的ip
	 */
	public static String replaceIp(String url, String ip) {
		if (isEmpty(url) || isEmpty(ip)) {
			return url;
		}
		Matcher m = URL_HOST.matcher(url);
		if (!m.find()) {
			return url;
		}
		return m.group(1) + ip.trim() + url.substring(m.end());
	}

	/** 同replaceIp */
	public static String replaceHost(String url, String ip) {
		return replaceIp(url, ip);
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported in Java, so this returns the input unchanged only in
			// theory.
			return s;
		}
	}
}
