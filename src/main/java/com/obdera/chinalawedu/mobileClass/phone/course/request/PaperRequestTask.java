/*
 * Builds a signed request for one test paper and queues it on the application's Volley queue. On
 * success, the response listener hands the stream to a parse thread, which fills timeList and
 * reports through handler. The task object is shared with both listeners. They read its
 * package-visible handler and timeList fields.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.request;

import android.os.Handler;

import com.obdera.chinalawedu.mobileClass.phone.player.request.PaperRequest;
import com.obdera.chinalawedu.mobileClass.phone.course.entity.SeekPosition;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.AppConfig;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.lib.crypto.Md5Util;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**   
 * @Description: 请求测验数据的任务
 */
public class PaperRequestTask implements Runnable {
	private String cwareId, paperId;
	List<SeekPosition> timeList;
	Handler handler;

	public PaperRequestTask(Handler handler, String paperId, String courseId,
			List<SeekPosition> timeList) {
		this.handler = handler;
		this.paperId = StringUtil.normalize(paperId);
		this.cwareId = courseId;
		this.timeList = timeList;
	}

	@Override
	public void run() {
		String time = DateUtil.formatDateTime(new Date());
		// The signature is the MD5 hex digest of courseware id, paper id, the formatted time and a
		// constant string, joined in that order. The same time string is sent as keytime, so the
		// signature and keytime must both come from this one call.
		String key = Md5Util.md5Hex(cwareId + paperId + time + "API_KEY_PLACEHOLDER");
		Map<String, String> params = new HashMap<String, String>();
		params.put("cwareID", cwareId);
		params.put("id", paperId);
		params.put("keytime", time);
		params.put("key", key);
		// The endpoint is the classapi base property followed by the paper-interface path
		// property. StringUtil.buildUrl appends the four parameters.
		String url = StringUtil.buildUrl(AppConfig.getInstance().getProperties().getProperty("classapi")
				+ AppConfig.getInstance().getProperties().getProperty("COURSE_NEW_PAPER_INTEFACE"), params);
		// Method 0 is Volley's GET. Results come back through the two listeners, which keep a
		// reference to this task.
		BaseApplication.getInstance().addToRequestQueue(new PaperRequest(0, url,
				new PaperResponseListener(this), new PaperErrorListener(this)));
	}
}
