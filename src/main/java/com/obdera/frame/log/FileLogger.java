/*
 * Logger that appends each entry to a per-day file inside a "log" folder. The folder sits under
 * the app's external files directory, or under the internal files directory when external storage
 * is unavailable. Each call opens the file, appends one UTF-8 line and closes it. The method is
 * synchronized, so lines from different threads don't interleave and the two shared date formats
 * are used by only one thread at a time.
 */
package com.obdera.frame.log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import android.content.Context;
import android.util.Log;

/**
 * 记录到文件：应用目录下log/yyyy-MM-dd.log，每天一个文件
 */
public class FileLogger implements Logger {

	/**
	 * Indexed by android.util.Log level: VERBOSE is 2 and gives 'V', and so on up to ASSERT, which
	 * is 7 and gives 'A'; indexes 0 and 1 give '?'.
	 */
	private static final String LEVELS = "??VDIWEA";

	private final File logDir;
	private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

	public FileLogger(Context context) {
		File base = context.getExternalFilesDir(null);
		if (base == null) {
			base = context.getFilesDir();
		}
		logDir = new File(base, "log");
	}

	@Override
	public synchronized void log(int level, String tag, String msg) {
		// When the folder can't be created, the entry is dropped without notice.
		if (!logDir.exists() && !logDir.mkdirs()) {
			return;
		}
		Date now = new Date();
		File file = new File(logDir, dayFormat.format(now) + ".log");
		// Example: Log.WARN (5) gives 'W'; levels outside 0 to 7 also print '?'.
		char lv = level >= 0 && level < LEVELS.length() ? LEVELS.charAt(level) : '?';
		Writer writer = null;
		try {
			writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
			writer.write(timeFormat.format(now) + " " + lv + "/" + tag + ": " + msg + "\n");
		} catch (IOException e) {
			Log.w("FileLogger", "写日志文件失败：" + e.toString());
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
