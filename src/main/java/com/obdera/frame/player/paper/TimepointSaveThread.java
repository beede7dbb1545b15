/*
 * Writes a raw time-point XML stream to timepoint.xml in the cache directory and, on success,
 * passes its divId value to the loader's time listener.
 */
package com.obdera.frame.player.paper;

import com.obdera.frame.log.LogUtils;
import com.obdera.lib.util.FileUtil;
import com.obdera.lib.util.StreamUtil;

import java.io.File;
import java.io.InputStream;

/**
 * 保存时间点<br />
 */
class TimepointSaveThread extends Thread {

    private final InputStream inputStream;
    private final String divId;

    final CachedPaperLoader loader;

    TimepointSaveThread(CachedPaperLoader loader, InputStream inputStream, String divId) {
        super();
        this.loader = loader;
        this.inputStream = inputStream;
        this.divId = divId;
    }

    @Override

    public void run() {

        // The whole stream is read into memory before it is written.
        String xmlString = StreamUtil.streamToString(inputStream);
        String timepointPath = loader.cacheDir + File.separator + "timepoint.xml";

        // If the write fails, nothing is logged and the listener is not called.
        if (FileUtil.writeTextFile(timepointPath, xmlString, "")) {
            LogUtils.info("Paper", "成功下载并保存讲义时间点成功，目录=" + timepointPath);
            if (loader.timeListener != null) {
                loader.timeListener.onPaperChanged(divId);
            }
        }

    }

}
