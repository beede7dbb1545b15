/*
 * Static wrappers over android.util.Log that print only when PushService.logEnabled is set and the
 * call's level reaches PushService.logLevel. Levels follow android.util.Log numbering, from 2 for
 * verbose to 6 for error. Every message goes out under one fixed tag, logTags[0], with the
 * caller's tag and text joined by logTags[1]. Lifecycle-style methods such as flush, close, sync
 * and reset have empty bodies, so calls to them have no effect.
 */
package cn.jpush.android.network;

import android.util.Log;

import cn.jpush.android.service.PushService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public final class Logger {
    private static final String[] logTags = {decode(""), decode(""), decode("")};
    /**
     * Static fields initialize top to bottom, so this must stay below logTags; otherwise it would
     * read a null array and class loading would fail.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat(Logger.logTags[2]);
    private static ArrayList<String> logBuffer = new ArrayList<>();
    private static boolean isActive = false;
    private static boolean isPaused = false;

    // Strings are stored XOR-encoded with a five-value rolling key.
    private static String decode(String string) {
        char[] chars = string.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 85;
                    break;
                case 1:
                    key = 10;
                    break;
                case 2:
                    key = 76;
                    break;
                case 3:
                    key = 103;
                    break;
                default:
                    key = 54;
                    break;
            }
            chars[index] = (char) (key ^ chars[index]);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    public static void flush() {
    }

    public static void verbose(String string, String string2) {
        if (PushService.logEnabled && Logger.isLoggable(2)) {
            // A null caller tag or message prints as "null" because of string concatenation.
            Log.v(Logger.logTags[0], "" + string + Logger.logTags[1] + string2);
        }
    }

    public static void warnWithThrowable(String string, String string2, Throwable throwable) {
        if (PushService.logEnabled && Logger.isLoggable(5)) {
            // Passing the throwable lets Log append its stack trace after the message.
            Log.w(Logger.logTags[0], "" + string + Logger.logTags[1] + string2, throwable);
        }
    }

    /**
     * True when n is at or above the threshold. With logLevel 4, info (4), warn (5) and error (6)
     * pass, while verbose (2) and debug (3) are dropped.
     */
    private static boolean isLoggable(int n) {
        if (n >= PushService.logLevel) {
            return true;
        }
        return false;
    }

    public static void close() {
    }

    public static void debug(String string, String string2) {
        if (PushService.logEnabled && Logger.isLoggable(3)) {
            Log.d(Logger.logTags[0], "" + string + Logger.logTags[1] + string2);
        }
    }

    public static void errorWithThrowable(String string, String string2, Throwable throwable) {
        if (PushService.logEnabled && Logger.isLoggable(6)) {
            Log.e(Logger.logTags[0], "" + string + Logger.logTags[1] + string2, throwable);
        }
    }

    public static void rotate() {
    }

    public static void info(String string, String string2) {
        if (PushService.logEnabled && Logger.isLoggable(4)) {
            Log.i(Logger.logTags[0], "" + string + Logger.logTags[1] + string2);
        }
    }

    public static void init() {
    }

    public static void warn(String string, String string2) {
        if (PushService.logEnabled && Logger.isLoggable(5)) {
            Log.w(Logger.logTags[0], "" + string + Logger.logTags[1] + string2);
        }
    }

    public static void trim() {
    }

    public static void error(String string, String string2) {
        if (PushService.logEnabled && Logger.isLoggable(6)) {
            Log.e(Logger.logTags[0], "" + string + Logger.logTags[1] + string2);
        }
    }

    public static void clear() {
    }

    /**
     * Empty body, so AsyncRequest's failure path logs nothing through this call.
     */
    public static void sync() {
    }

    public static void release() {
    }

    public static void reset() {
    }

}
