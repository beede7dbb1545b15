/*
 * Caches one integer preference read through PushSettings.getIntPref under a decoded key. The
 * first getSetting call reads it with default -1 and keeps the result, so later calls return it
 * without touching the Context. Because -1 is also the "not loaded" marker, a missing or stored -1
 * value is read again on every call.
 */
package cn.jpush.android.network;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SettingsCache {
    private static final String settingKey = decode("");
    private static String tag = decode("");
    private static int state = -1;
    private static String extra = "";
    private static String label = "";
    private static Object lock = new Object();
    private static ExecutorService executor = Executors.newSingleThreadExecutor();
    private static int cachedSetting = -1;
    private static int retryLimit = 3;

    // Strings are stored XOR-encoded with a five-value rolling key.
    private static String decode(String string) {
        char[] chars = string.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 17;
                    break;
                case 1:
                    key = 71;
                    break;
                case 2:
                    key = 37;
                    break;
                case 3:
                    key = 78;
                    break;
                default:
                    key = 122;
                    break;
            }
            chars[index] = (char) (key ^ chars[index]);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    public static int getSetting(Context context) {
        // Example: with 5 stored, the first call reads and caches 5, and later calls return 5 even
        // if the preference changes.
        if (cachedSetting == -1) {
            cachedSetting = PushSettings.getIntPref(context, settingKey, -1);
        }
        return cachedSetting;
    }
}
