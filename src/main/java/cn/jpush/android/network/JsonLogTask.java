/*
 * Runnable that writes a held JSONObject to the info log through Logger, using one decoded string
 * as the tag and another as the message prefix.
 */
package cn.jpush.android.network;

import org.json.JSONException;
import org.json.JSONObject;

final class JsonLogTask implements Runnable {
    /**
     * Decoded once at class load: index 1 is the log tag, and index 0 is the text placed before
     * the JSON.
     */
    private static final String[] logStrings = {decode(""), decode("")};
    final JSONObject json;

    JsonLogTask(JSONObject jSONObject) {
        this.json = jSONObject;
    }

    // Strings are stored XOR-encoded with a five-value rolling key.
    private static String decode(String string) {
        char[] chars = string.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 122;
                    break;
                case 1:
                    key = 11;
                    break;
                case 2:
                    key = 15;
                    break;
                case 3:
                    key = 4;
                    break;
                default:
                    key = 16;
                    break;
            }
            chars[index] = (char) (key ^ chars[index]);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    @Override
    public final void run() {
        try {
            // Indented output, one space per nesting level, is tried first; Logger drops it unless
            // logging is on and the level threshold is 4 or lower.
            Logger.info(JsonLogTask.logStrings[1], JsonLogTask.logStrings[0] + this.json.toString(1));
        }
        catch (JSONException e) {
            Logger.info(JsonLogTask.logStrings[1], JsonLogTask.logStrings[0] + this.json.toString());
        }
    }
}
