/*
 * Reads the upload-finished packet from the PC, keeping the record, course-ware and video ids, and
 * builds the acknowledgement tagged with type 4.
 */
package be.mirenia.swiftp.protocol;

import com.obdera.frame.log.LogUtils;
import com.obdera.lib.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FinishUploadMessage {
	private final static String TAG = FinishUploadMessage.class.getSimpleName(); // 此消息类的日志tag，方便使用

	public String recordId;
	public String cwareId;
	public String videoId;

	public FinishUploadMessage() {

	}

	public byte[] encode(String filePath) {
		JSONObject json = new JSONObject();
		try {
			json.put("Status", "OK");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The reply is the digit 4 followed by a JSON object whose Status is OK.
		return (4 + json.toString()).getBytes();
	}

	public void parse(String rawData) {
		if (StringUtil.isEmpty(rawData)) {
			return;
		}
		int length = rawData.length();
		if (length <= 0) {
			return;
		}
		// Skips the one-character type prefix. If a key is missing, parsing stops there and later
		// ids stay null.
		String jsonStr = rawData.substring(1, length);
		LogUtils.info(TAG, jsonStr);
		String result = null;
		try {
			JSONObject json = new JSONObject(jsonStr);

			result = json.getString("Id");
			recordId = result;

			result = json.getString("CWareID");
			cwareId = result;

			result = json.getString("VideoID");
			videoId = result;

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
