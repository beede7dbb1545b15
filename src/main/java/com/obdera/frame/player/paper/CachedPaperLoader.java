/*
 * Paper loader that stores downloaded notes and time points under cacheDir. Old-interface HTML
 * goes to PaperHtmlThread, which rewrites image paths and then requests time points. New-interface
 * XML is parsed here, marked loaded and ready, and handed to TimelistSaveThread. Time-point
 * streams go to TimepointSaveThread. A failed new-interface response falls back to the old URL
 * when oldUrl is set, and otherwise to requestKcjy.
 */
package com.obdera.frame.player.paper;

import android.content.Context;

import com.obdera.R;
import com.obdera.frame.log.LogUtils;
import com.obdera.lib.util.StringUtil;

import java.io.InputStream;
import java.util.Map;

/**
 * 讲义管理器，下载的讲义及时间点保存到本地缓存目录
 */
public class CachedPaperLoader extends PaperLoader {

    /**
     * 缓存目录
     */
    protected String cacheDir;

    /**
     * 保存讲义文件时使用的参数
     */
    protected String paperId2;

    /**
     * 初始化<br />
     * 可以从各种教学接口获得相关参数
     *
     * @param cachePath 缓存目录
     * @param paperId   课件id
     */
    public CachedPaperLoader(Context context, String cwareId, String pathUrl, String paperId, String cachePath,
                             String paperId2) {
        this.context = context;
        this.paperId = paperId;
        this.cwareId = cwareId;
        this.pathUrl = pathUrl;
        this.cacheDir = cachePath;
        // paperId2 is the extra argument the save threads pass to FileUtil.writeTextFile when
        // writing paper.xml.
        this.paperId2 = paperId2;
    }

    /**
     * 旧接口下载到讲义替换图片url为本地目录，保存到本地
     */
    @Override
    public void onPaperStreamLoaded(InputStream inputStream) {
        if (inputStream != null) {
            new PaperHtmlThread(this, inputStream).start();
        } else {
            LogUtils.error("Paper", context.getString(R.string.player_error_old_paper));
        }
    }

    /**
     * 新接口下载到讲义，loaded和ready设为true，并在后台保存到本地
     */
    @Override
    protected void onNewPaperStreamLoaded(InputStream paperStream) {
        if (paperStream != null) {
            Map<String, Object> map = PaperXml.parsePaper(paperStream);
            // A null map means the parser failed before reading any content; a map whose code is
            // not 1 gets the same fallback below.
            if (map == null) {
                LogUtils.error("Paper", context.getString(R.string.player_error_new_paper));
                if (StringUtil.isNotEmpty(oldUrl)) {
                    requestOldPaper(oldUrl);
                } else {
                    requestKcjy();
                }
                return;
            }
            String code = (String) map.get("code");
            // 如果返回码为1则保存并显示到界面
            if (!code.equals("1")) {
                LogUtils.error("Paper", context.getString(R.string.player_error_new_paper));
                if (StringUtil.isNotEmpty(oldUrl)) {
                    requestOldPaper(oldUrl);
                } else {
                    requestKcjy();
                }
                return;
            }
            // The flags are set before the disk save starts, so the content is usable while images
            // and files are still being written.
            loaded = true;
            ready = true;
            LogUtils.info("Paper", "请求新讲义成功并显示");

            // 讲义转成div并保存到本地
            content = (String) map.get("paper");
            if (StringUtil.isNotEmpty(content)) {
                // Image downloads and file writes happen on the thread; an empty paper text skips
                // all of them, including the time-point file.
                new TimelistSaveThread(this, map).start();
            } else {
                LogUtils.error("Paper", context.getString(R.string.player_error_new_paper));
            }
        }
    }

    /**
     * 下载到时间点并保存到本地
     */
    @Override
    protected void onTimedPaperStreamLoaded(InputStream inputStream, String paperType) {
        if (inputStream != null) {
            // The paper type is passed where TimepointSaveThread expects a div id, so it is what
            // the time listener receives.
            new TimepointSaveThread(this, inputStream, paperType).start();
        } else {
            LogUtils.error("Paper", context.getString(R.string.player_error_old_paper));
        }
    }

}
