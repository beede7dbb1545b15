/*
 * Derives a 16-byte AES key from a key string and uses it to encrypt and decrypt byte arrays and
 * upper-case hex strings. It also has file helpers built on the same cipher calls. Each public
 * entry point checks the key, calls generateKey, then calls encryptBytes or decryptBytes, and the
 * string forms wrap that in bytesToHex or hexToBytes. Calls share no state, because each builds
 * its own MessageDigest and Cipher. Keys and text go through getBytes() with the platform charset,
 * so both sides must share that charset as well as the key string.
 */
package com.obdera.lib.crypto;

import com.obdera.frame.log.LogUtils;
import com.obdera.lib.util.StreamUtil;
import com.obdera.lib.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil
{
  public static String encryptHex(String key, String content)
    throws BadPaddingException, Exception
  {
    // Empty key or content is rejected with a bare Exception; no ciphertext is ever produced for
    // empty text.
    if ((StringUtil.isEmpty(key)) || (StringUtil.isEmpty(content))) {
    	throw new Exception();
    }
    byte[] raw = generateKey(key.getBytes());
    byte[] result = encryptBytes(raw, content.getBytes());
    return bytesToHex(result);
  }
  
  public static byte[] encrypt(String key, byte[] content)
    throws BadPaddingException, Exception
  {
    if (StringUtil.isEmpty(key)) {
    	throw new Exception();
    }
    byte[] raw = generateKey(key.getBytes());
    return encryptBytes(raw, content);
  }

  public static String decryptString(String key,String encryptString)throws Exception
  {
    if ((StringUtil.isEmpty(key)) || (StringUtil.isEmpty(encryptString))) {
    	throw new Exception();
    }
    byte[] raw = generateKey(key.getBytes());
    // Expects the hex written by encryptHex; a pair that is not hex throws NumberFormatException.
    byte[] encryptContent = hexToBytes(encryptString);
    byte[] result = decryptBytes(raw, encryptContent);
    String s = new String(result);
    return s;
  }

  /** 同decryptString */
  public static String decrypt(String key, String encryptString) throws Exception
  {
    return decryptString(key, encryptString);
  }

  public static byte[] decrypt(String key,byte[] encryptContent) throws Exception
  {
    if (StringUtil.isEmpty(key)) {
    	throw new Exception();
    }
    byte[] raw = generateKey(key.getBytes());
    byte[] result = decryptBytes(raw, encryptContent);
    return result;
  }

  /**
   * Reads at most header.length bytes, encrypts only those and writes the ciphertext at the start
   * of target; the rest of the stream stays unread and is not closed here. An empty key or null
   * target gives false, and so does any exception, including one from a null stream.
   */
  public static boolean encryptStreamToFile(InputStream is, File target, String key)
  {
    boolean result = false;
    RandomAccessFile targetFile = null;
    if ((StringUtil.isEmpty(key)) || (target == null)) {
    	return result;
    }
    try
    {
      target.createNewFile();
      ByteArrayOutputStream buffer = new ByteArrayOutputStream();
      targetFile = new RandomAccessFile(target, "rwd");
      byte[] header = new byte['Ѐ'];
      // 网络流一次可能读不满，读满文件头或读到结尾为止
      int read = 0;
      int n;
      // With a short first read of 300 bytes, read becomes 300 and the next call fills header from
      // index 300 for header.length - 300 bytes.
      while (read < header.length && (n = is.read(header, read, header.length - read)) != -1) {
        read += n;
      }
      // An empty stream leaves read at 0, so nothing is written yet true is returned.
      if (read > 0)
      {
        buffer.write(header, 0, read);
        byte[] plain = buffer.toByteArray();
        byte[] encrypted = encrypt(key, plain);
        targetFile.seek(0L);
        targetFile.write(encrypted);
        targetFile.close();
        buffer.close();
      }
      result = true;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      LogUtils.error("AES", e.toString());
      result = false;
    }
    finally
    {
      closeQuietly(targetFile);
    }
    return result;
  }

  /**
   * DES-decrypts the source text with sourceKey, hex-decodes that plaintext, and writes it
   * AES-encrypted under newKey at offset 0 of target. Only sourceKey and target are checked first;
   * an empty newKey or any failure is logged and gives false.
   */
  public static boolean reencryptFile(File source, File target, String sourceKey, String newKey)
  {
    boolean result = false;
    RandomAccessFile targetFile = null;
    if ((StringUtil.isEmpty(sourceKey)) || (target == null)) {
    	return result;
    }
    try
    {
      FileInputStream fis = new FileInputStream(source);
      String content = StreamUtil.readToString(fis);
      String decrypted = DesUtil.decryptDes(content, sourceKey);
      byte[] decoded = HexUtil.decode(decrypted);
      ByteArrayOutputStream buffer = new ByteArrayOutputStream();
      buffer.write(decoded, 0, decoded.length);
      byte[] plain = buffer.toByteArray();
      target.createNewFile();
      ByteArrayOutputStream outBuffer = new ByteArrayOutputStream();
      targetFile = new RandomAccessFile(target, "rwd");
      byte[] encrypted = encrypt(newKey, plain);
      targetFile.seek(0L);
      targetFile.write(encrypted);
      targetFile.close();
      outBuffer.close();
      result = true;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      LogUtils.error("AES", e.toString());
      result = false;
    }
    finally
    {
      closeQuietly(targetFile);
    }
    return result;
  }

  private static void closeQuietly(RandomAccessFile f)
  {
    if (f != null) {
      try { f.close(); } catch (Exception ignored) { }
    }
  }

  /**
   * Decrypts the whole file and writes the plaintext at offset 0 of rf only when it is exactly
   * 1024 bytes long. rf is closed in every path, so the caller gives it up. Cipher errors, such as
   * a wrong key, propagate instead of returning false.
   */
  public static boolean decryptToFile(File file,RandomAccessFile rf,String key) throws BadPaddingException, Exception
  {
    boolean result = false;
    if ((StringUtil.isEmpty(key)) || (rf == null)) {
    	throw new Exception();
    }
    FileInputStream fis = new FileInputStream(file);
    try
    {
      byte[] encryptContent = new byte[fis.available()];

      ByteArrayOutputStream buffer = new ByteArrayOutputStream();

      int read = fis.read(encryptContent);
      buffer.write(encryptContent, 0, read);
      encryptContent = buffer.toByteArray();

      byte[] decrypted = decrypt(key, encryptContent);
      boolean  valid = (decrypted != null) && (decrypted.length == 1024);
      if ((valid) && (decrypted.length == 1024))
      {
        rf.seek(0L);
        rf.write(decrypted);
        result = true;
      }
      else
      {
        result = false;
      }
    }
    finally
    {
      try
      {
        rf.close();
      }
      finally
      {
        fis.close();
      }
    }
    return result;
  }

  /**
   * 由种子生成128位AES密钥：SHA1(SHA1(seed))的前16字节。
   * Android 7.0起没有Crypto提供者，不能再用SecureRandom.getInstance("SHA1PRNG", "Crypto")
   */
  public static byte[] generateKey(byte[] seed)
    throws Exception
  {
    // digest() resets the instance, so it can hash twice; the 20-byte second output is cut to 16,
    // and the same seed always gives the same key.
    MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
    byte[] state = sha1.digest(seed);
    return Arrays.copyOf(sha1.digest(state), 16);
  }

  /**
   * @param key
   *            raw AES key
   * @param content
   *            PlainText data
   * @return encrypted bytes
   */
  private static byte[] encryptBytes(byte[] key,byte[] content)
    throws BadPaddingException, Exception
  {
    SecretKeySpec keySpec = new SecretKeySpec(key, "AES"); // AES 加密算法的对称密钥规范
    Cipher cipher = Cipher.getInstance("AES"); // 提供加密功能
    // Mode 1 is Cipher.ENCRYPT_MODE; the bare "AES" string leaves mode and padding to the
    // provider, so decryptBytes must request the same string.
    cipher.init(1, keySpec);// 初始化Cipher
    byte[] bytes = cipher.doFinal(content);
    return bytes;
  }

  private static byte[] decryptBytes(byte[] key,byte[] encryptContent) throws Exception
  {
    SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
    Cipher cipher = Cipher.getInstance("AES");
    cipher.init(2, keySpec);
    byte[] byteArray = cipher.doFinal(encryptContent);
    return byteArray;
  }

  private static byte[] hexToBytes(String hexString)
  {
    int len = hexString.length() / 2;
    byte[] result = new byte[len];

    for (int i = 0; i < len; i++) {
      // Each pair is parsed to 0..255 and narrowed, e.g. "A7" gives 167, stored as -89.
      int tmp = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16).intValue();
      result[i] = ((byte)tmp);
    }

    return result;
  }

  public static String bytesToHex(byte[] chars) {
    String result = "";
    if (chars != null) {
      StringBuffer hex = new StringBuffer(2 * chars.length);
      for (int i = 0; i < chars.length; i++) {
        appendHexByte(hex, chars[i]);
      }
      result = hex.toString();
    }
    return result;
  }

  private static void appendHexByte(StringBuffer buf, byte b) {
    // The mask removes sign extension: -89 >> 4 is -6, and -6 & 0xF is 10, giving 'A', then -89 &
    // 0xF is 7, so the output is "A7".
    buf.append("0123456789ABCDEF".charAt(b >> 4 >> 0 & 0xF)).append(
        "0123456789ABCDEF".charAt(b & 0xF));
  }
}
