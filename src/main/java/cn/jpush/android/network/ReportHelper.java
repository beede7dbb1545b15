/*
 * Static entry points to one shared SessionTracker. track passes a JSON configuration string to
 * start a session. flush asks the tracker to upload if its session has expired or its interval is
 * due. A track call with a null context is ignored.
 */
package cn.jpush.android.network;

import android.content.Context;

import java.text.SimpleDateFormat;

public class ReportHelper {
    private static final String datePattern = decode("");
    /**
     * Built from datePattern, so the two declarations must keep this order for static
     * initialization.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat(datePattern);
    /**
     * Created at class load; nothing in this class reassigns it, so the null checks below pass as
     * long as that holds.
     */
    private static SessionTracker tracker = new SessionTracker();

    // Strings are stored XOR-encoded with a five-value rolling key.
    private static String decode(String string) {
        char[] chars = string.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 1;
                    break;
                case 1:
                    key = 81;
                    break;
                case 2:
                    key = 87;
                    break;
                case 3:
                    key = 122;
                    break;
                default:
                    key = 23;
                    break;
            }
            chars[index] = (char) (key ^ chars[index]);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    public static void flush() {
        if (tracker != null) {
            tracker.flushIfDue();
        }
    }

    public static void track(String string, Context context) {
        if (context != null && tracker != null) {
            tracker.start(context, string);
        }
    }
}
