/*
 * Produces lower-case hex MD5 digests of strings, either all 32 characters or, on request, the
 * middle 16. md5Hex encodes the input as UTF-8, while md5Digest and md5Truncated use the platform
 * charset, so non-ASCII input can hash differently between them. md5Hex and md5Digest log any
 * error, including a null input, and return null.
 */
package com.obdera.lib.crypto;

import com.obdera.frame.log.LogUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * <p>
 * Title: MD5Util
 * </p>
 * 
 */
public class Md5Util {

	public static String md5Hex(String src) {
		MessageDigest md5;
		try {
			md5 = MessageDigest.getInstance("MD5");
			md5.reset();
			md5.update(src.getBytes("UTF-8"));

			byte[] result = md5.digest();
			StringBuffer sb = new StringBuffer();
			for (byte b : result) {
				// 0xFF & b maps a byte to 0..255, and single digits get a leading "0": byte 10
				// gives "0a" and byte -1 gives "ff".
				if (Integer.toHexString(0xFF & b).length() == 1) {
						sb.append("0").append(Integer.toHexString(0xFF & b));
				} else {
						sb.append(Integer.toHexString(0xFF & b));
				}
			}
			return sb.toString();

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.error("MD5", e.toString());
		}

		return null;
	}
	
	public static String md5Digest(String value) {
			try {
				MessageDigest digest = MessageDigest.getInstance("MD5");
		        digest.update(value.getBytes());
		        byte[] result = digest.digest();
		        int len = result.length;
		        StringBuffer retStr = new StringBuffer(""); // 32位数
		        for (int i = 0; i < len; i++) {
		            // Same padding done by hand: -1 + 256 = 255 gives "ff", and 5 gives "05".
		            int intCount = result[i];
		            if (intCount < 0) {
		                intCount += 256; // 255是byte的共有范围
		            }
		            if (intCount < 16) { // 判断不满2位
		                retStr.append("0");
		            }
		            retStr.append(Integer.toHexString(intCount));
		        }
		        return retStr.toString();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.error("MD5", e.toString());
			}
		return null;
	}

	/** 同md5Hex */
	public static String getMD5(String src) {
		return md5Hex(src);
	}

	/** 同md5Hex */
	public static String md5(String src) {
		return md5Hex(src);
	}

	/** 同md5Truncated */
	public static String getMD5OfLength(String orginal, int truncated) {
		return md5Truncated(orginal, truncated);
	}

	/**
	 * MD5摘要，可以选16位或者32位
	 */
	public static String md5Truncated(String orginal,int truncated) {
		StringBuffer fileHeaderOut = new StringBuffer();
		;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(orginal.getBytes());
			byte[] digestArray = digest.digest();
			for (int i = 0; i < digestArray.length; i++) {
				int intTmp = digestArray[i];
				if (intTmp < 0) {
					intTmp += 256;
				}
				if (intTmp < 16) {
					fileHeaderOut.append("0");
				}
				fileHeaderOut.append(Integer.toHexString(intTmp));
			}
		} catch (Exception e) {
			LogUtils.error("MD5", e.toString());
			e.printStackTrace();
		}
		// Any other value returns all 32 characters; 16 keeps characters 8 to 23, the middle of
		// the digest.
		if (truncated == 16) {
			return fileHeaderOut.toString().substring(8, 24);
		} else {
			return fileHeaderOut.toString();
		}
	}
}
