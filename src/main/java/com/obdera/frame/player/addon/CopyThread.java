/*
 * Copies the downloaded libarm.so from the service's libDir into service.libArmPath on its own
 * thread. It then broadcasts cmd 8 on success or -1 on failure. In both cases it clears the
 * service's busy flag and stops the service.
 */
package com.obdera.frame.player.addon;

import android.content.Intent;

import com.obdera.lib.util.FileUtil;

import java.io.File;
import java.io.IOException;

class CopyThread extends Thread {



	final AddonDownloadService service;

	CopyThread(AddonDownloadService service) {

		this.service = service;
		
	}

	@Override
	public void run() {

		// 创建指定路径的文件夹
		FileUtil.createDirectory(service.libArmPath);
		File vitamioARMFile = new File(service.libArmPath, "libarm.so");
		try {
			// A failure to create the empty target is only logged; the exists() check below then
			// sends it down the failure path.
			vitamioARMFile.createNewFile();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// 将下载好的文件拷贝到正式文件中去
		File tmpFile = new File(service.libDir, "libarm.so");
		if (vitamioARMFile.exists()) {
			if (FileUtil.copyFile(tmpFile, vitamioARMFile)) {
				Intent intent = new Intent();
				intent.setAction("com.obdera.libarm.downlaod");
				intent.putExtra("cmd", 8);
				service.sendBroadcast(intent);
			} else {
				Intent intent = new Intent();
				intent.setAction("com.obdera.libarm.downlaod");
				intent.putExtra("cmd", -1);
				service.sendBroadcast(intent);
			}
		} else {
			Intent intent = new Intent();
			intent.setAction("com.obdera.libarm.downlaod");
			intent.putExtra("cmd", -1);
			service.sendBroadcast(intent);
		}
		service.busy = false;
		service.stopSelf();
	}
}
