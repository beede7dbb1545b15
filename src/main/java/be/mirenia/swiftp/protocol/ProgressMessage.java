/*
 * Holds a progress report from the PC. Parse strips the one-digit type prefix and reads the
 * record, course-ware and video ids and the progress value, all as strings, without building a
 * reply.
 */
package be.mirenia.swiftp.protocol;

import com.obdera.frame.log.LogUtils;
import com.obdera.lib.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/** 下载进度包 */
public class ProgressMessage {
	private final static String TAG = ProgressMessage.class.getSimpleName(); // 此消息类的日志tag，方便使用

	public String recordId;
	public String cwareId;
	public String videoId;
	public String progress;

	public void parse(String rawdata) {
		if (StringUtil.isEmpty(rawdata)) {
			return;
		}
		int length = rawdata.length();
		if (length <= 0) {
			return;
		}
		String jsonStr = rawdata.substring(1, length);
		LogUtils.info(TAG, jsonStr);
		String value = null;
		try {
			JSONObject valueJson = new JSONObject(jsonStr);
			// A missing key throws at that point, so the fields after it remain null; the
			// exception is only printed.
			value = valueJson.getString("Id");
			recordId = value;

			value = valueJson.getString("CWareID");
			cwareId = value;

			value = valueJson.getString("VideoID");
			videoId = value;

			value = valueJson.getString("Progress");
			progress = value;
		} catch (JSONException ex) {
            ex.printStackTrace();
		}
	}
}
