/*
 * Receives AsyncRequest's outcome: true with the file's absolute path, or false with an empty
 * string.
 */
package cn.jpush.android.network;

public interface ResultCallback {
    void onResult(boolean success, String filePath);
}
