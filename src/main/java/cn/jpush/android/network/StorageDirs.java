/*
 * Resolves and creates storage directories, either on external storage under a per-install
 * subdirectory or under the app's private files directory. getOrCreateSubDirName picks the
 * subdirectory name once and stores it in the default SharedPreferences. The data and cache
 * getters call createExternalDirs when their directory is missing. When external storage is
 * unavailable, getSessionDir falls back to internal storage and prunes old session directories
 * there. Every path is built by string concatenation from subDirs and baseDir, both set in the
 * static initializer.
 */
package cn.jpush.android.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;
import java.util.regex.Pattern;

public final class StorageDirs {
    /**
     * Seven entries filled by the static initializer. Index 0 is the cache subdirectory, 1 the
     * data subdirectory, 2 the prefix under the external root, 4 the preference key for the chosen
     * name, and 6 the file-name regex.
     */
    private static final String[] subDirs;
    /**
     * Wrapped in File.separator on both sides, so appending it to getFilesDir yields a directory
     * path that ends with a separator.
     */
    public static final String baseDir;

    // Decodes the obfuscated string table and the base directory name.
    static {
        String[] decoded = new String[7];
        int index = 0;
        String encoded = "";
        // This uses the same state machine as the string table: the default branch fills slot 0,
        // states 0 to 4 fill slots 1 to 5, and state 5 fills slot 6. State 5 then decodes the base
        // directory name with the same five-key cycle before leaving.
        int state = -1;

        decoding:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int offset = 0;
            do {
                int key;
                switch (offset % 5) {
                    case 0:
                        key = 6;
                        break;
                    case 1:
                        key = 67;
                        break;
                    case 2:
                        key = 43;
                        break;
                    case 3:
                        key = 109;
                        break;
                    default:
                        key = 106;
                        break;
                }
                chars[offset] = (char) (key ^ chars[offset]);
                ++offset;
            } while (offset < length);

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
                case 5: {
                    decoded[index] = value;
                    subDirs = decoded;
                    char[] nameChars = "".toCharArray();
                    int nameLength = nameChars.length;
                    int nameOffset = 0;
                    do {
                        int key;
                        switch (nameOffset % 5) {
                            case 0:
                                key = 6;
                                break;
                            case 1:
                                key = 67;
                                break;
                            case 2:
                                key = 43;
                                break;
                            case 3:
                                key = 109;
                                break;
                            default:
                                key = 106;
                                break;
                        }
                        nameChars[nameOffset] = (char) (key ^ nameChars[nameOffset]);
                        ++nameOffset;
                    } while (nameOffset < nameLength);
                    baseDir = File.separator + new String(nameChars).intern() + File.separator;
                    break decoding;
                }
                default:
                    decoded[index] = value;
                    index = 1;
                    encoded = "";
                    state = 0;
                    continue decoding;
            }
        }
    }

    /**
     * Appends subdir directly to the files directory with no separator in between, so subdir must
     * begin with one. For example "/logs" gives ".../files/logs". mkdir creates only the last
     * level, so its parent must already exist.
     */
    public static String getInternalSubDir(Context context, String subdir) {
        String absolute = context.getFilesDir() + "" + subdir;
        File dir = new File(absolute);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return absolute + "";
    }

    /**
     * Returns "" for null or empty input. It appends a separator unless the last separator is at
     * index 0. "/storage/emulated/0" becomes "/storage/emulated/0/", while "/sdcard" stays
     * unchanged.
     */
    private static String appendSeparator(String path) {
        if (TextUtils.isEmpty(path)) {
            path = "";
        } else {
            if (path.lastIndexOf(File.separator) != 0) {
                path += File.separator;
            }
        }
        return path;
    }

    /**
     * Builds the subdirectory root, then the data and cache directories and a directory named
     * after the package. mkdirs also creates any missing parents. Nothing is created when external
     * storage is unavailable.
     */
    public static void createExternalDirs(Context context) {
        if (DeviceInfo.isExternalStorageAvailable()) {
            String subDirName = getOrCreateSubDirName(context);
            String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            File file;
            file = new File(absolutePath + subDirName);
            if (!file.isDirectory()) {
                file.mkdirs();
            }
            file = new File(absolutePath + subDirName + subDirs[1]);
            if (!file.isDirectory()) {
                file.mkdirs();
            }
            file = new File(absolutePath + subDirName + subDirs[0]);
            if (!file.isDirectory()) {
                file.mkdirs();
            }
            file = new File(absolutePath + subDirName + File.separator + context.getPackageName());
            if (!file.isDirectory()) {
                file.mkdirs();
            }
        } else {
            Logger.error();
        }
    }

    /**
     * Returns only the result of deleting the top entry. Failures on children are ignored, a
     * missing file yields false, and exceptions are logged and yield false. One such exception is
     * the one raised when list() returns null for an unreadable directory.
     */
    private static boolean deleteRecursively(File file) {
        boolean res = false;
        try {
            if (file.exists()) {
                if (file.isFile()) {
                    res = file.delete();
                } else {
                    String[] children = file.list();
                    int length = children.length;
                    for (int i = 0; i < length; i++) {
                        File temp = new File(file, children[i]);
                        if (temp.isDirectory()) {
                            deleteRecursively(temp);
                        } else {
                            temp.delete();
                        }
                    }
                    res = file.delete();
                }
            }
        } catch (Exception e) {
            Logger.error();
        }
        return res;
    }


    /**
     * Returns "" when external storage is unavailable. Otherwise it returns the data directory
     * path with a trailing separator, creating the tree first if the directory is missing.
     */
    public static String getExternalDataDir(Context context) {
        String res = "";
        if (DeviceInfo.isExternalStorageAvailable()) {
            String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            storagePath = appendSeparator(storagePath) + getOrCreateSubDirName(context) + subDirs[1];
            File dir = new File(storagePath);
            if (!dir.isDirectory()) {
                createExternalDirs(context);
            }
            res = storagePath + File.separator;
        }
        return res;
    }

    /**
     * The external path uses the subDirs[2] prefix plus the package name, not the stored
     * subdirectory name, and ends with a separator. The internal fallback path has no trailing
     * separator.
     */
    public static String getSessionDir(Context context, String sessionId) {
        String res;
        if (DeviceInfo.isExternalStorageAvailable()) {
            res = Environment.getExternalStorageDirectory().getAbsolutePath() + subDirs[2] + context.getPackageName() + File.separator + sessionId + File.separator;
            File sessionDirCheck = new File(res);
            if (!sessionDirCheck.exists()) {
                sessionDirCheck.mkdirs();
            }
        } else {
            String baseDirPath = context.getFilesDir() + baseDir;
            File baseDirFile = new File(baseDirPath);
            if (baseDirFile.exists() && baseDirFile.isDirectory()) {
                File[] childrenDirs = baseDirFile.listFiles();
                // Once more than ten entries exist, remove the least recently modified one.
                if (childrenDirs.length > 10) {
                    File[] temps = childrenDirs;
                    // With newest-first order the oldest entry is last. Only one entry is removed
                    // per call, so a directory with 13 entries drops to 12 before the new session
                    // directory is added.
                    Arrays.sort(temps, new ModifiedTimeComparator());
                    deleteRecursively(temps[temps.length - 1]);
                }
            }
            res = context.getFilesDir() + baseDir + sessionId;
            File file = new File(res);
            if (!file.exists()) {
                file.mkdirs();
            }
            res += "";
        }
        return res;
    }

    /**
     * Like the data directory, but the returned path has no trailing separator, and it is "" when
     * external storage is unavailable.
     */
    public static String getExternalCacheDir(Context context) {
        String res = "";
        if (DeviceInfo.isExternalStorageAvailable()) {
            String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            storagePath = appendSeparator(storagePath) + getOrCreateSubDirName(context) + subDirs[0];
            File dir = new File(storagePath);
            if (!dir.isDirectory()) {
                createExternalDirs(context);
            }
            res = storagePath + "";
        }
        return res;
    }

    /**
     * Deletes every entry directly under the files directory whose whole name matches the regex
     * subDirs[6]. Entries with empty names are skipped.
     */
    public static void clearOldFiles(Context context) {
        for (File old : context.getFilesDir().listFiles()) {
            String name = old.getName();
            if (TextUtils.isEmpty(name) ? false : Pattern.compile(subDirs[6]).matcher(name).matches()) {
                FileUtils.deleteFile(old.getAbsolutePath());
            }
        }
    }

    /**
     * Returns the stored subdirectory name, choosing and saving one only when the stored value is
     * empty. Later calls therefore return the same name.
     */
    private static String getOrCreateSubDirName(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String subDirName = sp.getString(subDirs[4], "");
        if (TextUtils.isEmpty(subDirName)) {
            String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            String path;
            path = absolutePath + subDirs[2];
            File rootDir = new File(path);
            if (rootDir.exists()) {
                File[] dirs = rootDir.listFiles();
                ArrayList<String> packageNameList = new ArrayList<String>();
                for (File dir : dirs) {
                    if (dir.isDirectory()) {
                        packageNameList.add(dir.getName());
                        Logger.verbose();
                    }
                }
                int size = packageNameList.size();
                if (size > 0) {
                    // Reuses the middle existing directory in listing order, e.g. five directories
                    // select index 2.
                    subDirName = subDirs[2] + packageNameList.get(size / 2);
                } else {
                    String randomName = UUID.randomUUID().toString();
                    // Falls back to the first five characters of a random UUID, which are hex
                    // digits, prefixed with subDirs[2].
                    subDirName = subDirs[2] + randomName.substring(0, 5);
                }
            } else {
                rootDir.mkdirs();
                String randomName = UUID.randomUUID().toString();
                subDirName = subDirs[2] + randomName.substring(0, 5);
            }
            Logger.info();
            sp.edit().putString(subDirs[4], subDirName).commit();
        }
        return subDirName;
    }
}
