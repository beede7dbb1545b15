/*
 * Handles the PC's request to start uploading course-ware. Parse reads the record, course-ware and
 * video ids and their names, and keeps the prefix-free JSON text. Encode builds the type-3 status
 * reply.
 */
package be.mirenia.swiftp.protocol;

import com.obdera.frame.log.LogUtils;
import com.obdera.lib.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadRequestMessage {

	private final static String TAG = DownloadRequestMessage.class.getSimpleName(); // 此消息类的日志tag，方便使用

	public String recordId;
	public String cwareId; // 课程编号
	public String videoId; // 视频编号
    public String cwareName; // 课程名称
    public String videoName; // 视频名称
	/**
	 * The JSON text without its type digit, so the caller can pass the whole request on unchanged.
	 */
	public String rawData;

	public DownloadRequestMessage() {

	}

	public byte[] encode(String status) {
		// A null or empty status becomes OK, so the accepting reply is 3{"Status":"OK"}.
		if (StringUtil.isEmpty(status)) {
			status = "OK";
		}

		JSONObject json = new JSONObject();
		try {
			json.put("Status", status);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return (3 + json.toString()).getBytes();
	}

	public void parse(String data) {
		if (StringUtil.isEmpty(data)) {
			return;
		}
		int length = data.length();
		if (length <= 0) {
			return;
		}
        // Set before the JSON is parsed, so it holds the text even when parsing then fails.
        rawData = data.substring(1, length);
        LogUtils.info(TAG, rawData);
		String result = null;
		try {
			JSONObject json = new JSONObject(rawData);
			result = json.getString("Id");
			recordId = result;

			result = json.getString("CWareID");
			cwareId = result;

			result = json.getString("VideoID");
			videoId = result;

            result = json.getString("CwareName");
            cwareName = result;

            result = json.getString("VideoName");
            videoName = result;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
