/*
 * Decrypts hex-encoded DES/CBC data with a key string and the fixed iv table, returning the
 * plaintext as a platform-charset String. AesUtil.reencryptFile calls it.
 */
package com.obdera.lib.crypto;

import com.obdera.lib.util.StringUtil;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * <p>
 * Title: DESUtil
 * </p>
 * <p>
 * Description:<br>
 * 用途: DES算法工具类<br>
 */

public class DesUtil {
	private static byte[] iv = { (byte) 0x66, (byte) 0x59, (byte) 0x66,
			(byte) 0x68, (byte) 0x48, (byte) 0x65, (byte) 0x44, (byte) 0x6D };

	public static String decryptDes(String strIn,String enKey) throws BadPaddingException,Exception {
		if ((StringUtil.isEmpty(enKey)) || (StringUtil.isEmpty(strIn))) {
			throw new Exception();
		}
		byte[] str = HexUtil.decode(strIn);
		// Every message uses the same static IV.
		IvParameterSpec zeroIv = new IvParameterSpec(iv);
		SecretKeySpec key = new SecretKeySpec(enKey.getBytes(), "DES");
		// NoPadding needs whole 8-byte blocks, or doFinal throws; any fill bytes stay in the
		// returned text.
		Cipher cipher = Cipher.getInstance("DES/CBC/NoPadding");
		cipher.init(Cipher.DECRYPT_MODE, key, zeroIv);
		byte[] encryptedData = cipher.doFinal(str);
		String strDe = new String(encryptedData);
		return strDe;
	}
}
