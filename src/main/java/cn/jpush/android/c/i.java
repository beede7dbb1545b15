/*
 * Keeps one lazily opened SharedPreferences handle in field a and uses it for typed get and put
 * helpers, a rolling sequence counter and a two-stage settings flow. a(Context, JSONObject) copies
 * each recognised key from a config object into the preferences, skipping keys that are absent or
 * equal to their sentinel, checks and expands one range-list value, commits, and then calls the
 * private a(). That private method reads each stored key back and pushes the values into static
 * fields and setters of PushService and cn.jpush.android.service.a_2. a(Context) runs only this
 * apply step. Every access goes through c(context), which must run before field a is read.
 */
package cn.jpush.android.c;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import cn.jpush.android.service.PushService;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Stores settings in shared preferences and applies them to PushService.
 */
public final class i {

    /**
     * Decoded once when the class loads and then shared by every method: entries serve as
     * preference keys, JSON keys, default values and comparison words. b[1] is the "not set"
     * default throughout, and b[41] and b[47] are the words that turn a switch on or off.
     */
    private static final String[] b;

    static {
        // Each entry is decoded by XOR-ing its characters with a repeating five-value key.
        String[] encoded = new String[] {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", ""
        };
        // Sized to match the 49 entries of encoded, so each index of b lines up with its encoded
        // entry.
        String[] decoded = new String[49];
        for (int num = 0; num < encoded.length; num++) {
            char[] chars = encoded[num].toCharArray();
            int position = 0;
            do {
                int key;
                // The key cycles with the character position: position 7 gives 7 % 5 = 2 and so
                // key 114, and position 10 starts the cycle again with 50.
                switch (position % 5) {
                    case 0:
                        key = 50;
                        break;
                    case 1:
                        key = 33;
                        break;
                    case 2:
                        key = 114;
                        break;
                    case 3:
                        key = 37;
                        break;
                    default:
                        key = 93;
                        break;
                }
                chars[position] = (char) (chars[position] ^ key);
                position++;
            } while (position < chars.length);
            decoded[num] = new String(chars).intern();
        }
        b = decoded;
    }

    /**
     * Null until c(context) first runs; after that it stays the same instance for the life of the
     * process.
     */
    private static SharedPreferences a = null;


    /**
     * Calls c first so that a is set; returns default_value when the key is absent. Like the two
     * overloads below, it reads through the Android preferences API, which throws
     * ClassCastException if the key holds a different type.
     */
    public static int a(Context context, String key, int default_value) {
        c(context);
        return a.getInt(key, default_value);
    }

    public static long a(Context context, String key, long default_value) {
        c(context);
        return a.getLong(key, default_value);
    }

    public static String a(Context context, String key, String default_value) {
        c(context);
        return a.getString(key, default_value);
    }

