/*
 * Background save for new-interface notes. It downloads the images referenced by loader.content,
 * writes the rewritten HTML to paper.xml and tells the content listener its path. It then writes
 * the parsed time list to timepoint.xml and hands the list to the load listener.
 */
package com.obdera.frame.player.paper;

import com.obdera.frame.log.LogUtils;
import com.obdera.lib.util.FileDownloader;
import com.obdera.lib.util.FileUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 保存讲义及时间点<br />
 */
class TimelistSaveThread extends Thread {

    private final Map resultMap;

    final CachedPaperLoader loader;

    TimelistSaveThread(CachedPaperLoader loader, Map resultMap) {
        super();
        this.loader = loader;
        this.resultMap = resultMap;
    }

    @Override
    public void run() {
        // 下载讲义图片
        HashMap<String, Object> paperMap = PaperUtil.mapRemoteImages(loader.content, loader.cacheDir);
        HashMap<String, String> remotePicMap = (HashMap<String, String>) paperMap.get("map");
        for (Map.Entry<String, String> entry : remotePicMap.entrySet()) {
            // The downloads are sequential and finish before paper.xml is written.
            FileDownloader.downloadFile(entry.getKey(), entry.getValue());
        }
        // 保存讲义
        String path = loader.cacheDir + File.separator + "paper.xml";
        String pageContent = (String) paperMap.get("html");
        if (FileUtil.writeTextFile(path, pageContent, loader.paperId2)) {
            LogUtils.info("Paper", "成功下载并保存讲义成功，目录=" + path);
            if (loader.contentListener != null) {
                loader.contentListener.onPaperChanged(path);
            }
        }

        // 处理并保存时间点

        List<TimeNode> list = (List<TimeNode>) resultMap.get("timelist");
        // The time list is written and delivered even when saving paper.xml failed.
        String timelistPath = loader.cacheDir + File.separator + "timepoint.xml";
        PaperXml.writeTimelist(list, new File(timelistPath));
        if (loader.loadListener != null) {
            // The listener gets the list object itself, not the file path.
            loader.loadListener.onResult(resultMap.get("timelist"));
        }
    }

}
