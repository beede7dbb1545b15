/*
 * Paper loader that keeps notes in memory only. From the old interface it takes HTML, resolves its
 * images against pathUrl and the imageapi property, stores it in content and passes it to the time
 * listener. From the new interface it takes XML, which PaperXml parses; on return code 1 the
 * content goes to the content listener and the time list to the load listener. Other codes fall
 * back to oldUrl when it is set, and otherwise to requestKcjy.
 */
package com.obdera.frame.player.paper;

import android.app.Activity;

import com.obdera.R;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.log.LogUtils;
import com.obdera.lib.util.StreamUtil;
import com.obdera.lib.util.StringUtil;

import java.io.InputStream;
import java.util.Map;

/**
 * 讲义加载管理器，完全自包含 通过新接口或旧接口获取讲义并直接回调显示，不保存到本地
 */
public class RemotePaperLoader extends PaperLoader {

    /**
     * 初始化<br />
     * 可以从各种教学接口获得相关参数
     *
     * @param pathUrl  课程的url
     * @param paperId  课件id
     */
    public RemotePaperLoader(Activity activity, String cwareId, String pathUrl, String paperId) {
        super();
        this.paperId = paperId;
        this.cwareId = cwareId;
        this.pathUrl = pathUrl;
        this.context = activity;
        // properties is read from AppConfig here because the old-interface handler needs its
        // imageapi entry.
        this.properties = AppConfig.getInstance().getProperties();
    }

    /**
     * 旧接口获取到讲义并直接回调显示
     */
    @Override
    protected void onPaperStreamLoaded(InputStream inputStream) {
        if (inputStream != null) {
            String oldServer = properties.getProperty("imageapi");
            content = PaperUtil.convertHtmlImages(StreamUtil.streamToString(inputStream), pathUrl, oldServer);
            if (StringUtil.isNotEmpty(content)) {
                loaded = true;
                LogUtils.info("Paper", "请求旧讲义成功并显示");
                // Old-interface content sets loaded but clears ready, unlike a successful
                // new-interface load, which sets both.
                ready = false;
                if (timeListener !=null){
                    // The HTML itself, not a path or a div id, goes to the time listener.
                    timeListener.onPaperChanged(content);
                }
            } else {
                LogUtils.error("Paper", context.getString(R.string.player_error_old_paper));
            }
        } else {
            LogUtils.error("Paper", context.getString(R.string.player_error_old_paper));
        }
    }

    /**
     * 新接口获取到讲义并直接回调显示
     */
    @Override
    protected void onNewPaperStreamLoaded(InputStream paperStream) {
        if (paperStream != null) {

            Map<String, Object> map = PaperXml.parsePaper(paperStream);
            String code = (String) map.get("code");
            // 如果返回码为1则显示到界面
            if ("1".equals(code)) {
                loaded = true;
                ready = true;
                LogUtils.info("Paper", "请求新讲义成功并显示");

                content = (String) map.get("paper");
                if (StringUtil.isNotEmpty(content)) {
                    if (contentListener != null) {
                        contentListener.onPaperChanged(content);
                    }
					if (loadListener != null) {
						// The load listener receives the parsed TimeNode list object.
						loadListener.onResult(map.get("timelist"));
                    }
                } else {
                    LogUtils.error("Paper", context.getString(R.string.player_error_new_paper));
                }
            } else {
                LogUtils.error("Paper", context.getString(R.string.player_error_new_paper));
                if (StringUtil.isNotEmpty(oldUrl)) {
                    requestOldPaper(oldUrl);
                } else {
                    requestKcjy();
                }
            }
        }
    }

    /**
     * This loader ignores timed-paper streams.
     */
    @Override
    protected void onTimedPaperStreamLoaded(InputStream inputStream, String paperType) {
    }
}