    /**
     * Requires a to be set already; both public callers run c(context) before calling this.
     * Settings are applied one after another, so an exception stops at that key and leaves the
     * earlier ones applied.
     */
    private static void a() {
        aj.c();

        // Pattern for each string switch: a value equal to b[1] means "never stored" and is
        // skipped. Otherwise the lowercased value is compared with b[41] for true and b[47] for
        // false, so "ON" and "on" act alike if b[41] is "on". Any other word leaves the field
        // unchanged but still reaches the calls that follow.
        String firstSwitch = a.getString(b[18], b[1]);
        if (!firstSwitch.equals(b[1])) {
            if(firstSwitch.toLowerCase().equals(b[41])) {
                PushService.b_3 = true;
            } else if(firstSwitch.toLowerCase().equals(b[47])) {
                PushService.b_3 = false;
            }
            (new StringBuilder(b[45])).append(firstSwitch).toString();
            aj.b();
        }

        String secondSwitch = a.getString(b[7], b[1]);
        if (!secondSwitch.equals(b[1])) {
            if(secondSwitch.toLowerCase().equals(b[41])) {
                PushService.A = true;
            } else if(secondSwitch.toLowerCase().equals(b[47])) {
                PushService.A = false;
            }
        }

        String thirdSwitch = a.getString(b[8], b[1]);
        if (!thirdSwitch.equals(b[1])) {
            if (thirdSwitch.toLowerCase().equals(b[41])) {
                PushService.d(true);
            } else if (thirdSwitch.toLowerCase().equals(b[47])) {
                PushService.d(false);
            }
            (new StringBuilder(b[46])).append(thirdSwitch).toString();
            aj.b();
        }

        String fourthSwitch = a.getString(b[4], b[1]);
        if (!fourthSwitch.equals(b[1])) {
            if (fourthSwitch.toLowerCase().equals(b[41])) {
                PushService.o_2 = true;
            } else if (fourthSwitch.toLowerCase().equals(b[47])) {
                PushService.o_2 = false;
            }
            (new StringBuilder(b[44])).append(fourthSwitch).toString();
            aj.b();
        }

        // Integer switch with -1 as "absent": 1 sets true and 0 sets false, while another value
        // such as 2 leaves PushService.p unchanged and still reaches the calls below.
        int numericSwitch = a.getInt(b[33], -1);
        if (numericSwitch != -1) {
            if (numericSwitch == 1) {
                PushService.p = true;
            } else if (numericSwitch == 0) {
                PushService.p = false;
            }
            (new StringBuilder(b[43])).append(PushService.p).toString();
            aj.b();
        }

        String fifthSwitch = a.getString(b[21], b[1]);
        if (!fifthSwitch.equals(b[1])) {
            if (fifthSwitch.toLowerCase().equals(b[41])) {
                PushService.z = true;
            } else if (fifthSwitch.toLowerCase().equals(b[47])) {
                PushService.z = false;
            }
        }

        // Unlike the other keys, this one defaults to an empty string rather than b[1], and g.a is
        // called only when l.a returns false for the stored text. No method in this file writes
        // b[40].
        String extraText = a.getString(b[40], "");
        if (!l.a(extraText)) {
            g.a(extraText);
        }
        String sixthSwitch = a.getString(b[27], b[1]);
        if (!sixthSwitch.equals(b[1])) {
            if (sixthSwitch.toLowerCase().equals(b[41])) {
                PushService.c(true);
            } else if (sixthSwitch.toLowerCase().equals(b[47])) {
                PushService.c(false);
            }
        }
        String seventhSwitch = a.getString(b[15], b[1]);
        if (!seventhSwitch.equals(b[1])) {
            if (seventhSwitch.toLowerCase().equals(b[41])) {
                PushService.b(true);
            } else if (seventhSwitch.toLowerCase().equals(b[47])) {
                PushService.b(false);
            }
        }

        // Numeric settings use -1 as "absent", so a stored -1 can never be applied; any other
        // value, including 0 or a negative number, is passed on.
        int firstNumber = a.getInt(b[13], -1);
        if (firstNumber != -1) {
            PushService.d(firstNumber);
        }

        // The field is assigned before the a_2.d call.
        int secondNumber = a.getInt(b[36], -1);
        if (secondNumber != -1) {
            PushService.i_2 = secondNumber;
            cn.jpush.android.service.a_2.d(cn.jpush.android.a_2.d);
        }

        int thirdNumber = a.getInt(b[6], -1);
        if (thirdNumber != -1) {
            PushService.n = thirdNumber;
            PushService.a(thirdNumber);
        }

        String firstText = a.getString(b[23], b[1]);
        if (!firstText.equals(b[1])) {
            PushService.m = firstText;
            PushService.a(firstText);
        }
        String secondText = a.getString(b[16], b[1]);
        if (!secondText.equals(b[1])) {
            PushService.d(secondText);
        }
        String thirdText = a.getString(b[37], b[1]);
        if (!thirdText.equals(b[1])) {
            PushService.c(thirdText);
        }
        int fourthNumber = a.getInt(b[2], -1);
        if (fourthNumber != -1) {
            PushService.d = fourthNumber;
        }
        String fourthText = a.getString(b[9], b[1]);
        if (!fourthText.equals(b[1])) {
            PushService.b(fourthText);
        }
        int fifthNumber = a.getInt(b[25], -1);
        if (-1 != fifthNumber) {
            PushService.b(fifthNumber);
        }
        String fifthText = a.getString(b[10], b[1]);
        if (!fifthText.equals(b[1])) {
            PushService.y = fifthText;
        }
        String eighthSwitch = a.getString(b[35], b[1]);
        if (!eighthSwitch.equals(b[1])) {
            if (eighthSwitch.toLowerCase().equals(b[41])) {
                PushService.a(true);
            } else if (eighthSwitch.toLowerCase().equals(b[47])) {
                PushService.a(false);
            }
        }
        int sixthNumber = a.getInt(b[42], -1);
        if (-1 != sixthNumber) {
            PushService.c(sixthNumber);
        }
        int seventhNumber = a.getInt(b[48], -1);
        if (-1 != seventhNumber) {
            PushService.B = seventhNumber;
        }

        int eighthNumber = a.getInt(b[12], -1);
        if (-1 != eighthNumber) {
            cn.jpush.android.service.a_2.c(eighthNumber);
        }
        int ninthNumber = a.getInt(b[30], -1);
        if (-1 != ninthNumber) {
            cn.jpush.android.service.a_2.d(ninthNumber);
        }
        String sixthText = a.getString(b[20], b[1]);
        if(!sixthText.equals(b[1])) {
            cn.jpush.android.service.a_2.a(sixthText);
        }
        String seventhText = a.getString(b[3], b[1]);
        if(!seventhText.equals(b[1])) {
            cn.jpush.android.service.a_2.b(seventhText);
        }
        // Long counterpart of the numeric pattern, again with -1 meaning "not stored".
        long storedLong = a.getLong(b[19], -1);
        if (-1 != storedLong) {
            PushService.e_3 = storedLong;
        }
    }

