/*
 * Parses the PC's discovery broadcast and builds the reply that carries this device's id. The
 * broadcast is a one-digit type followed by a JSON object. Parse fills the public fields, which
 * the caller reads afterwards.
 */
package be.mirenia.swiftp.protocol;

import be.mirenia.swiftp.FsService;

import com.obdera.frame.log.LogUtils;
import com.obdera.lib.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PC端广播包对应数据类
 * 
 */
public class BroadcastMessage {

    private final static String TAG = FsService.class.getSimpleName(); // 日志tag

    public String domain; // 域名
    public String downVersion; // 版本
    public String serverId; // serverId
    public String code; // pc端code
    public String uid; // uid

    /**
     * 空包构造器
     */
    public BroadcastMessage() {
        // 空构造器
    }

    /**
     * 编码
     */
    public byte[] encode(String deviceId) {
        JSONObject json = new JSONObject();
        try {
            json.put("Type", "A");
            json.put("DeviceID", deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The int 0 is joined to the JSON text, so the reply is the character 0 followed by an
        // object whose Type is A and whose DeviceID is the given id.
        return (0 + json.toString()).getBytes();
    }

    /** 解析 */
    public void parse(String rawData) {
        if (StringUtil.isEmpty(rawData)) {
            return;
        }
        int length = rawData.length();
        if (length <= 0) {
            return;
        }
        // Drops the leading type digit, so for "0{...}" only "{...}" is parsed.
        String jsonStr = rawData.substring(1, length);
        LogUtils.info(TAG, jsonStr);
        String result = null;
        try {
            JSONObject json = new JSONObject(jsonStr);
            // getString throws when a key is absent. Fields read before that key keep their new
            // values, and those after it stay null.
            result = json.getString("Id");
            serverId = result;

            result = json.getString("Code");
            code = result;

            result = json.getString("Uid");
            uid = result;

            result = json.getString("Domain");
            domain = result;

            result = json.getString("DownVersion");
            downVersion = result;
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
