/*
 * Holds three strings and a count; toString joins them with commas, e.g. "a,b,,2".
 */
package cn.jpush.android.network;

final class RequestInfo {
    String first = "";
    String second = "";
    String third = "";
    int count = 0;

    @Override
    public final String toString() {
        return this.first + "," + this.second + "," + this.third + "," + this.count;
    }
}
