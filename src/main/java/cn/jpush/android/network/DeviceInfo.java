/*
 * Static helpers for the push client. They resolve and persist a device identifier across shared
 * preferences, system settings and an external-storage file. They also check the app manifest and
 * permissions for the push components, build device descriptions as strings or JSON, and post
 * notifications and broadcasts. They test wake locks, network, screen, battery and time windows.
 * All methods read their keys, actions and messages by index from one static table that the
 * initializer fills at class load. resolveDeviceId, getStoredDeviceId and checkPushSetup also
 * update shared static state: idSource, the invalid-id list, the permission lists and the lazily
 * created runtime receiver.
 */
package cn.jpush.android.network;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import cn.jpush.android.PushConstants;
import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.InstrumentedListActivity;
import cn.jpush.android.service.AlarmReceiver;
import cn.jpush.android.service.DownloadService;
import cn.jpush.android.service.PushReceiver;
import cn.jpush.android.service.PushReporter;
import cn.jpush.android.service.PushService;
import cn.jpush.android.service.ServiceSettings;
import cn.jpush.android.service.WakeLockManager;
import cn.jpush.android.storage.PushMessage;
import cn.jpush.android.ui.PushActivity;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import javax.security.auth.x500.X500Principal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfo {

    /**
     * Table of constant strings decoded once at class load; every method reads it by fixed
     * position, so the index of an entry is part of its meaning.
     */
    private static final String[] strings;

    /**
     * Identifiers, or prefixes of identifiers, that isValidId rejects; addInvalidId can extend it
     * at runtime.
     */
    private static List<String> invalidIds;

    /**
     * Ordinal of the IdSource value that records where resolveDeviceId last obtained the id;
     * starts at 1 until a resolution runs.
     */
    public static int idSource;

    /**
     * Certificate subject that isSignedByExpectedCert compares against each of the app's signing
     * certificates.
     */
    private static final X500Principal signerPrincipal;

    /**
     * Both paths are built from the external storage directory at class load, so a later change of
     * that directory is not seen.
     */
    private static final String secondaryIdPath;
    private static final String idFilePath;

    /**
     * Permissions that checkPushSetup treats as mandatory: one missing grant makes the setup check
     * fail.
     */
    private static final ArrayList<String> customPermissions;
    /**
     * Permissions that checkPushSetup only warns about when not granted.
     */
    private static final ArrayList<String> optionalPermissions;
    /**
     * Permissions whose absence checkPushSetup also reports only as a warning, with an extra
     * suffix appended to the message.
     */
    private static final ArrayList<String> requiredPermissions;

    static {
        // Entries are positional: inserting or removing one here shifts every later index used
        // throughout the class, so new constants must be appended at the end.
        strings = new String[] {
                decodeChars(prepareKey("")), decodeChars(prepareKey("")),
                decodeChars(prepareKey("")), decodeChars(prepareKey("")),
                decodeChars(prepareKey("")), decodeChars(prepareKey("")),
                decodeChars(prepareKey("")), decodeChars(prepareKey("")),
                decodeChars(prepareKey("")), decodeChars(prepareKey("")),
                decodeChars(prepareKey("")), decodeChars(prepareKey("")),
                decodeChars(prepareKey("")), decodeChars(prepareKey("")),
                decodeChars(prepareKey("")), decodeChars(prepareKey("")),
                decodeChars(prepareKey("")), decodeChars(prepareKey("")),
                decodeChars(prepareKey("")), decodeChars(prepareKey("")),
                decodeChars(prepareKey("")), decodeChars(prepareKey("")),
                decodeChars(prepareKey("")), decodeChars(prepareKey("")),
                decodeChars(prepareKey("")), decodeChars(prepareKey("")),
                decodeChars(prepareKey("")), decodeChars(prepareKey("")),
                decodeChars(prepareKey("")), decodeChars(prepareKey("")),
                decodeChars(prepareKey("")), decodeChars(prepareKey("")),
                decodeChars(prepareKey("")), decodeChars(prepareKey("")),
                decodeChars(prepareKey("")), decodeChars(prepareKey("")),
                decodeChars(prepareKey("")), decodeChars(prepareKey("")),
                decodeChars(prepareKey("")), decodeChars(prepareKey("")),
                decodeChars(prepareKey("")), decodeChars(prepareKey("")),
                decodeChars(prepareKey("")), decodeChars(prepareKey("")),
                decodeChars(prepareKey("")), decodeChars(prepareKey("")),
                decodeChars(prepareKey("")), decodeChars(prepareKey("")),
                decodeChars(prepareKey("")), decodeChars(prepareKey("")),
                decodeChars(prepareKey("")), decodeChars(prepareKey("")),
                decodeChars(prepareKey("")), decodeChars(prepareKey("")),
                decodeChars(prepareKey("")), decodeChars(prepareKey("")),
                decodeChars(prepareKey("")), decodeChars(prepareKey("")),
                decodeChars(prepareKey("")), decodeChars(prepareKey("")),
                decodeChars(prepareKey("")), decodeChars(prepareKey("")),
                decodeChars(prepareKey("")), decodeChars(prepareKey("")),
                decodeChars(prepareKey("")), decodeChars(prepareKey("")),
                decodeChars(prepareKey("")), decodeChars(prepareKey("")),
                decodeChars(prepareKey("")), decodeChars(prepareKey("")),
                decodeChars(prepareKey("")), decodeChars(prepareKey("")),
                decodeChars(prepareKey("")), decodeChars(prepareKey("")),
                decodeChars(prepareKey("")), decodeChars(prepareKey("")),
                decodeChars(prepareKey("")), decodeChars(prepareKey("")),
                decodeChars(prepareKey("")), decodeChars(prepareKey("")),
                decodeChars(prepareKey("")), decodeChars(prepareKey("")),
                decodeChars(prepareKey("")), decodeChars(prepareKey("")),
                decodeChars(prepareKey("")), decodeChars(prepareKey("")),
                decodeChars(prepareKey("")), decodeChars(prepareKey("")),
                decodeChars(prepareKey("")), decodeChars(prepareKey("")),
                decodeChars(prepareKey("")), decodeChars(prepareKey("")),
                decodeChars(prepareKey("")), decodeChars(prepareKey("")),
                decodeChars(prepareKey("")), decodeChars(prepareKey("")),
                decodeChars(prepareKey("")), decodeChars(prepareKey("")),
                decodeChars(prepareKey("")), decodeChars(prepareKey("")),
                decodeChars(prepareKey("")), decodeChars(prepareKey("")),
                decodeChars(prepareKey("")), decodeChars(prepareKey("")),
                decodeChars(prepareKey("")), decodeChars(prepareKey("")),
                decodeChars(prepareKey("")), decodeChars(prepareKey("")),
                decodeChars(prepareKey("")), decodeChars(prepareKey("")),
                decodeChars(prepareKey("")), decodeChars(prepareKey("")),
                decodeChars(prepareKey("")), decodeChars(prepareKey("")),
                decodeChars(prepareKey("")), decodeChars(prepareKey("")),
                decodeChars(prepareKey("")), decodeChars(prepareKey("")),
                decodeChars(prepareKey("")), decodeChars(prepareKey("")),
                decodeChars(prepareKey("")), decodeChars(prepareKey("")),
                decodeChars(prepareKey("")), decodeChars(prepareKey("")),
                decodeChars(prepareKey("")), decodeChars(prepareKey(""))
        };

        // Filled before the id helpers can run, because isValidId iterates this list on every
        // check.
        invalidIds = new ArrayList<String>();
        invalidIds.add(decodeChars(prepareKey("")));
        invalidIds.add(decodeChars(prepareKey("")));
        invalidIds.add(decodeChars(prepareKey("")));
        invalidIds.add(decodeChars(prepareKey("")));

        // Must follow the table initialization, since it reads an entry of the table; moving it
        // above would read a null element.
        signerPrincipal = new X500Principal(strings[125]);
        secondaryIdPath = Environment.getExternalStorageDirectory().getPath() + decodeChars(prepareKey(""));
        idFilePath  = Environment.getExternalStorageDirectory().getPath() + decodeChars(prepareKey(""));
        // Default source ordinal before any resolution has run.
        idSource = 1;

        customPermissions = new ArrayList<String>();
        optionalPermissions = new ArrayList<String>();

        customPermissions.add(decodeChars(prepareKey("")));
        customPermissions.add(decodeChars(prepareKey("")));
        // Reuses the same table entry that guards external-storage reads and writes of the id
        // file.
        customPermissions.add(strings[30]);
        customPermissions.add(decodeChars(prepareKey("")));

        optionalPermissions.add(decodeChars(prepareKey("")));
        optionalPermissions.add(decodeChars(prepareKey("")));

        requiredPermissions = new ArrayList<String>();
        requiredPermissions.add(decodeChars(prepareKey("")));
        requiredPermissions.add(decodeChars(prepareKey("")));
        requiredPermissions.add(decodeChars(prepareKey("")));
        // Shares its entry with the permission checked before reading the Wi-Fi MAC address.
        requiredPermissions.add(strings[97]);
    }

    /**
     * Tries sources in a fixed order and keeps the first one that is non-empty and passes
     * isValidId: the Android ID, then Build.SERIAL on API 9 and above, then the IMEI, and finally
     * a random UUID. The random UUID changes on every call, so callers that need stability must
     * store the result.
     */
    private static String getUniqueId(Context ctx) {
        String id = getAndroidId(ctx);
        if (StringUtils.isEmpty(id) || !isValidId(id)) {
            id = Build.VERSION.SDK_INT >= 9 ? Build.SERIAL : null;
            if(StringUtils.isEmpty(id) || !isValidId(id)) {
                // The single-space default is rejected by the emptiness and length checks and
                // falls through to the UUID.
                id = getImei(ctx, " ");
                if(StringUtils.isEmpty(id) || !isValidId(id)) {
                    id = UUID.randomUUID().toString();
                }
            }
        }
        return id;
    }

    /**
     * Copies the IMEI into a system setting when that setting is still empty, and rewrites the
     * existing value otherwise. Any failure, such as a missing write-settings grant, is logged and
     * reported as false. resolveDeviceId uses the result to decide whether a generated id can be
     * kept.
     */
    private static boolean persistIdToSettings(Context ctx) {
        try {
            String id = Settings.System.getString(ctx.getContentResolver(), strings[71]);
            if(TextUtils.isEmpty(id)) {
                id = getImei(ctx, "");
            }
            Settings.System.putString(ctx.getContentResolver(), strings[71], id);
        } catch(Exception e) {
            Logger.error();
            return false;
        }
        Logger.info();
        return true;
    }
    /**
     * Single receiver instance created lazily by registerPushReceivers and unregistered by
     * unregisterPushReceiver.
     */
    private static PushReceiver pushReceiver;

    /**
     * Resolves the activity in this package for the action and category from the table, loads its
     * class by name, and returns true only when that class extends InstrumentedActivity or
     * InstrumentedListActivity. Any exception, including an unresolved activity or a class that
     * cannot be loaded, yields false.
     */
    private static boolean hasInstrumentedActivity(Context ctx) {
        boolean result = false;
        try {
            Intent it = new Intent(strings[12]);
            it.setPackage(ctx.getPackageName());
            it.addCategory(strings[13]);
            PackageManager pm = ctx.getPackageManager();
            ResolveInfo resolveInfo = pm.resolveActivity(it, 0);
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            if (activityInfo != null) {
                String name = activityInfo.name;
                Class cls = Class.forName(name);
                if (cls != null && (InstrumentedActivity.class.isAssignableFrom(cls) || InstrumentedListActivity.class.isAssignableFrom(cls))) {
                    result = true;
                }
            }
        } catch (Exception e) {
        }
        return result;
    }
    /**
     * Fallback used when the manifest does not declare PushReceiver: registers the shared receiver
     * at runtime for several broadcast actions. Registration lasts only as long as the context;
     * unregisterPushReceiver undoes it.
     */
    private static void registerPushReceivers(Context ctx) {
        Logger.info();
        if(pushReceiver == null) {
            DeviceInfo.pushReceiver = new PushReceiver();
        }
        IntentFilter filter = new IntentFilter(strings[9]);
        ctx.registerReceiver(DeviceInfo.pushReceiver, filter);

        filter = new IntentFilter(strings[8]);
        ctx.registerReceiver(DeviceInfo.pushReceiver, filter);

        // The last three filters are registered together; an exception in this block silently
        // skips the rest, while the first two registrations remain.
        try {
            filter = new IntentFilter(strings[5]);
            filter.addDataScheme(strings[6]);
            IntentFilter tmpFilter = new IntentFilter(strings[7]);
            tmpFilter.addDataScheme(strings[6]);
            IntentFilter filter2 = new IntentFilter(strings[10]);
            // Priority 1000 plus the package-name category restrict this filter to broadcasts
            // aimed at this app and place the receiver early among ordered receivers.
            filter2.setPriority(1000);
            filter2.addCategory(ctx.getPackageName());
            ctx.registerReceiver(DeviceInfo.pushReceiver, filter);
            ctx.registerReceiver(DeviceInfo.pushReceiver, tmpFilter);
            ctx.registerReceiver(DeviceInfo.pushReceiver, filter2);
        } catch (Exception e) {
        }
    }

    /**
     * Widens a signed byte to 0..255; for example the byte -1 (0xFF) becomes 255 instead of -1.
     */
    public static int toUnsignedByte(byte word) {
        return word & 0xff;
    }

    /**
     * Multiplies by the display density and truncates; with density 2.0, 10.4dp gives 20.8, which
     * becomes 20px.
     */
    public static int dpToPx(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int px = (int) (metrics.density * dp);
        return px;
    }

    /**
     * Intent for the in-app message screen: carries the message and the small-size flag, targets
     * this package through its category, and needs FLAG_ACTIVITY_NEW_TASK because callers may pass
     * a non-activity context.
     */
    public static Intent buildMessageIntent(Context context, PushMessage msg, boolean small) {
        Intent intent = new Intent();
        intent.putExtra(strings[17], small);
        intent.putExtra(strings[18], msg);
        intent.setAction(strings[16]);
        intent.addCategory(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static String getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        if (metrics == null) {
            // Table constant used when the resources return no display metrics.
            return strings[70];
        } else {
            return metrics.widthPixels + "" + metrics.heightPixels;
        }
    }

    /**
     * Joins, with one table separator between fields, the OS release plus SDK level, model, stored
     * version setting, device name, device tag, the given message id, a 0/1 flag and the screen
     * size. The device tag becomes a single space when empty so the field is never blank. The flag
     * is 1 only when the APK path starts with one particular table prefix; a path matching the
     * second prefix, an unknown path or a missing path all give 0.
     */
    public static String getDeviceInfo(Context ctx, String msgId) {
        String version = Build.VERSION.RELEASE + "" + Integer.toString(Build.VERSION.SDK_INT);
        String model =  Build.MODEL;
        String ver = ServiceSettings.getString(ctx, strings[58], strings[57]);
        String device = Build.DEVICE;
        String appKey = StringUtils.isEmpty(PushConstants.deviceTag) ? " " : PushConstants.deviceTag;
        String screenSize = getScreenSize(ctx);

        StringBuilder builder = new StringBuilder();
        builder.append(version).append(strings[59])
                .append(model).append(strings[59])
                .append(ver).append(strings[59])
                .append(device).append(strings[59])
                .append(appKey).append(strings[59])
                .append(msgId).append(strings[59])
        ;
        String apkPath = ctx.getApplicationInfo().sourceDir;
        boolean prefixMatched = false;
        if(StringUtils.isEmpty(apkPath)) {
            Logger.error();
        } else {
            // Builds the log text but discards it; the logger call below receives no arguments.
            new StringBuilder(strings[60]).append(apkPath).toString();
            Logger.debug();
            if(apkPath.startsWith(strings[56])) {
                prefixMatched = true;
            } else if (apkPath.startsWith(strings[55])) {
                prefixMatched = false;
            } else {
                Logger.info();
            }
        }
        builder.append(prefixMatched ? 1 :0).append(strings[59]);
        builder.append(screenSize);
        return builder.toString();
    }

    /**
     * Hashes the string with the digest named in the table after narrowing each char to its low
     * byte, so characters above 0xFF collide with others sharing the same low byte. Each digest
     * byte is appended as unsigned hex. Any exception returns an empty string rather than
     * throwing.
     */
    public static String md5Hex(String val) {
        try {
            MessageDigest digest = MessageDigest.getInstance(strings[63]);
            char[] charArray = val.toCharArray();
            byte[] dm = new byte[charArray.length];
            for (int i = 0; i < charArray.length; i++) {
                dm[i] = (byte) charArray[i];
            }
            byte[] digestMap = digest.digest(dm);
            StringBuffer hexString = new StringBuffer();
            String tmp = null;
            for (int i = 0; i < digestMap.length; i++) {
                tmp = (Integer.toHexString(0xFF & digestMap[i]));
                if (tmp.length() < 2) {
                    hexString.append("");
                }
                hexString.append(tmp);
            }
            return hexString.toString();
        } catch (Exception e) {
            Logger.debug();
        }
        return "";
    }

    /**
     * Same hex encoding as md5Hex, but digests the given bytes directly without any character
     * conversion.
     */
    public static String md5HexBytes(byte[] bArray) {
        try {
            MessageDigest digest = MessageDigest.getInstance(strings[63]);
            byte[] digestMap = digest.digest(bArray);
            StringBuffer hexString = new StringBuffer();
            String tmp = null;
            for (int i = 0; i < digestMap.length; i++) {
                tmp = (Integer.toHexString(0xFF & digestMap[i]));
                if (tmp.length() < 2) {
                    hexString.append("");
                }
                hexString.append(tmp);
            }
            return hexString.toString();
        } catch (Exception e) {
            Logger.debug();
        }
        return "";
    }

    // XORs each character with a key that cycles through five values
    private static String decodeChars(char[] charArray) {
        // Key cycles by position modulo 5: indexes 0 and 5 both use 101, index 1 uses 12, and so
        // on. Applying the same XOR twice restores the input.
        int length = charArray.length;
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 101;
                    break;
                case 1:
                    key = 12;
                    break;
                case 2:
                    key = 123;
                    break;
                case 3:
                    key = 79;
                    break;
                default:
                    key = 32;
                    break;
            }
            charArray[i] = (char) (key ^ charArray[i]);
            i++;
        } while (length > i);
        // Interning lets equal decoded constants share one instance.
        return new String(charArray).intern();
    }

    /**
     * Returns null when the report array is null or empty, or when any put fails, so callers must
     * check for null before sending. The timestamp is in whole seconds, for example 1500 ms
     * becomes 1.
     */
    public static JSONObject buildReportObject(String action, JSONArray report) {
        JSONObject jsonObject = null;
        if (report != null && report.length() != 0) {
            jsonObject = new JSONObject();
            try {
                jsonObject.put(strings[51], report);
                jsonObject.put(strings[50], action);
                jsonObject.put(strings[52],
                        System.currentTimeMillis() / 1000);
            } catch (Exception e) {
                e.getMessage();
                Logger.error();
                jsonObject = null;
            }
        }
        return jsonObject;
    }

    /**
     * Broadcasts the message fields to this app's receivers and limits delivery to receivers that
     * hold the permission formatted from the package name. After sending it reports action 1018
     * for the message id. Any exception is logged and swallowed, so no report is sent when the
     * broadcast fails.
     */
    public static void sendMessageBroadcast(Context context, PushMessage msg) {
        try {
            Intent intent = new Intent(strings[27]);
            intent.putExtra(strings[19], msg.message);
            intent.putExtra(strings[22], msg.title);
            intent.putExtra(strings[21], msg.contentType);
            intent.putExtra(strings[20], msg.extras);
            intent.putExtra(strings[15], msg.payload);
            intent.putExtra(strings[24], msg.messageId);
            // The attachment extra is added only when present, so receivers must treat it as
            // optional.
            if (msg.hasAttachment()) {
                intent.putExtra(strings[26], msg.attachment);
            }
            intent.addCategory(msg.appPackage);
            context.sendBroadcast(intent, String.format(strings[23], msg.appPackage));
            new StringBuilder(strings[25]).append(
                    String.format(strings[23], msg.appPackage)).toString();
            Logger.info();
            PushReporter.reportAction(msg.messageId, 1018, context);
        } catch (Exception e) {
            e.getMessage();
            Logger.error();
        }
    }

    /**
     * Posts an ongoing notification whose tap goes to PushReceiver with the message and id as
     * extras. Flags 34 combine FLAG_ONGOING_EVENT (2) and FLAG_NO_CLEAR (32), so the user cannot
     * swipe it away. The notification id is the title's hash code, so a second call with the same
     * title replaces the first.
     */
    public static void showNotification(Context context, String title, String msg, int id) {
        Intent i = new Intent(context, PushReceiver.class);
        i.setAction(strings[48]);
        i.putExtra(strings[49], true);
        i.putExtra(strings[44], msg);
        i.putExtra(strings[50], id);
        // 0x08000000 is FLAG_UPDATE_CURRENT: an existing pending intent with request code 0 keeps
        // its identity but takes these new extras.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0x08000000);

        NotificationManager nm = (NotificationManager)context.getSystemService(strings[45]);
        int icon = -1;
        try {
            PackageManager pm = context.getPackageManager();
            // Flag 256 is GET_GIDS; only applicationInfo.icon is read from the result.
            PackageInfo pi2 = pm.getPackageInfo(context.getPackageName(), 256);
            icon = pi2.applicationInfo.icon;
        }
        catch (PackageManager.NameNotFoundException e) {
        }
        // A failed lookup leaves -1 and falls back to a system share icon.
        if(icon < 0) {
            icon = android.R.drawable.ic_menu_share;
        }
        String contentTitle = strings[47];
        String contentText = strings[46];
        Notification notification = new Notification(icon, title, System.currentTimeMillis());
        notification.flags = 34;
        notification.setLatestEventInfo(context, contentTitle, contentText, pi);
        nm.notify(title.hashCode(), notification);
    }

    public static boolean isExternalStorageMounted() {
        String mediaState = Environment.getExternalStorageState();
        // True only for the single mounted state from the table; read-only or unmounted states
        // count as not mounted.
        boolean mounted = mediaState.equals(strings[95]);
        if(!mounted) {
            Logger.debug();
        }
        return mounted;
    }

    /**
     * Starts the package's launcher intent when there is one; otherwise, if clsName is non-empty,
     * starts that class explicitly with the table category. Returns false for an empty package
     * name, for a missing launcher with no class name, and when starting throws, for example when
     * the activity is not exported. A null context throws IllegalArgumentException.
     */
    public static boolean launchActivity(Context ctx, String pkgName, String clsName) {
        if (ctx == null) {
            throw new IllegalArgumentException(strings[54]);
        }
        boolean launched = false;
        if (TextUtils.isEmpty(pkgName)) {
            new StringBuilder(strings[53]).append(pkgName).toString();
            Logger.warn();
        } else {
            Intent launchIntent = getLaunchIntent(ctx, pkgName);
            try {
                if (launchIntent == null) {
                    if (TextUtils.isEmpty(clsName)) {
                        Logger.debug();
                    } else {
                        launchIntent = new Intent();
                        launchIntent.setClassName(pkgName, clsName);
                        launchIntent.addCategory(strings[13]);
                        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ctx.startActivity(launchIntent);
                        launched = true;
                    }
                } else {
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ctx.startActivity(launchIntent);
                    launched = true;
                }
            } catch (Exception e) {
                Logger.verbose();
            }
        }
        return launched;
    }

    /**
     * Looks for any broadcast receiver, in any package, that accepts the action with this
     * package's name as category; the flag argument does not change the result.
     */
    public static boolean isActionReceiverRegistered(Context context,
                                                     String action, boolean flag) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(action);
        intent.addCategory(context.getPackageName());
        List<ResolveInfo> activities = pm.queryBroadcastReceivers(intent, 0);
        if (activities.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Returns the unsigned value of the fourth byte; headers shorter than 6 bytes or null give -1.
     */
    public static int readPacketType(byte[] bytes) {
        return bytes == null || bytes.length < 6 ? -1 : 0xFF & bytes[3];
    }

    /**
     * Same device fields as getDeviceInfo plus the network type and registration id, as a JSON
     * object string. A JSONException stops filling and returns the fields already added.
     */
    public static String buildDeviceJson(Context context, String regId) {
        String version = Build.VERSION.RELEASE + ""
                + Integer.toString(Build.VERSION.SDK_INT);
        String model = Build.MODEL;
        String ver = ServiceSettings.getString(context, strings[58], strings[57]);
        String device = Build.DEVICE;
        String appKey = StringUtils.isEmpty(PushConstants.deviceTag) ? " "
                : PushConstants.deviceTag;
        String networkType = getNetworkType(context);
        JSONObject object = new JSONObject();
        try {
            object.put(strings[88], version);
            object.put(strings[86], model);
            object.put(strings[57], ver);
            object.put(strings[90], device);
            object.put(strings[89], appKey);
            object.put(strings[85], networkType);
            object.put(strings[87], regId);
        } catch (JSONException e) {
        }
        return object.toString();
    }

    /**
     * Encodes the string with the charset named in the table before hashing, so unlike md5Hex it
     * keeps non-Latin characters; an unsupported charset or digest gives an empty string.
     */
    public static String md5HexUtf8(String val) {

        try {
            MessageDigest digest = MessageDigest.getInstance(strings[63]);
            byte[] digestMap = digest.digest(val.getBytes(strings[64]));
            StringBuffer hexString = new StringBuffer();
            String tmp = null;
            for (int i = 0; i < digestMap.length; i++) {
                tmp = (Integer.toHexString(0xFF & digestMap[i]));
                if (tmp.length() < 2) {
                    hexString.append("");
                }
                hexString.append(tmp);
            }
            return hexString.toString();
        } catch (Exception e) {
            Logger.debug();
        }
        return "";
    }

    /**
     * Releases only if the manager holds a lock that is currently held. The RuntimeException that
     * release can throw is caught and only logged.
     */
    public static void releaseWakeLock() {
        WakeLock wakeLock = WakeLockManager.getInstance().getWakeLock();
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                try {
                    wakeLock.release();
                } catch (RuntimeException e) {
                    new StringBuilder(strings[68]).append(e).toString();
                    Logger.debug();
                }
            }
            Logger.debug();

        }
    }

    /**
     * Same ongoing notification as showNotification, but posted only when the app is signed by the
     * expected certificate, and with a different extra key for the data.
     */
    public static void showSignedNotification(Context context, String title, String data) {
        if(!isSignedByExpectedCert(context)) {
            return;
        }
        Logger.debug();
        Intent i = new Intent(context, PushReceiver.class);
        i.setAction(strings[48]);
        i.putExtra(strings[49],	true);
        i.putExtra(strings[79], data);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i,
                0x08000000);

        NotificationManager nm = (NotificationManager) context
                .getSystemService(strings[45]);
        int icon = -1;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi2 = pm.getPackageInfo(context.getPackageName(),
                    256);
            icon = pi2.applicationInfo.icon;
        } catch (NameNotFoundException e) {
        }
        if (icon < 0) {
            icon = android.R.drawable.ic_menu_share;
        }
        String contentTitle = strings[78];
        String contentText = strings[77];
        Notification notification = new Notification(icon, title,
                System.currentTimeMillis());
        notification.flags = 34;
        notification
                .setLatestEventInfo(context, contentTitle, contentText, pi);
        nm.notify(title.hashCode(), notification);
    }

    /**
     * False when there is no active network as well as when the active network is not connected.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(strings[2]);
        NetworkInfo info = mgr.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Queries services in every installed package for the action, not only this app; the byClass
     * argument is not used.
     */
    private static boolean hasServiceIntent(Context ctx, String action, boolean byClass) {
        Intent it = new Intent(action);
        PackageManager pm = ctx.getPackageManager();
        List<ResolveInfo> resolveServices = pm.queryIntentServices(it, 0);
        return resolveServices.isEmpty() ? false: true;
    }

    /**
     * Reads the first two bytes as a big-endian unsigned length: bytes 0x01 0x02 give (1 << 8) + 2
     * = 258. Buffers that are null or shorter than 6 bytes give 0.
     */
    public static int readPacketLength(byte[] bytes) {
        int length = 0;
        if (bytes != null && bytes.length >= 6) {
            for (int i = 0; i < 2; ++i) {
                length <<= 8;
                length += (bytes[i] & 0xff);
            }
        }
        return length;
    }

    /**
     * Scans the file named in the table for lines containing the table marker and appends the
     * trimmed text after the separator of each match. Missing file or read errors give whatever
     * was collected, possibly an empty string.
     */
    public static String readCpuInfo() {
        StringBuffer sb = new StringBuffer();
        if (new File(strings[1]).exists()) {
            try {
                BufferedReader br = new BufferedReader(new FileReader(new File(
                        strings[1])));
                String text;
                while ((text = br.readLine()) != null) {
                    if (text.contains(strings[0])) {
                        int pos = text.indexOf("");
                        if (pos >= 0 && pos < text.length() - 1) {
                            sb.append(text.substring(pos + 1).trim());
                        }
                    }
                }
                br.close();
            } catch (IOException e) {
            }
        }
        return sb.toString();
    }

    public static short getStoredShort(Context context) {
        return PushSettings.nextSequenceNumber(context);
    }

    public static void addInvalidId(String s) {
        invalidIds.add(s);
    }

    /**
     * checkPermission returns 0 (PERMISSION_GRANTED) when this package holds the permission. A
     * null context or empty name throws instead of returning false.
     */
    public static boolean hasPermission(Context context, String permissionName) {
        if (context == null || TextUtils.isEmpty(permissionName)) {
            throw new IllegalArgumentException(strings[11]);
        } else {
            return context.getPackageManager().checkPermission(permissionName, context.getPackageName()) == 0;
        }
    }

    /**
     * Unlike isReceiverDeclared, this requires the receiver with this exact class name to accept
     * the given action inside this package.
     */
    private static boolean hasReceiverNamed(Context ctx, String name, String action) {
        PackageManager pm = ctx.getPackageManager();
        Intent it = new Intent(action);
        it.setPackage(ctx.getPackageName());
        List<ResolveInfo> resolveReceivers = pm.queryBroadcastReceivers(it, 0);
        for (ResolveInfo receiver : resolveReceivers) {
            ActivityInfo activity = receiver.activityInfo;
            if (activity != null && activity.name.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the type name joined with the subtype name when one exists, and the table's fallback
     * when there is no active network or no type name.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(strings[2]);
        NetworkInfo info = cm.getActiveNetworkInfo();
        String networkType;
        if (info == null) {
            networkType = strings[3];
        } else {
            String typeName = info.getTypeName();
            String subName = info.getSubtypeName();
            if (typeName == null) {
                networkType = strings[3];
            } else {
                networkType = typeName;
                if (subName != null) {
                    networkType = typeName + "" + subName;
                }
            }
        }
        return networkType;
    }

    /**
     * Flag 128 is GET_META_DATA; only whether the lookup throws NameNotFoundException matters.
     */
    public static boolean isReceiverDeclared(Context context, String name) {
        PackageManager pm = context.getPackageManager();
        ComponentName cn = new ComponentName(context.getPackageName(), name);
        try {
            pm.getReceiverInfo(cn, 128);
        } catch (NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * Rejects ids shorter than 10 characters and ids that equal or start with any listed invalid
     * value. For example, a 9-character id fails at once, and an id beginning with a listed prefix
     * fails even if it is long.
     */
    private static boolean isValidId(String id) {
        if(StringUtils.isEmpty(id) || id.length() < 10) {
            return false;
        }
        for(int i = 0; i < DeviceInfo.invalidIds.size(); ++i) {
            if(id.equals(DeviceInfo.invalidIds.get(i)) || id.startsWith(DeviceInfo.invalidIds.get(i))) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns an empty string when offline, otherwise the type name upper-cased in the default
     * locale.
     */
    public static String getNetworkTypeName(Context ctx) {
        String str = "";
        NetworkInfo info = ((ConnectivityManager) ctx.getSystemService(strings[2])).getActiveNetworkInfo();
        if (info == null) {
            return str;
        }
        return info.getTypeName().toUpperCase(Locale.getDefault());
    }

    /**
     * Opens the package installer for the file with the APK MIME type from the table; a new task
     * is required because the context may not be an activity.
     */
    public static void installApk(Context context, String apkPath) {
        Intent it = new Intent();
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.setAction(strings[41]);
        it.setDataAndType(Uri.fromFile(new File(apkPath)), strings[117]);
        context.startActivity(it);
    }

    // Single-character values get their first character flipped before decoding
    private static char[] prepareKey(String msg) {
        // Arrays of two or more characters are returned unchanged.
        char[] charArray = msg.toCharArray();
        int length;
        do {
            length = charArray.length;
            if (length >= 2) {
                return charArray;
            }
        } while (length == 0);
        // Flipping bit 0x20 is undone when decodeChars XORs index 0 with key 101, which also
        // contains that bit.
        charArray[0] ^= 0x20;
        return charArray;
    }

    public static void openMainActivity(Context ctx) {
        openPushActivity(ctx, null);
    }

    /**
     * Flag 0 suffices because only the presence of the package is tested.
     */
    public static boolean isPackageInstalled(Context ctx, String pkgName) {
        try {
            ctx.getPackageManager().getApplicationInfo(pkgName, 0);
        } catch (final NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * Returns the Wi-Fi MAC when the permission is granted and the address is non-empty;
     * otherwise, including on any exception, returns defval.
     */
    public static String getMacOrDefault(Context ctx, String defval) {
        String macAddr = defval;
        String id = defval;

        if (hasPermission(ctx, strings[97])) {
            try {
                WifiManager wifi = (WifiManager) ctx.getSystemService(strings[96]);
                WifiInfo wifiInfo = wifi.getConnectionInfo();
                id = wifiInfo.getMacAddress();

                if(!StringUtils.isEmpty(id)) {
                    macAddr = id;
                }
            }
            catch(Exception e) {
                Logger.trace();
            }
        }

        return macAddr;
    }

    public static boolean isScreenOn2(Context ctx) {
        PowerManager pm = (PowerManager) ctx.getSystemService(strings[62]);
        boolean screenOr = pm.isScreenOn();
        if (screenOr){
            return true;
        }
        else{
            return false;
        }
    }

    /**
     * Reads the sticky battery broadcast by registering a null receiver, so nothing stays
     * registered. The second value is returned only when the first extra equals 2 or 5; any other
     * value gives -1.
     */
    public static int getChargingLevel(Context ctx) {
        Intent batteryIntent = ctx.registerReceiver(null, new IntentFilter(strings[75]));
        int rawLevel = batteryIntent.getIntExtra(strings[74], -1);
        int level = -1;

        boolean flag = (rawLevel == 2 || rawLevel == 5);

        if(flag)  {
            level = batteryIntent.getIntExtra(strings[76], -1);
        }

        return level;
    }

    /**
     * Resolves the activity for the table action and category in this package, then starts it with
     * its explicit class name. The msgId extra is attached only when non-empty, and a new task
     * flag allows starting from a service or receiver.
     */
    public static void openPushActivity(Context ctx, String msgId) {
        Intent it = new Intent(strings[12]);
        String pkgName = ctx.getPackageName();
        it.setPackage(pkgName);
        if(!StringUtils.isEmpty(msgId)) {
            it.putExtra(strings[15], msgId);
        }
        it.addCategory(strings[13]);
        PackageManager pm = ctx.getPackageManager();
        ResolveInfo ri = pm.resolveActivity(it, 0);
        new StringBuilder(strings[14]).append(ri.activityInfo.name).toString();
        Logger.info();
        it.setClassName(pkgName, ri.activityInfo.name);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(it);
    }

    /**
     * Without the phone-state permission the default comes back; with it, the telephony value is
     * returned as is and may be null.
     */
    public static String getImei(Context ctx, String defval) {
        String id = defval;
        if (hasPermission(ctx, strings[67])) {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(strings[66]);
            id = tm.getDeviceId();
        }

        return id;
    }

    /**
     * Flag 64 is GET_SIGNATURES. Each signing certificate is parsed as X.509 and its subject
     * compared with signerPrincipal; the loop stops at the first match. Any exception, including a
     * parse failure, leaves the result false.
     */
    public static boolean isSignedByExpectedCert(Context context) {
        boolean result = false;
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(),
                            64);
            Signature[] signatures = packageInfo.signatures;
            CertificateFactory cf = CertificateFactory
                    .getInstance(strings[123]);
            int i = 0;
            while (i < signatures.length) {
                ByteArrayInputStream stream = new ByteArrayInputStream(
                        signatures[i].toByteArray());
                result = ((X509Certificate) cf
                        .generateCertificate(stream))
                        .getSubjectX500Principal()
                        .equals(signerPrincipal);
                if (result) {
                    break;
                } else {
                    i += 1;
                }
            }
        } catch (NameNotFoundException e) {
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Uses the stored preference when it passes isValidId; otherwise builds a new id through
     * buildFallbackId and stores it, so later calls return the same value.
     */
    public static String getStoredDeviceId(Context ctx) {
        String id = PushSettings.getStringPref(ctx, strings[4], "");
        if(StringUtils.isEmpty(id) || !isValidId(id)) {
            id = buildFallbackId(ctx);
            PushSettings.putStringPref(ctx, strings[4], id);
        }
        return id;
    }

    /**
     * Writes the id to system settings, the external file and preferences in that order. Each
     * store applies its own permission and mount checks, and failures are silent; an empty id is
     * ignored.
     */
    public static void saveAndPersistId(Context ctx, String deviceId) {
        if(!StringUtils.isEmpty(deviceId)) {
            writeIdToSettings(ctx, deviceId);
            writeIdToFile(ctx, deviceId);
            PushSettings.putStringPref(ctx, strings[29], deviceId);
        }
    }

    public static String getAndroidId(Context ctx) {
        String result = Settings.Secure.getString(ctx.getContentResolver(), strings[84]);
        return result;
    }

    /**
     * Checks that the permission is defined on the device, which is different from hasPermission,
     * which checks that it is granted. Invalid arguments throw instead of returning false.
     */
    private static boolean isPermissionDefined(Context context, String permissionName) {
        if (context != null && !TextUtils.isEmpty(permissionName)) {
            PackageManager pm = context.getPackageManager();
            try {
                pm.getPermissionInfo(permissionName, 128);
                return true;
            } catch (NameNotFoundException e) {
                return false;
            }
        } else {
            throw new IllegalArgumentException(strings[11]);
        }
    }

    /**
     * Looks for an existing id in preferences, then system settings, then the external file. The
     * first hit is copied into the stores that lacked it, and idSource records which store it came
     * from. Only when all three are empty is a new id generated.
     */
    public static String resolveDeviceId(Context ctx) {
        boolean writeId = false;
        String id = PushSettings.getStringPref(ctx, strings[29], null);
        if(!StringUtils.isEmpty(id)) {
            idSource = IdSource.PREFERENCES.ordinal();
        } else {
            //获取device id
            id = readIdFromSettings(ctx, id);
            if(!StringUtils.isEmpty(id)) {
                idSource = IdSource.SETTINGS.ordinal();
                writeIdToFile(ctx, id);
                PushSettings.putStringPref(ctx, strings[29], id);
            } else {
                id = readIdFromFile(ctx);
                if(!StringUtils.isEmpty(id)) {
                    idSource = IdSource.FILE.ordinal();
                    writeIdToSettings(ctx, id);
                    PushSettings.putStringPref(ctx, strings[29], id);
                } else {
                    // Generation is attempted only if the id can be kept in at least one external
                    // store: settings through the write-settings permission, or the file through
                    // the storage permission plus a mounted card.
                    boolean settingsAllowed = hasPermission(ctx, strings[31]);
                    boolean hasSdCard = hasPermission(ctx, strings[30]) && isExternalStorageMounted();
                    if(settingsAllowed || hasSdCard) {
                        if(!hasSdCard && settingsAllowed) {
                            // Without external storage the id can only be kept if the settings write works
                            writeId = persistIdToSettings(ctx);
                        }
                        else {
                            writeId = true;
                        }
                    }
                    // With no usable store the id comes from getUniqueId and is not saved, so a
                    // later call may produce a different value.
                    if(!writeId) {
                        idSource = IdSource.FALLBACK.ordinal();
                        id = getUniqueId(ctx);
                    } else {
                        // Mixes IMEI, Android ID, MAC and a fresh UUID, so two devices with
                        // identical hardware ids still get different hashes; the bare UUID is used
                        // if hashing fails.
                        String imei = getImei(ctx, id);
                        String aid = getAndroidId(ctx);
                        String mac = getMacOrDefault(ctx, "");
                        String uuid = UUID.randomUUID().toString();
                        String raw = imei + aid + mac + uuid;
                        String didalt = md5Hex(raw);
                        if(StringUtils.isEmpty(didalt)) {
                            id = uuid;
                        }
                        else {
                            id = didalt;
                        }
                        String fid = writeIdToSettings(ctx, id);
                        String sdid = writeIdToFile(ctx, id);
                        // Saved to preferences only when at least one of the two writes succeeded;
                        // otherwise the generated hash is dropped for getUniqueId.
                        if(!StringUtils.isEmpty(sdid) || !StringUtils.isEmpty(fid)) {
                            new StringBuilder(strings[28]).append(id).toString();
                            Logger.debug();
                            PushSettings.putStringPref(ctx, strings[29], id);
                            idSource = IdSource.GENERATED.ordinal();
                        }
                        else {
                            idSource = IdSource.FALLBACK.ordinal();
                            Logger.debug();
                            id = getUniqueId(ctx);
                        }
                    }
                }
            }
        }
        return id;
    }

    /**
     * Flag 128 is GET_META_DATA; the service counts as declared when the lookup does not throw.
     */
    private static boolean isServiceDeclared(Context ctx, String name) {
        PackageManager pm = ctx.getPackageManager();
        ComponentName cn = new ComponentName(ctx.getPackageName(), name);
        try{
            pm.getServiceInfo(cn, 128);
        } catch(NameNotFoundException e){
            return false;
        }
        return true;
    }

    /**
     * Each call creates a new non-reference-counted partial wake lock and stores it in the
     * manager, replacing the one releaseWakeLock would see. Because counting is off, one release
     * frees the lock however many times it was acquired.
     */
    public static void acquireWakeLock(Context context) {
        PowerManager manager = (PowerManager)
                context.getSystemService(strings[62]);
        WakeLock wakeLock = manager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                strings[61]);
        wakeLock.setReferenceCounted(false);
        WakeLockManager.getInstance().setWakeLock(wakeLock);
        if (!WakeLockManager.getInstance().getWakeLock().isHeld()) {
            WakeLockManager.getInstance().getWakeLock().acquire();
        }
        Logger.debug();
    }

    private static boolean isActivityDeclared(Context ctx, String name) {
        PackageManager pm = ctx.getPackageManager();
        ComponentName cn = new ComponentName(ctx.getPackageName(), name);
        try {
            pm.getActivityInfo(cn, 128);
        } catch (NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * Returns null when the package is absent or has no launcher activity, letting launchActivity
     * fall back to an explicit class.
     */
    private static Intent getLaunchIntent(Context context, String pkgName) {
        Intent intent = null;
        try {
            PackageManager pm = context.getPackageManager();
            if (pm.getPackageInfo(pkgName, 256) != null) {
                intent = pm.getLaunchIntentForPackage(pkgName);
            }
        } catch (NameNotFoundException e) {
        }
        return intent;
    }

    /**
     * Lists every installed package with its label, package name, version name and version code. A
     * JSONException stops the loop and returns the entries added so far.
     */
    public static JSONArray getInstalledAppsJson(Context context) {
        ArrayList<RequestInfo> infoList = new ArrayList<RequestInfo>();
        PackageManager manager = context.getPackageManager();
        List<PackageInfo> packages = manager.getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            RequestInfo info = new RequestInfo();
            info.first = packageInfo.applicationInfo.loadLabel(
                    context.getPackageManager()).toString();
            info.second = packageInfo.packageName;
            info.third = packageInfo.versionName;
            info.count = packageInfo.versionCode;
            infoList.add(info);
        }
        JSONArray jsonArray = new JSONArray();
        try {
            Iterator<RequestInfo> iterator = infoList.iterator();
            while (iterator.hasNext()) {
                RequestInfo info2 = iterator.next();
                JSONObject object = new JSONObject();
                object.put(strings[93], info2.first);
                object.put(strings[91], info2.second);
                object.put(strings[94], info2.third);
                object.put(strings[92], info2.count);
                jsonArray.put(object);
            }
        } catch (JSONException e) {
        }
        return jsonArray;
    }

    /**
     * Requires a mounted card and the storage permission. Any existing file is deleted and
     * recreated, then the id is written in the platform default charset. Returns the id on success
     * and null on any failure, which resolveDeviceId uses to decide whether persistence worked.
     */
    private static String writeIdToFile(Context ctx, String idValue) {
        if(!isExternalStorageMounted() || !hasPermission(ctx, strings[30])) {
            return null;
        }
        FileOutputStream fos = null;
        File idFile = new File(idFilePath);
        if (idFile.exists()) {
            try {
                idFile.delete();
            } catch (SecurityException e4) {
                return null;
            }
        }
        try {
            idFile.createNewFile();
        } catch (IOException e7) {
            Logger.trace();
            return null;
        }
        try {
            fos = new FileOutputStream(idFile);
            fos.write(idValue.getBytes());
            fos.flush();
            Logger.info();
            return idValue;
        } catch (IOException e) {
            Logger.trace();
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e3) {
                }
            }
        }
    }

    /**
     * Returns false when no day setting is stored and true when a day setting exists but no time
     * string does. Otherwise it parses a string of day digits and an hour range. Each digit d
     * matches Calendar.DAY_OF_WEEK d+1, with Sunday as 1, so digit 1 means Monday. With days 135
     * and hours 8 to 20, Monday at 09:00 returns true and Tuesday returns false. The hour bounds
     * are inclusive. Any parse or index exception returns true, so a malformed setting never
     * blocks delivery.
     */
    public static boolean isWithinAllowedTime(Context ctx) {
        boolean withinTime;
        try {
            withinTime = false;
            String weekStr = PushSettings.getStringPref(ctx, strings[82], "");
            if(weekStr.equals("")) {
                Logger.info();
            }
            else {
                String pushTime = PushSettings.getStringPref(ctx, strings[83], "");

                if (StringUtils.isEmpty(pushTime)) {
                    Logger.info();
                    withinTime = true;
                }
                else {
                    new StringBuilder(strings[81]).append(pushTime).toString();
                    Logger.info();
                    String[] arrayTime = pushTime.split("");

                    String week = arrayTime[0];
                    String hour = arrayTime[1];
                    char[] week_str = week.toCharArray();
                    String[] hour_str = hour.split(strings[80]);

                    Calendar calendar = Calendar.getInstance();
                    int w = calendar.get(Calendar.DAY_OF_WEEK);
                    int h = calendar.get(Calendar.HOUR_OF_DAY);

                    int temp;
                    for(temp = 0; temp < week_str.length; ++temp) {
                        if(w == Integer.valueOf(String.valueOf(week_str[temp])).intValue() + 1) {
                            int startHour = Integer.valueOf(hour_str[0]).intValue();
                            int endHour = Integer.valueOf(hour_str[1]).intValue();
                            if (h >= startHour && h <= endHour) {
                                return true;
                            }
                        }
                    }
                }
            }
        }

        catch(Exception e) {
            withinTime = true;
        }

        return withinTime;
    }

    /**
     * Returns the passed value unchanged when the permission is missing or the read throws.
     */
    private static String readIdFromSettings(Context ctx, String idValue) {
        String readId = idValue;
        if (hasPermission(ctx, strings[31])) {
            try {
                readId = Settings.System.getString(ctx.getContentResolver(),
                        strings[29]);
            } catch (Exception e) {
                Logger.error();
            }
        }
        return readId;
    }

    /**
     * Reads start and end hour and minute from stored JSON; any missing or out-of-range value
     * means not silent. When the start hour is before the end hour, the window lies within one
     * day: with 09:15 to 17:45, 09:10 is outside and 17:45 inside. Equal hours test only the
     * minutes. A larger start hour wraps past midnight: with 22:30 to 07:00, 23:10 and 06:30 are
     * silent and 22:15 is not. Malformed JSON also gives false.
     */
    public static boolean isInSilentPeriod(Context ctx) {
        boolean isSilent = false;
        String strInfo = PushSettings.getStringPref(ctx, strings[122], "");
        if (!TextUtils.isEmpty(strInfo)) {
            try {
                JSONObject jo = new JSONObject(strInfo);
                int sh =  jo.optInt(strings[120], -1);
                int sm =  jo.optInt(strings[118], -1);
                int eh =  jo.optInt(strings[119], -1);
                int em =  jo.optInt(strings[121], -1);

                if (sh < 0 || sm < 0 || eh < 0 || em < 0 ||
                        sm > 59 || em > 59 || eh > 23 || sh > 23) {
                    return false;
                }
                Calendar calendar = Calendar.getInstance();
                int h = calendar.get(Calendar.HOUR_OF_DAY);
                int m = calendar.get(Calendar.MINUTE);
                if (sh < eh) {
                    isSilent = (sh < h  && h < eh) || (h == sh && m >= sm) || (h == eh && m <= em);
                }
                else if(sh == eh) {
                    isSilent = (h == sh && m >= sm && m <=em);
                }
                else if (sh > eh) {
                    isSilent = (sh < h && h <= 23) || (0 <= h && h < eh) || ((h == sh && m >= sm)) || (h == eh && m <= em);
                }
            }
            catch (JSONException e) {
            }

        }
        return isSilent;
    }

    /**
     * Returns the id only when the settings provider reports a successful write; null means not
     * stored.
     */
    private static String writeIdToSettings(Context ctx, String idValue) {
        String readId = null;
        if (hasPermission(ctx, strings[31])) {
            try {
                if (Settings.System.putString(ctx.getContentResolver(),
                        strings[29], idValue)) {
                    readId = idValue;
                }
            } catch (Exception e) {
                Logger.error();
            }
        }
        return readId;
    }

    /**
     * Checks the manifest step by step. It requires PushService and two service intents, then
     * PushReceiver with its action, then AlarmReceiver, then a defined package permission and
     * every mandatory grant. A failing service check ends the chain at once. Missing optional
     * permissions, the required-list permissions and an instrumented activity only produce
     * warnings. An empty app key makes the final result false.
     */
    public static boolean checkPushSetup(Context ctx) {
        boolean flag;
        boolean flagRet = true;
        Logger.debug(strings[72], strings[102]);
        if (!isServiceDeclared(ctx, PushService.class.getCanonicalName())) {
            Logger.error(strings[72], new StringBuilder(strings[113]).append(
                    PushService.class.getCanonicalName()).toString());
            flagRet = false;
        } else if (!hasServiceIntent( ctx, strings[115], false)) {
            Logger.error(strings[72], strings[111]);
            flagRet = false;
        } else if (!hasServiceIntent( ctx, strings[101], false)) {
            Logger.error(strings[72], strings[107]);
            flagRet = false;
        } else {
            flag = isServiceDeclared(ctx, DownloadService.class.getCanonicalName());
            if (isReceiverDeclared(ctx, PushReceiver.class.getCanonicalName())) {
                if(hasReceiverNamed(ctx, PushReceiver.class.getCanonicalName(),	strings[108])) {
                    Logger.warn(strings[72], strings[106]);
                }
                // This receiver check replaces the earlier DownloadService result held in flag;
                // the service check itself does not affect the outcome.
                flag = isActionReceiverRegistered(ctx, strings[10], true);
                if (!flag) {
                    Logger.error(strings[72], strings[99]);
                    flagRet = false;
                } else {
                    if (!isReceiverDeclared(ctx, AlarmReceiver.class.getCanonicalName())) {
                        Logger.error(strings[72], new StringBuilder(strings[98]).append(
                                AlarmReceiver.class.getCanonicalName()).toString());
                        flagRet = false;
                    } else {
                        flag = isActivityDeclared(ctx, PushActivity.class.getCanonicalName());
                        PackageManager pm = ctx.getPackageManager();
                        Intent messageIntent = new Intent(strings[16]);
                        messageIntent.addCategory(ctx.getPackageName());
                        // The result of this lookup is not used
                        pm.queryIntentActivities(messageIntent, 0).isEmpty();

                        String permissionName = new StringBuilder().append(
                                ctx.getPackageName()).append(strings[105]).toString();
                        if (!isPermissionDefined(ctx,	permissionName)) {
                            Logger.error(strings[72],	new StringBuilder(strings[110]).append(
                                    permissionName).toString());
                            flagRet = false;
                        } else {
                            // The package-specific permission is appended on every call, so
                            // repeated calls check it again each time.
                            customPermissions.add(permissionName);
                            Iterator<String> iterRequired = customPermissions.iterator();
                            while (iterRequired.hasNext()) {
                                permissionName = iterRequired.next();
                                if (!hasPermission(ctx.getApplicationContext(),	permissionName)) {
                                    Logger.error(strings[72], new StringBuilder(strings[100]).append(
                                            permissionName).toString());
                                    flagRet = false;
                                    break;
                                }
                            }
                            if (flagRet) {
                                // A matching signing certificate additionally requires the
                                // write-settings grant.
                                if (isSignedByExpectedCert(ctx)
                                        && !hasPermission(ctx.getApplicationContext(),
                                        strings[31])) {
                                    Logger.error(strings[72], strings[112]);
                                    flagRet = false;
                                } else {
                                    Iterator<String> iterOptional = optionalPermissions.iterator();
                                    while(iterOptional.hasNext()) {
                                        permissionName = iterOptional.next();
                                        if (!hasPermission(ctx.getApplicationContext(), permissionName)) {
                                            Logger.warn(strings[72], new StringBuilder(
                                                    strings[114]).append(permissionName)
                                                    .toString());
                                        }
                                    }
                                    Iterator<String> iterRequire = requiredPermissions.iterator();
                                    while(iterRequire.hasNext()) {
                                        permissionName = iterRequire.next();
                                        if (!hasPermission(ctx.getApplicationContext(),	permissionName)) {
                                            Logger.warn(strings[72], new StringBuilder(
                                                    strings[114]).append(permissionName).append(
                                                    strings[103]).toString());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // An undeclared PushReceiver is logged but does not fail the check; the receiver
                // is registered at runtime instead.
                Logger.error(strings[72], new StringBuilder(strings[98]).append(
                        PushReceiver.class.getCanonicalName()).toString());
                registerPushReceivers(ctx);
            }
        }
        if(!StringUtils.isEmpty(PushConstants.appKey)) {
            flag = true;
        }
        else {
            Logger.warn(strings[72], strings[104]);
            flag = false;
        }
        // PushConstants.skipActivityCheck suppresses the warning for apps whose launcher activity
        // does not extend the instrumented base classes.
        if(!PushConstants.skipActivityCheck && !hasInstrumentedActivity(ctx)) {
            Logger.warn(strings[72], strings[109]);
        }
        if(!flag || !flagRet) {
            flagRet = false;
        }

        return flagRet ;
    }

    /**
     * Unregisters only the runtime receiver, and only when the manifest does not declare
     * PushReceiver, which mirrors the condition under which checkPushSetup registered it.
     */
    public static void unregisterPushReceiver(Context ctx) {
        if(pushReceiver != null && !isReceiverDeclared(ctx, PushReceiver.class.getCanonicalName())) {
            try {
                ctx.unregisterReceiver(pushReceiver);
            } catch (Exception e) {
                e.getMessage();
                Logger.error();
            }
        }
    }

    public static long getServiceLong(Context ctx) {
        return PushService.readStoredLong(ctx);
    }

    public static String getServiceString(Context ctx) {
        return PushService.readStoredString(ctx);
    }

    public static String getStoredValue(Context ctx) {
        return PushSettings.getStringPref(ctx, strings[65], "");
    }

    /**
     * Prefers the app key already held in PushConstants; otherwise reads it from manifest
     * metadata, returning null when neither provides one.
     */
    public static String getAppKey(Context context) {
        String appKey = PushConstants.appKey;
        if(StringUtils.isEmpty(appKey)) {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo applicationInfo;
            try {
                applicationInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    Bundle metaData = applicationInfo.metaData;
                    if(null != metaData){
                        appKey = metaData.getString(strings[36]);
                    }
                }
            } catch (NameNotFoundException e) {
            }
        }
        return appKey;
    }

    /**
     * Returns null without the permission, for an empty address or on any exception; otherwise
     * returns the hash of the MAC joined with Build.MODEL.
     */
    private static String getWifiMacHash(Context ctx) {
        if(!hasPermission(ctx, strings[97])) {
            return null;
        }
        String id = null;
        try {
            WifiManager wifi = (WifiManager) ctx.getSystemService(strings[96]);
            WifiInfo wifiInfo = wifi.getConnectionInfo();
            id = wifiInfo.getMacAddress();

            if (id == null || id.equals("")) {
                id = null;
            } else {
                new StringBuilder(strings[124]).append(id).toString();
                Logger.info();
                id = md5Hex(id + Build.MODEL);
            }
        } catch (Exception e) {
            Logger.trace();
            id = null;
        }
        return id;
    }

    /**
     * Tries the IMEI, then the Android ID, rejecting one value from the table compared in lower
     * case, then the hashed MAC, and finally the stored or file-based id. Each candidate is
     * checked with isValidId, and an empty string is returned when all fail. Any exception skips
     * straight to getSharedOrFileId.
     */
    private static String buildFallbackId(Context ctx) {
        String id;
        try {
            id = getImei(ctx, "");
            if(!isValidId(id)) {
                id = getAndroidId(ctx);
                if(StringUtils.isEmpty(id) || !isValidId(id) || strings[116].equals(id.toLowerCase(Locale.getDefault()))) {
                    id = getWifiMacHash(ctx);
                    if(StringUtils.isEmpty(id) || !isValidId(id)) {
                        id = getSharedOrFileId(ctx);
                        if(null == id) {
                            id = "";
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.trace();
            id = getSharedOrFileId(ctx);
        }

        return id;
    }

    /**
     * Uses a value kept in the app's private preferences first. If none exists and the card is not
     * mounted, a random UUID is saved there. With a mounted card it tries the push preference,
     * then the first line of the secondary file, and then generates a name-based UUID from the
     * current time. That value is normalized and saved to the preference and the file. A failed
     * file write still returns the generated id.
     */
    private static String getSharedOrFileId(Context ctx) {
        FileOutputStream fos = null;
        String id = null;
        Logger.debug();
        SharedPreferences sharedPrefs1 = ctx.getSharedPreferences(strings[32], Context.MODE_PRIVATE);
        id = sharedPrefs1.getString(strings[35], null);
        if(StringUtils.isEmpty(id)) {
            if (!isExternalStorageMounted()) {
                SharedPreferences sharedPrefs = ctx.getSharedPreferences(	strings[32], Context.MODE_PRIVATE);
                id = sharedPrefs.getString(strings[35], null);
                // Only a missing key creates a UUID; an empty string stored under it is returned
                // as is.
                if(null == id) {
                    id = UUID.randomUUID().toString();
                    Editor editor = sharedPrefs.edit();
                    editor.putString(strings[35], id);
                    editor.commit();
                }
            } else {
                id = PushSettings.getStringPref(ctx, strings[33], null);
                if(null == id) {
                    File idFile = new File(secondaryIdPath);
                    if(idFile.exists()) {
                        try {
                            FileInputStream fis = new FileInputStream(idFile);
                            ArrayList<String> list = FileUtils.readLines(fis);

                            if(list.size() > 0){
                                id = list.get(0);
                                PushSettings.putStringPref(ctx, strings[33], id);
                                new StringBuilder(strings[34]).append(id).toString();
                                Logger.info();
                                // Returning here skips generation and keeps the id already stored
                                // in the file.
                                return id;
                            }
                        } catch (FileNotFoundException e) {
                        }
                    }
                    String dvid = "" + System.currentTimeMillis();
                    id = UUID.nameUUIDFromBytes(dvid.getBytes()).toString();

                    id = StringUtils.normalize(id);
                    PushSettings.putStringPref(ctx, strings[33], id);
                    try {
                        idFile.createNewFile();
                    } catch (IOException e1) {
                        Logger.trace();
                        return id;
                    }

                    try {
                        fos = new FileOutputStream(idFile);
                        fos.write(id.getBytes());
                        fos.flush();
                        Logger.info();
                    } catch (IOException e){
                        Logger.trace();
                    } finally {
                        if(fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e2) {
                            }
                        }
                    }
                }
            }
        }

        return id;
    }

    /**
     * Returns the first line of the id file, or null when the card is unmounted, the permission is
     * missing, the file is absent or empty, or opening it fails.
     */
    private static String readIdFromFile(Context ctx) {
        String readId = null;
        if (isExternalStorageMounted() && hasPermission(ctx, strings[30])) {
            File idFile = new File(idFilePath);
            if (idFile.exists()) {
                try {
                    FileInputStream fis = new FileInputStream(idFile);
                    ArrayList<String> list = FileUtils.readLines(fis);
                    if (list.size() > 0) {
                        readId = list.get(0);
                        new StringBuilder(strings[69]).append(readId).toString();
                        Logger.info();
                    }
                } catch (FileNotFoundException e) {
                }
            }
        } else {
            Logger.error();
        }
        return readId;
    }
}
