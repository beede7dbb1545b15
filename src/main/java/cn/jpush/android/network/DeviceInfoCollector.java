/*
 * Gathers system, app, build, locale and time-zone details into a string map and sends a JSON
 * report through ReportSender when that map differs from the last copy. reportDeviceInfo is the
 * entry point. It calls collectInfo, loads the last copy into cachedInfo from a SharedPreferences
 * file on first use, and persists any new map with saveInfoToPrefs. It then nests the current map
 * inside the report from ApiManager and sends that as well. The keys array, filled once by the
 * static initializer, supplies the preference file name, map keys, metadata names, a regex and
 * JSON field names, so its indices must stay consistent across all three methods.
 */
package cn.jpush.android.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.ApiManager;

public class DeviceInfoCollector {
    private static final String TAG;
    /**
     * Last map known to have been reported. It stays null until the first reportDeviceInfo call
     * rebuilds it from preferences, and it lives only for the process.
     */
    private static Map<String, String> cachedInfo;
    /**
     * Holds nineteen entries, indices 0 to 18. Each index has one fixed role, for example 15 is
     * the preference file and 16 to 18 are report fields.
     */
    private static final String[] keys;

    // Decodes the obfuscated string table.
    static {
        String[] decoded = new String[19];
        int index = 0;
        String encoded = "";
        // State -1 sends the first pass to the default branch, which fills slot 0 and moves to
        // state 0 and slot 1. Each case then stores one value and names the next slot and state.
        // That gives nineteen passes in all: default fills slot 0, states 0 to 16 fill slots 1 to
        // 17, and state 17 fills slot 18.
        int state = -1;

        decoding:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int offset = 0;
            do {
                int key;
                // The key cycles through five constants by character position, so positions 0, 5,
                // 10 and so on share one key. XOR with the same key undoes itself.
                switch (offset % 5) {
                    case 0:
                        key = 18;
                        break;
                    case 1:
                        key = 8;
                        break;
                    case 2:
                        key = 123;
                        break;
                    case 3:
                        key = 32;
                        break;
                    default:
                        key = 80;
                        break;
                }
                chars[offset] = (char) (key ^ chars[offset]);
                ++offset;
            } while (offset < length);

            // Interning makes equal table strings share one instance.
            String value = new String(chars).intern();
            switch (state) {
                case 0:
                    decoded[index] = value;
                    index = 2;
                    encoded = "";
                    state = 1;
                    continue decoding;
                case 1:
                    decoded[index] = value;
                    index = 3;
                    encoded = "";
                    state = 2;
                    continue decoding;
                case 2:
                    decoded[index] = value;
                    index = 4;
                    encoded = "";
                    state = 3;
                    continue decoding;
                case 3:
                    decoded[index] = value;
                    index = 5;
                    encoded = "";
                    state = 4;
                    continue decoding;
                case 4:
                    decoded[index] = value;
                    index = 6;
                    encoded = "";
                    state = 5;
                    continue decoding;
                case 5:
                    decoded[index] = value;
                    index = 7;
                    encoded = "";
                    state = 6;
                    continue decoding;
                case 6:
                    decoded[index] = value;
                    index = 8;
                    encoded = "";
                    state = 7;
                    continue decoding;
                case 7:
                    decoded[index] = value;
                    index = 9;
                    encoded = "";
                    state = 8;
                    continue decoding;
                case 8:
                    decoded[index] = value;
                    index = 10;
                    encoded = "";
                    state = 9;
                    continue decoding;
                case 9:
                    decoded[index] = value;
                    index = 11;
                    encoded = "";
                    state = 10;
                    continue decoding;
                case 10:
                    decoded[index] = value;
                    index = 12;
                    encoded = "";
                    state = 11;
                    continue decoding;
                case 11:
                    decoded[index] = value;
                    index = 13;
                    encoded = "";
                    state = 12;
                    continue decoding;
                case 12:
                    decoded[index] = value;
                    index = 14;
                    encoded = "";
                    state = 13;
                    continue decoding;
                case 13:
                    decoded[index] = value;
                    index = 15;
                    encoded = "";
                    state = 14;
                    continue decoding;
                case 14:
                    decoded[index] = value;
                    index = 16;
                    encoded = "";
                    state = 15;
                    continue decoding;
                case 15:
                    decoded[index] = value;
                    index = 17;
                    encoded = "";
                    state = 16;
                    continue decoding;
                case 16:
                    decoded[index] = value;
                    index = 18;
                    encoded = "";
                    state = 17;
                    continue decoding;
                case 17:
                    decoded[index] = value;
                    // The field is assigned only after slot 18 is written, so keys is set exactly
                    // once and only when the table is complete.
                    keys = decoded;
                    break decoding;
                default:
                    decoded[index] = value;
                    index = 1;
                    encoded = "";
                    state = 0;
                    continue decoding;
            }
        }

