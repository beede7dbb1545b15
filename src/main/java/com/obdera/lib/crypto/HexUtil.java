/*
 * Converts a hex string to bytes two characters at a time. A trailing odd character is ignored, so
 * "ab1" gives one byte 0xab. Non-hex characters throw NumberFormatException.
 */
package com.obdera.lib.crypto;

/**
 * 十六进制字符串工具类
 */
public class HexUtil {

	/**
	 * 十六进制字符串转为字节数组
	 */
	public static byte[] decode(String hex) {
		int len = hex.length() / 2;
		byte[] result = new byte[len];
		for (int i = 0; i < len; i++) {
			result[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return result;
	}
}
