/*
 * Background job for old-interface notes. It reads the HTML stream, rewrites image paths to local
 * files under cacheDir, downloads every image, writes paper.xml and then requests time points for
 * that file.
 */
package com.obdera.frame.player.paper;

import com.obdera.frame.log.LogUtils;
import com.obdera.lib.util.FileDownloader;
import com.obdera.lib.util.FileUtil;
import com.obdera.lib.util.StreamUtil;
import com.obdera.lib.util.StringUtil;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 保存讲义<br />
 * 自动保存并请求时间点
 *
 */
class PaperHtmlThread extends Thread {

    private final InputStream inputStream;
    final CachedPaperLoader loader;

    PaperHtmlThread(CachedPaperLoader loader, InputStream inputStream) {
        super();
        this.loader = loader;
        this.inputStream = inputStream;
    }

    @Override
    public void run() {
        // The imageapi property is passed to the image conversion together with pathUrl and the
        // cache directory.
        String oldServer = loader.properties.getProperty("imageapi");

        String html = StreamUtil.streamToString(inputStream);
        // 下载讲义图片并转换讲义内部图片相对路径
        HashMap<String, Object> paperMap = PaperUtil.resolveHtmlImages(html, loader.pathUrl, loader.cacheDir,
                oldServer);
        // 同步下载讲义图片
        if (paperMap != null) {
            html = (String) paperMap.get("html");
            HashMap<String, String> remotePicMap = (HashMap<String, String>) paperMap.get("map");
            // Each key is a remote image and its value is the local target; the downloads run one
            // after another on this thread before the file is written.
            for (Map.Entry<String, String> entry : remotePicMap.entrySet()) {
                FileDownloader.downloadFile(entry.getKey(), entry.getValue());
            }
            // 生成paper.xml文件
            String paperPath = loader.cacheDir + File.separator + "paper.xml";

            if (FileUtil.writeTextFile(paperPath, html, loader.paperId2)) {
                LogUtils.info("Paper", "成功下载并保存讲义成功，目录=" + paperPath);
                // When a paper type is set, the timed request is used, and otherwise the plain
                // time request; both receive the saved path.
                if (StringUtil.isNotEmpty(loader.paperType)) {
                    loader.requestTimedPaper(loader.paperType, paperPath);
                } else {
                    loader.requestTime(paperPath);
                }
            }
        }
    }

}
