/*
 * Holds the fields of one report and turns them into a JSON string; the key names come from a
 * twelve-entry table filled by the static initializer. toJson nests the extras parsed as JSON, the
 * app key, the device id and a fixed 0 in an inner object, then adds that object to an outer one
 * with alias, channel, tags, type, timestamp and a fixed 3. Empty string fields are left out
 * rather than written. Only the message id has a getter here.
 */
package cn.jpush.android.storage;

import cn.jpush.android.network.StringUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReportInfo implements Serializable {
    /**
     * Slots 0 to 10 name JSON keys, and slot 11 is the starting value of dateText and timeText.
     */
    private static final String[] keys;
    private String alias;
    private String appKey;
    /**
     * Starts empty, so toJson leaves the channel key out unless the value is changed.
     */
    private String channel = "";
    /**
     * Instance initializers run after the static initializer, so keys is already filled when this
     * reads it.
     */
    private String dateText = keys[11];
    private String deviceId;
    private String extras;
    private String message = "";
    private long msgIdValue = 0;
    private int status = 1;
    private String tags = "";
    private long timestamp;
    private String timeText = keys[11];
    private int type = 1;

    /**
     * Writes the pair only when StringUtils.isEmpty says the value is not empty, so empty fields
     * leave no key at all.
     */
    private static void putIfNotEmpty(String key, String value, JSONObject json) throws JSONException {
        if (!StringUtils.isEmpty(value)) {
            json.put(key, value);
        }
    }

    /**
     * Builds the inner object before putting it into the outer one, so the outer object gets it
     * only if the extras parse. If extras are not valid JSON, the exception is thrown before
     * anything is put into the outer object, and the result is "{}".
     */
    public final String toJson() {
        JSONObject json = new JSONObject();
        try {
            JSONObject deviceInfo = new JSONObject();
            if (!StringUtils.isEmpty(this.extras)) {
                deviceInfo.put(keys[9], new JSONObject(this.extras));
            }
            putIfNotEmpty(keys[2], this.appKey, deviceInfo);
            putIfNotEmpty(keys[4], this.deviceId, deviceInfo);
            putIfNotEmpty(keys[2], this.appKey, deviceInfo);
            // The inner object always carries the constant 0 under keys[5].
            deviceInfo.put(keys[5], 0);
            json.put(keys[8], deviceInfo);
            putIfNotEmpty(keys[7], this.alias, json);
            putIfNotEmpty(keys[10], this.channel, json);
            putIfNotEmpty(keys[0], this.tags, json);
            // Type and timestamp are always written, even when timestamp is still 0.
            json.put(keys[3], this.type);
            json.put(keys[1], this.timestamp);
            json.put(keys[6], 3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Returns msgIdValue, which starts at 0.
     */
    public final long getMsgId() {
        return this.msgIdValue;
    }

    // Decodes the obfuscated key table with a rotating XOR key
    static {
        // Twelve slots; each pass of the outer loop turns one string back and stores it.
        String[] decoded = new String[12];
        int index = 0;
        String encoded = "";
        int state = -1;
        outer:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int skipDecode;
            // Strings longer than one char check their length first; either path reaches the XOR
            // step before storing.
            if (length <= 1) {
                skipDecode = 0;
            } else {
                skipDecode = 1;
            }
            while (true) {
                if (skipDecode == 0) {
                    int step = pos;
                    char[] buffer = chars;
                    while (true) {
                        char ch = buffer[pos];
                        int xorKey;
                        // The key is picked by position modulo 5, from a different five-value
                        // cycle than the string table of InAppView.
                        switch (step % 5) {
                            case 0:
                                xorKey = 94;
                                break;
                            case 1:
                                xorKey = 89;
                                break;
                            case 2:
                                xorKey = 90;
                                break;
                            case 3:
                                xorKey = 21;
                                break;
                            default:
                                xorKey = 124;
                                break;
                        }
                        buffer[pos] = (char) (xorKey ^ ch);
                        pos = step + 1;
                        // For a nonzero length only one char changes per step before the position
                        // is checked again.
                        if (length != 0) {
                            break;
                        }
                        buffer = chars;
                        step = pos;
                        pos = length;
                    }
                    skipDecode = 1;
                    continue;
                }
                if (length <= pos) {
                    String value = new String(chars).intern();
                    // State k fills slot k + 1, and the default branch fills slot 0 on the first
                    // pass.
                    switch (state) {
                        case 0:
                            decoded[index] = value;
                            index = 2;
                            encoded = "";
                            state = 1;
                            continue outer;
                        case 1:
                            decoded[index] = value;
                            index = 3;
                            encoded = "";
                            state = 2;
                            continue outer;
                        case 2:
                            decoded[index] = value;
                            index = 4;
                            encoded = "";
                            state = 3;
                            continue outer;
                        case 3:
                            decoded[index] = value;
                            index = 5;
                            encoded = "";
                            state = 4;
                            continue outer;
                        case 4:
                            decoded[index] = value;
                            index = 6;
                            encoded = "";
                            state = 5;
                            continue outer;
                        case 5:
                            decoded[index] = value;
                            index = 7;
                            encoded = "";
                            state = 6;
                            continue outer;
                        case 6:
                            decoded[index] = value;
                            index = 8;
                            encoded = "";
                            state = 7;
                            continue outer;
                        case 7:
                            decoded[index] = value;
                            index = 9;
                            encoded = "";
                            state = 8;
                            continue outer;
                        case 8:
                            decoded[index] = value;
                            index = 10;
                            encoded = "";
                            state = 9;
                            continue outer;
                        case 9:
                            decoded[index] = value;
                            index = 11;
                            encoded = "";
                            state = 10;
                            continue outer;
                        case 10:
                            decoded[index] = value;
                            // keys is assigned once, after slot 11 is filled.
                            keys = decoded;
                            break outer;
                        default:
                            decoded[index] = value;
                            index = 1;
                            encoded = "";
                            state = 0;
                            continue outer;
                    }
                }
                skipDecode = 0;
            }
        }
    }
}