    /**
     * Applies the settings stored in shared preferences.
     */
    public static void a(Context context) {
        // Every exception is caught here, so a caller never sees a failure, even when only some of
        // the settings were applied.
        try {
            c(context);
            a();
        } catch (Exception e) {
            e.getMessage();
            aj.e();
        }
    }

    /**
     * Stores the values found in the given config and applies them.
     */
    public static void a(Context context, JSONObject config) {
        // Changes stay buffered in this editor until the commit at the end, so no key is written
        // if an exception escapes before then.
        Editor editor = c(context).edit();

        // Copy pattern for each key: optString returns b[1] when the key is missing, and only
        // other values are written. Keys absent from config keep their earlier stored value, so
        // each call merges into the stored settings rather than replacing them.
        String firstSwitch = config.optString(b[18], b[1]);
        if (!firstSwitch.equals(b[1])) {
            editor.putString(b[18], firstSwitch);
        }
        String eighthSwitch = config.optString(b[35], b[1]);
        if (!eighthSwitch.equals(b[1])) {
            editor.putString(b[35], eighthSwitch);
        }

        // optInt falls back to -1 when the key is missing, matching the -1 "absent" rule in a().
        int secondNumber = config.optInt(b[36], -1);
        if (secondNumber != -1) {
            editor.putInt(b[36], secondNumber);
        }

        int numericSwitch = config.optInt(b[33], -1);
        if (numericSwitch != -1) {
            editor.putInt(b[33], numericSwitch);
        }

        int firstNumber = config.optInt(b[13], -1);
        if (firstNumber != -1) {
            editor.putInt(b[13], firstNumber);
        }
        String seventhSwitch = config.optString(b[15], b[1]);
        if (!seventhSwitch.equals(b[1])) {
            editor.putString(b[15], seventhSwitch);
        }

        String firstText = config.optString(b[23], b[1]);
        if (!firstText.equals(b[1])) {
            editor.putString(b[23], firstText);
        }

        String secondText = config.optString(b[16], b[1]);
        if (!secondText.equals(b[1])) {
            editor.putString(b[16], secondText);
        }
        String fourthText = config.optString(b[9], b[1]);
        if (!fourthText.equals(b[1])) {
            editor.putString(b[9], fourthText);
        }

        int thirdNumber = config.optInt(b[6], -1);
        if (thirdNumber != -1) {
            editor.putInt(b[6], thirdNumber);
        }

        String thirdText = config.optString(b[37], b[1]);
        if (!thirdText.equals(b[1])) {
            editor.putString(b[37], thirdText);
        }

        String fourthSwitch = config.optString(b[4], b[1]);
        if (!fourthSwitch.equals(b[1])) {
            editor.putString(b[4], fourthSwitch);
        }

        String thirdSwitch = config.optString(b[8], b[1]);
        if (!thirdSwitch.equals(b[1])) {
            editor.putString(b[8], thirdSwitch);
        }

        String sixthSwitch = config.optString(b[27], b[1]);
        if (!sixthSwitch.equals(b[1])) {
            editor.putString(b[27], sixthSwitch);
        }
        String fifthText = config.optString(b[10], b[1]);
        if (!fifthText.equals(b[1])) {
            editor.putString(b[10], fifthText);
        }

        String fifthSwitch = config.optString(b[21], b[1]);
        if (!fifthSwitch.equals(b[1])) {
            editor.putString(b[21], fifthSwitch);
        }

        String secondSwitch = config.optString(b[7], b[1]);
        if (!secondSwitch.equals(b[1])) {
            editor.putString(b[7], secondSwitch);
        }

        int fifthNumber = config.optInt(b[25], -1);
        if (-1 != fifthNumber) {
            editor.putInt(b[25], fifthNumber);
        }

        int eighthNumber = config.optInt(b[12], -1);
        if (-1 != eighthNumber) {
            editor.putInt(b[12], eighthNumber);
        }
        int ninthNumber = config.optInt(b[30], -1);
        if (-1 != ninthNumber) {
            editor.putInt(b[30], ninthNumber);
        }
        String sixthText = config.optString(b[20], b[1]);
        if(!sixthText.equals(b[1])) {
            editor.putString(b[20], sixthText);
        }
        String seventhText = config.optString(b[3], b[1]);
        if(!seventhText.equals(b[1])) {
            editor.putString(b[3], seventhText);
        }

        int fourthNumber = config.optInt(b[2], -1);
        if (fourthNumber != -1) {
            editor.putInt(b[2], fourthNumber);
        }

        // a() does not read b[29], b[32] or b[26]; these are reachable only through the generic
        // getters.
        String eighthText = config.optString(b[29], b[1]);
        if(!eighthText.equals(b[1])) {
            editor.putString(b[29], eighthText);
        }
        String ninthText = config.optString(b[32], b[1]);
        if(!ninthText.equals(b[1])) {
            editor.putString(b[32], ninthText);
        }
        // The range text is stored only if it matches the pattern built from b[31], b[24], b[22]
        // and b[14] joined by b[0], and then only in expanded form. A mismatch leaves any earlier
        // stored value in place.
        String rangeText = config.optString(b[26], b[1]);
        if(!rangeText.equals(b[1])) {
            Pattern pattern = Pattern.compile(new StringBuilder(b[31]).append(b[0]).append(b[24]).append(b[0]).append(b[22]).append(b[0]).append(b[14]).toString());
            Matcher matcher = pattern.matcher(rangeText);
            if(matcher.matches()) {
                // Index 1 of this split holds the range items, and index 0 becomes the prefix of
                // the rebuilt value.
                String[] rangeTextSplit = rangeText.split("");
                String rangeTextPart = rangeTextSplit[1];
                new StringBuilder(b[11]).append(rangeTextPart).toString();
                aj.a();
                String[] rangeTextPartSplit = rangeTextPart.split("");
                ArrayList<String> expandedValues = new ArrayList<String>();
                // One bad item discards the whole value, but the loop still visits the remaining
                // items.
                boolean valid = true;
                // Each item is a "start<separator>end" range that is expanded into its values.
                for(String rangeItem : rangeTextPartSplit) {
                    new StringBuilder(b[5]).append(rangeItem).toString();
                    aj.a();
                    // Each item must split on b[34] into a start and an end. A missing end or a
                    // non-numeric part throws, which the catch below turns into an invalid result.
                    String[] range = rangeItem.split(b[34]);
                    try {
                        int start = Integer.parseInt(range[0]);
                        int end = Integer.parseInt(range[1]);
                        // The end must be strictly greater than the start: "3" to "5" adds 3, 4
                        // and 5, while "5" to "5" is rejected. Values already added are skipped,
                        // so items 1..3 and 2..4 give 1, 2, 3, 4 in first-seen order.
                        if(end>start) {
                            for (int value = start; value <= end; value++) {
                                if (!expandedValues.contains(String.valueOf(value))) {
                                    expandedValues.add(String.valueOf(value));
                                }
                            }
                        } else {
                            new StringBuilder(b[17]).append(rangeText).toString();
                            aj.e();
                            valid = false;
                        }
                    } catch(Exception ex) {
                        new StringBuilder(b[17]).append(rangeText).toString();
                        valid = false;
                        aj.i();
                    }
                }
                // Rebuilds the value as the original prefix followed by each expanded number with
                // a separator after it, then drops the final character before storing the result
                // under b[26].
                if(valid) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(rangeTextSplit[0] + "");

                    for (String item : expandedValues) {
                        stringBuilder.append(item);
                        stringBuilder.append("");
                    }
                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                    String rangeResult = stringBuilder.toString();
                    editor.putString(b[26], rangeResult);
                    new StringBuilder(b[28]).append(rangeResult).toString();
                    aj.b();
                }
            } else {
                new StringBuilder(b[17]).append(rangeText).toString();
                aj.e();
            }
        }
        long storedLong = config.optLong(b[19], -1);
        if (-1 != storedLong) {
            editor.putLong(b[19], storedLong);
        }
        // Committing before a() is needed because a() reads through a, which shows the new values
        // only after the editor's changes are committed.
        editor.commit();
        a();
    }

    /**
     * Returns the next sequence number kept in shared preferences.
     */
    public static short b(Context context) {
        // Get the shared preferences
        Editor editor = c(context).edit();

        // Read the last sequence number, increment it, and store it again.
        int seq = a.getInt(b[38], 100);
        // With nothing stored, the start value 100 makes the first result 101. Stored 32766 gives
        // (32766 + 1) % 32767 = 0, so results stay within 0 to 32766 and the cast to short keeps
        // the value.
        seq = (seq + 1) % 32767;

        editor.putInt(b[38], seq);
        editor.commit();

        return (short)seq;
    }

    /**
     * Each of these setters commits on its own, so writing several keys costs one commit per call;
     * use a single editor where keys must change together.
     */
    public static void b(Context context, String key, int value) {
        Editor editor = c(context).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void b(Context context, String key, long value) {
        Editor editor = c(context).edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static void b(Context context, String key, String value) {
        Editor editor = c(context).edit();
        editor.putString(key, value);
        editor.commit();
    }


    /**
     * The context is used only on the first call, which opens the preference file named by b[39]
     * in private mode. Later calls return the cached handle whatever context they pass.
     */
    private static SharedPreferences c(Context context) {
        if (i.a == null) {
            i.a = context.getSharedPreferences(b[39], Context.MODE_PRIVATE);
        }
        return i.a;
    }

}
