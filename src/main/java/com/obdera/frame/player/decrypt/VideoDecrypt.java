/*
 * Decrypts videoDir/videofile.dat with AES using the given key, writing the plain bytes into the
 * existing videoDir/videofile.mp4 through AesUtil.decryptToFile.
 */
package com.obdera.frame.player.decrypt;

import android.content.Context;

import com.obdera.lib.crypto.AesUtil;
import com.obdera.lib.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import javax.crypto.BadPaddingException;

/**
 * 视频解密类
 */
public class VideoDecrypt {

	/**
	 * 根据密钥、加密文件key解密视频文件
	 * 
	 * @throws Exception
	 * @return true|false 解密文件是否成功
	 * @throws IOException
	 * @throws BadPaddingException
	 */
	public static boolean decryptVideo(Context context, String videoDir,
			String videoKey) throws BadPaddingException, IOException, Exception {
		// An empty key or directory returns false. A missing .dat raises BadPaddingException and a
		// missing .mp4 raises IOException, so the two missing-file cases surface as different
		// exception types.
		if (!StringUtil.isNotEmpty(videoKey) || !StringUtil.isNotEmpty(videoDir)) {
			return false;
		}
		File encryfile = new File(videoDir, "videofile.dat");
		File mp4file = new File(videoDir, "videofile.mp4");
		// 检查加密文件、视频文件是否存在
		if (!encryfile.exists()) {
			throw new BadPaddingException();
		}
		if (!mp4file.exists()) {
			throw new IOException();
		}

		// Mode "rwd" makes each write to the file's content go synchronously to storage.
		RandomAccessFile out = new RandomAccessFile(mp4file, "rwd");
		// 开始解密
		return AesUtil.decryptToFile(encryfile, out, videoKey);

	}

}
