/*
 * Turns a JSON push payload into a message object and routes it to a handler chosen by the
 * payload's type and a nested action code. The four-argument a builds an a_2 that holds the id,
 * type, delay settings and extra strings. a(Context,a_2) then reads the type: for type 2 a valid
 * URL goes to a background p thread, which downloads text and passes it back into
 * a(Context,String); for types 1, 3 and 4 the action code 0 to 3 in a nested object picks one of
 * four d subclasses. Most failures report code 996 with the message id through
 * cn.jpush.android.service.a_2.a.
 */
package cn.jpush.android.a;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.network.aj;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A dispatcher class to dispatch messages of different types.
 */
public final class o {
    /**
     * Keys and text used by every method, each looked up by index, so the order of entries must
     * stay fixed; the static block below fills it once when the class loads.
     */
    private static final String[] a;

    static {
        // Each entry is decoded in place with a repeating five-value XOR key; XOR undoes itself,
        // so the same loop also encodes a new entry.
        String[] encoded = new String[]{
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", ""
        };
        String[] strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            // XOR every character with a rotating five-value key
            do {
                int key;
                // The key is picked by position modulo 5; for example, position 7 gives 7 % 5 = 2,
                // so key 28.
                switch (position % 5) {
                    case 0:
                        key = 64;
                        break;
                    case 1:
                        key = 11;
                        break;
                    case 2:
                        key = 28;
                        break;
                    case 3:
                        key = 21;
                        break;
                    default:
                        key = 103;
                        break;
                }
                chars[position] = (char) (key ^ chars[position]);
                position++;
            } while (position < chars.length);
            // Interning makes equal decoded strings share one instance.
            strings[index] = new String(chars).intern();
        }
        a = strings;
    }

    /**
     * Parse a json message and return a message object.
     *
     * @param context Application context object
     * @param message Json message
     * @return the parsed message, or null if it could not be parsed
     */
    public static a_2 a(Context context, String message, String appKey, String contentType) {
        // Only a null context throws; empty text, or text that is not valid JSON, makes this
        // return null, and the empty case also reports 996.
        boolean enabled;

        new StringBuilder(a[20]).append(message).toString();
        aj.b();
        if (context == null) {
            throw new IllegalArgumentException(a[1]);
        }
        if (TextUtils.isEmpty(message)) {
            aj.e();
            cn.jpush.android.service.a_2.a(a[9], 996, context);
            return null;
        }
        // A table entry stands in as the id for the failure report, because the real id is only
        // known after parsing.
        JSONObject jsonObj = a(context, a[5], message);
        if (jsonObj == null) {
            aj.b();
            return null;
        }
        // The id comes from a second key when cn.jpush.android.c.l.a returns true for the first
        // value, including its default "".
        String msgId = jsonObj.optString(a[19], "");
        if (cn.jpush.android.c.l.a(msgId)) {
            msgId = jsonObj.optString(a[8], "");
        }
        // The flag must equal exactly 1; a missing flag defaults to 0, which leaves enabled false
        // and delay 0.
        enabled = jsonObj.optInt(a[16], 0) == 1;
        int delay = 0;
        if(enabled){
            delay = jsonObj.optInt(a[14], 0);
        }
        a_2 pushMessage = new a_2();
        pushMessage.c_3 = msgId;
        pushMessage.a = jsonObj;
        // Type defaults to 3 when absent, so the message still passes the 1, 3, 4 check in
        // a(Context,a_2); a(Context,String) defaults type to -1 instead.
        pushMessage.b = jsonObj.optInt(a[13], 3);
        pushMessage.e = enabled;
        pushMessage.f = delay;
        pushMessage.h = jsonObj.optString(a[7], "");
        pushMessage.i = jsonObj.optString(a[18], "");
        pushMessage.j = jsonObj.optString(a[15], "");
        pushMessage.k = jsonObj.optString(a[17], "");
        pushMessage.l_2 = appKey;
        pushMessage.m = contentType;
        pushMessage.d = jsonObj.optString(a[6], "");
        // The nested object is looked up only when l.a returns false for h. On success its two
        // strings are copied and a(true) is set; a missing or non-object value leaves them unset.
        if(!cn.jpush.android.c.l.a(pushMessage.h)){
            JSONObject jsonObject = a(context, msgId, jsonObj, a[12]);
            if (jsonObject != null) {
                pushMessage.a(jsonObject.optString(a[11], ""));
                pushMessage.S = jsonObject.optString(a[10], "");
                pushMessage.a(true);
            }
        }

        return pushMessage;
    }

    /**
     * 解析json数据
     */
    private static JSONObject a(Context context, String msgId, String message) {
        // Returns null for malformed JSON after reporting 996 under the given id.
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(message);
        } catch (JSONException e) {
            aj.i();
            cn.jpush.android.service.a_2.a(msgId, 996, context);
        }
        return jsonObj;
    }

    /**
     * 获取json对象
     */
    public static JSONObject a(Context context, String msgId, JSONObject parentObj, String name) {
        // Null is returned for a null parent (reported), an empty name (logged only), or a value
        // that is present but not an object (reported). A key that is absent or JSON null also
        // gives null silently, because isNull is checked first.
        JSONObject jsonObj = null;
        if (parentObj == null) {
            aj.d();
            cn.jpush.android.service.a_2.a(msgId, 996, context);
            return jsonObj;
        }
        if (TextUtils.isEmpty(name)) {
            aj.d();
            return jsonObj;
        }
        try {
            if (!parentObj.isNull(name))
                jsonObj = parentObj.getJSONObject(name);
        } catch (JSONException e) {
            aj.i();
            cn.jpush.android.service.a_2.a(msgId, 996, context);
        }
        return jsonObj;
    }

    /**
     * Dispatch a parsed message to display it or perform an action; type 2
     * messages are fetched from a remote url first.
     *
     * @param pushMessage the parsed message
     */
    public static void a(Context context, a_2 pushMessage) {
        // pushMessage must be non-null, since its fields are read directly.
        aj.a();
        if (context == null) {
            throw new IllegalArgumentException(a[1]);
        }

        int type = pushMessage.b;
        JSONObject jsonObj = pushMessage.a;
        String msgId = pushMessage.c_3;
        // Type 2 carries a URL in place of content; this call returns at once, and any download is
        // handled on p's thread.
        if (type == 2) { // Remote fetch message type
            String url = jsonObj.optString(a[25], "").trim();
            if (a(url)) {
                b(context, url, msgId);
            } else {
                new StringBuilder(a[21]).append(url).toString();
                aj.b();
                cn.jpush.android.service.a_2.a(msgId, 996, context);
            }
            return;
        }

        // Any other type, for example 5, reports 996 and stops here.
        if (type != 1 && type != 3 && type != 4) {
            new StringBuilder(a[26]).append(type).toString();
            aj.b();
            cn.jpush.android.service.a_2.a(msgId, 996, context);
            return;
        }

        // The same key holds the URL for type 2 and the nested object here.
        JSONObject tJson = a(context, msgId, jsonObj, a[25]);
        if (tJson == null) {
            aj.b();
            return;
        }

        d message = null;
        // A missing action defaults to -1, falls to the default branch and is reported.
        int action = tJson.optInt(a[23], -1);
        switch (action) {
            case 0:
                message = new r();
                break;
            case 1:
                message = new k();
                break;
            case 2:
                message = new u_2();
                break;
            case 3:
                message = new t();
                break;
            default:
                new StringBuilder(a[22]).append(action).toString();
                aj.d();
                cn.jpush.android.service.a_2.a(msgId, 996, context);
                return;
        }
        // Fields are copied before b(context, tJson), so the handler's parsing can read the id,
        // type, action and delay settings.
        message.c_3 = msgId;
        message.b = type;
        message.n = action;
        message.g = pushMessage.g;
        message.e = pushMessage.e;
        message.f = pushMessage.f;
        message.l_2 = pushMessage.l_2;
        message.d = pushMessage.d;
        // b parses the nested object; a(context) acts on it only when b returns true.
        boolean result = message.b(context, tJson);
        aj.a();
        if (result) {
            message.a(context);
            aj.a();
        } else {
            aj.d();
        }
    }

    /**
     * Parse a json message and dispatch it to display or perform an action;
     * type 2 messages are fetched from a remote url first.
     *
     * @param message Json message
     */
    public static void a(Context context, String message) {
        // Entry point for raw JSON, including text downloaded by p; empty text is only logged, and
        // beyond type 2 only type 1 goes on.
        new StringBuilder(a[24]).append(message).toString();
        aj.a();
        if (context == null) {
            throw new IllegalArgumentException(a[1]);
        }

        if (TextUtils.isEmpty(message)) {
            aj.e();
            return;
        }

        JSONObject jsonObj = a(context, a[9], message);
        if (jsonObj == null) {
            return;
        }
        String msgId = jsonObj.optString(a[19], "");
        if (cn.jpush.android.c.l.a(msgId)) {
            msgId = jsonObj.optString(a[8], "");
        }
        // A missing type gives -1, which is neither 2 nor 1, so the method returns without a
        // report.
        int type = jsonObj.optInt(a[13], -1);
        if (type == 2) { // Remote fetch message type
            String url = jsonObj.optString(a[25], "").trim();
            if (a(url)) {
                b(context, url, msgId);
            } else {
                new StringBuilder(a[21]).append(url).toString();
                aj.b();
                cn.jpush.android.service.a_2.a(msgId, 996, context);
            }
            return;
        }

        JSONObject tJson = null;
        // For any type other than 1, tJson stays null and the method returns silently.
        if (type == 1)
            tJson = a(context, msgId, jsonObj, a[25]);
        if (tJson == null) {
            return;
        }

        d m = null;
        int action = tJson.optInt(a[23], -1);
        switch (action) {
            case 0:
                m = new r();
                break;
            case 1:
                m = new k();
                break;
            case 2:
                m = new u_2();
                break;
            case 3:
                m = new t();
                break;
            default:
                new StringBuilder(a[22]).append(action).toString();
                aj.d();
                cn.jpush.android.service.a_2.a(msgId, 996, context);
                return;
        }
        // On this path the id, type and action are assigned only after b runs, and the delay, g,
        // l_2 and d fields are not copied.
        boolean result = m.b(context, tJson);
        aj.a();
        m.c_3 = msgId;
        m.b = type;
        m.n = action;
        if (result) {
            m.a(context);
            aj.a();
        } else {
            aj.d();
        }
    }

    /**
     * Check if the url is valid.
     *
     * @param url The url to be checked
     * @return True if the url is valid, otherwise false
     */
    public static boolean a(String url) {
        // Null or empty text gives false without a log entry; otherwise String.matches requires
        // the whole trimmed text to match the pattern.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        url = url.trim();
        boolean result = url.matches(new StringBuilder(a[4]).toString());
        if (!result) {
            new StringBuilder(a[3]).append(url).toString();
            aj.d();
        }
        return result;
    }


    /**
     * True when enabled with mode 0, or enabled with mode 1 and the network string from
     * cn.jpush.android.c.c.e equal to a[0] ignoring case; for example, enabled, mode 1 and a
     * different network give false, and when not enabled the result is always false.
     */
    public static boolean a(boolean enabled, int mode, Context context) {
        boolean isWifi = a[0].equalsIgnoreCase(cn.jpush.android.c.c.e(context));
        return (enabled && mode == 0)
                || (enabled && mode == 1 && isWifi);
    }


    /**
     * Starts the download thread and returns at once; the result is handled on that thread.
     */
    private static void b(Context context, String url, String msgId) {
        new StringBuilder(a[2]).append(url).toString();
        aj.a();
        if (context == null) {
            throw new IllegalArgumentException(a[1]);
        }
        p thread = new p(url, context, msgId);
        thread.start();
    }


}
