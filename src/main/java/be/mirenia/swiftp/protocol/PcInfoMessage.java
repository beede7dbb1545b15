/*
 * Parses the PC's heartbeat packet, keeping its record id and PC name. It also builds the type-1
 * reply that tells the PC this device's name.
 */
package be.mirenia.swiftp.protocol;

import com.obdera.frame.log.LogUtils;
import com.obdera.lib.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/** PC的响应包 */
public class PcInfoMessage {
	private final static String TAG = PcInfoMessage.class.getSimpleName(); // 此消息类的日志tag，方便使用
	public String recordId;
	public String pcName; // pc的名字

	public byte[] encode(String mobileName) {
		byte[] ret = null;
		// With a null or empty name this returns null, and the sender skips null buffers, so no
		// reply goes out.
		if (StringUtil.isEmpty(mobileName)) {
			return ret;
		}

		JSONObject json = new JSONObject();
		try {
			json.put("MobileName", mobileName);
		} catch (JSONException ex) {
            ex.printStackTrace();
		}
		return (1 + json.toString()).getBytes();
	}

	public void parse(String rawData) {
		if (StringUtil.isEmpty(rawData)) {
			return;
		}
		int length = rawData.length();
		if (length <= 0) {
			return;
		}
		// Drops the type digit. If PcName is missing, pcName stays null, while recordId is still
		// set.
		String jsonStr = rawData.substring(1, length);
		LogUtils.info(TAG, jsonStr);
		String value = null;
		try {
			JSONObject valueJson = new JSONObject(jsonStr);
			value = valueJson.getString("Id");
			recordId = value;

			value = valueJson.getString("PcName");
			pcName = value;
		} catch (JSONException ex) {
            ex.printStackTrace();
		}
	}

}
