/*
 * Stand-in for the SwiFTP FTP server service be.mirenia.swiftp.FsService (SwiFTP is not served by
 * any registry). The FTP server is not rebuilt: this Service accepts no connections. The app's own
 * PC-transfer code only names the class (for its log tag).
 */
package be.mirenia.swiftp;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FsService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
