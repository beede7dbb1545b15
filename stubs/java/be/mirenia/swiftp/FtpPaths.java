/*
 * Stand-in for the SwiFTP path settings be.mirenia.swiftp.FtpPaths (SwiFTP is not served by any
 * registry). getUploadDir is the folder the FTP server would write uploaded files to: its root,
 * the external storage directory.
 */
package be.mirenia.swiftp;

import android.os.Environment;

import java.io.File;

public class FtpPaths {

	public static File getUploadDir() {
		return Environment.getExternalStorageDirectory();
	}
}