        TAG = DeviceInfoCollector.class.getSimpleName();
        cachedInfo = null;
    }

    /**
     * Compares freshly collected info with the cached or stored copy. On a change it saves the new
     * map and sends a standalone report. In every case where collection gave data and no
     * JSONException occurred, it then sends the ApiManager report with the map nested inside.
     */
    public static void reportDeviceInfo(Context context) {
        Logger.debug();
        Map<String, String> collectInfo = collectInfo(context);
        // An empty map from collectInfo stops everything, so nothing is cached, saved or sent.
        if (collectInfo != null && !collectInfo.isEmpty()) {
            // Rebuilds the last saved map from the preference file keys[15]. It reads the same
            // eleven keys collectInfo writes and skips empty values the same way, so the two maps
            // compare like for like.
            if (cachedInfo == null) {
                Map<String, String> map2 = new HashMap<String, String>();
                SharedPreferences deviceInfoPrefs = context.getSharedPreferences(keys[15], 0);
                String string = deviceInfoPrefs.getString(keys[0], null);
                String string2 = deviceInfoPrefs.getString(keys[3], null);
                String string3 = deviceInfoPrefs.getString(keys[6], null);
                String string4 = deviceInfoPrefs.getString(keys[7], null);
                String string5 = deviceInfoPrefs.getString(keys[14], null);
                String string6 = deviceInfoPrefs.getString(keys[13], null);
                String string7 = deviceInfoPrefs.getString(keys[5], null);
                String string8 = deviceInfoPrefs.getString(keys[2], null);
                String string9 = deviceInfoPrefs.getString(keys[12], null);
                String string10 = deviceInfoPrefs.getString(keys[8], null);
                String string11 = deviceInfoPrefs.getString(keys[9], null);
                if (!StringUtils.isEmpty(string)) {
                    map2.put(keys[0], string);
                }
                if (!StringUtils.isEmpty(string2)) {
                    map2.put(keys[3], string2);
                }
                if (!StringUtils.isEmpty(string3)) {
                    map2.put(keys[6], string3);
                }
                if (!StringUtils.isEmpty(string4)) {
                    map2.put(keys[7], string4);
                }
                if (!StringUtils.isEmpty(string5)) {
                    map2.put(keys[14], string5);
                }
                if (!StringUtils.isEmpty(string6)) {
                    map2.put(keys[13], string6);
                }
                if (!StringUtils.isEmpty(string11)) {
                    map2.put(keys[9], string11);
                }
                if (!StringUtils.isEmpty(string7)) {
                    map2.put(keys[5], string7);
                }
                if (!StringUtils.isEmpty(string8)) {
                    map2.put(keys[2], string8);
                }
                if (!StringUtils.isEmpty(string9)) {
                    map2.put(keys[12], string9);
                }
                if (!StringUtils.isEmpty(string10)) {
                    map2.put(keys[8], string10);
                }
                cachedInfo = map2;
            }
            Map<String, String> map3 = cachedInfo;
            // Send a fresh report only when the collected info differs from the stored copy.
            if ((map3 == null || map3.isEmpty() ? true : !collectInfo.equals(map3))) {
                // The new map is cached and saved before the JSON is built, so a JSONException
                // below still leaves it recorded as the current copy.
                cachedInfo = collectInfo;
                saveInfoToPrefs(context, collectInfo);
                try {
                    JSONObject report = new JSONObject(collectInfo);
                    // The timestamp is in whole seconds because integer division truncates the
                    // milliseconds, e.g. 12345 ms becomes 12.
                    report.put(keys[16], System.currentTimeMillis() / 1000);
                    report.put(keys[17], keys[18]);
                    ReportSender.send(context, report);
                } catch (JSONException e) {
                    Logger.error();
                    // Returning here also skips the ApiManager report below.
                    return;
                }
            }
            // This runs whether or not the info changed. A null report from ApiManager skips both
            // the send and markReported.
            JSONObject sdkInfo = ApiManager.getInstance().getReport(context);
            if (sdkInfo != null) {
                JSONObject deviceInfo = new JSONObject(collectInfo);
                if (deviceInfo != null && deviceInfo.length() > 0) {
                    try {
                        // The map is nested under the same string keys[18] that served as a field
                        // value above.
                        sdkInfo.put(keys[18], deviceInfo);
                    } catch (JSONException e) {

                    }
                }
                // If the put above failed, the report is still sent without the nested map.
                ReportSender.send(context, sdkInfo);
                ApiManager.markReported(context);
            }
        }
    }

    /**
     * Writes every entry as a string into the keys[15] preference file and saves it synchronously
     * with commit. Keys absent from the map keep their old stored values, so a field that stops
     * being collected still comes back into cachedInfo after a restart.
     */
    private static void saveInfoToPrefs(Context context, Map<String, String> map) {
        if (map != null) {
            Set<String> keys = map.keySet();
            if (keys != null && keys.size() > 0) {
                // The class name is needed because the local variable keys shadows the static
                // table.
                SharedPreferences prefs = context.getSharedPreferences(DeviceInfoCollector.keys[15], 0);
                SharedPreferences.Editor editor = prefs.edit();
                for (String key : keys) {
                    editor.putString(key, map.get(key));
                }
                editor.commit();
            }
        }
    }

    /**
     * Builds the map of current device and app details, storing only non-empty values under the
     * same key indices that reportDeviceInfo reads back from preferences.
     */
    private static Map<String, String> collectInfo(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        Map<String, String> info = new HashMap<String, String>();
        String systemInfo = null;
        String appInfo = null;
        String firstMetaData = null;
        String secondMetaData = null;
        String versionCode = null;
        String versionName = null;
        String sdkVersion = null;
        String timeZone = null;
        String fixedValue = null;
        String model = null;
        String locale = null;
        // All lookups share one try block. The first exception stops the later lookups, keeps the
        // values already set and leaves the rest null, so they are left out of the map.
        try {
            systemInfo = DeviceInfo.getSystemInfo();
            appInfo = DeviceInfo.getAppInfo(context);
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                // Both values come from the manifest metadata. When the application has no
                // metadata bundle they stay null.
                firstMetaData = applicationInfo.metaData.getString(keys[1]);
                secondMetaData = applicationInfo.metaData.getString(keys[4]);
            }
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            // Turns the integer version code into its decimal string.
            versionCode = new StringBuilder().append(packageInfo.versionCode).toString();
            versionName = packageInfo.versionName;
            // Removes every match of the regex keys[10] from the version name. A null versionName
            // throws here, which leaves every later field null.
            versionName = versionName.replaceAll(keys[10], "");
            sdkVersion = new StringBuilder().append(Build.VERSION.SDK_INT).toString();
            // This value comes from the table, so it is the same on every call.
            fixedValue = keys[11];
            model = Build.MODEL;
            locale = context.getResources().getConfiguration().locale.toString();
            // The raw offset ignores daylight saving, and integer division truncates toward zero.
            // For example +5:30 (19800000 ms) gives 5, and -3:30 gives -3.
            long offsetHours = TimeZone.getDefault().getRawOffset() / 3600000L;
            // All three branches format the number the same way, so a negative offset keeps its
            // sign, e.g. "-8".
            if (offsetHours > 0) {
                timeZone = new StringBuilder().append(offsetHours).toString();
            } else if (offsetHours < 0) {
                timeZone = new StringBuilder().append(offsetHours).toString();
            } else {
                timeZone = new StringBuilder().append(offsetHours).toString();
            }
        } catch (Exception e) {
            Logger.error();
        }
        // Null or empty values are skipped, so a failed lookup drops its key instead of storing an
        // empty string.
        if (!StringUtils.isEmpty(systemInfo)) {
            info.put(keys[0], systemInfo);
        }
        if (!StringUtils.isEmpty(appInfo)) {
            info.put(keys[3], appInfo);
        }
        if (!StringUtils.isEmpty(firstMetaData)) {
            info.put(keys[6], firstMetaData);
        }
        if (!StringUtils.isEmpty(secondMetaData)) {
            info.put(keys[7], secondMetaData);
        }
        if (!StringUtils.isEmpty(versionCode)) {
            info.put(keys[14], versionCode);
        }
        if (!StringUtils.isEmpty(versionName)) {
            info.put(keys[13], versionName);
        }
        if (!StringUtils.isEmpty(sdkVersion)) {
            info.put(keys[9], sdkVersion);
        }
        if (!StringUtils.isEmpty(locale)) {
            info.put(keys[5], locale);
        }
        if (!StringUtils.isEmpty(timeZone)) {
            info.put(keys[2], timeZone);
        }
        if (!StringUtils.isEmpty(fixedValue)) {
            info.put(keys[12], fixedValue);
        }
        if (!StringUtils.isEmpty(model)) {
            info.put(keys[8], model);
        }
        return info;
    }
}
