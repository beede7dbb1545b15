/*
 * Plain mutable record of a long timestamp and a double value.
 */
package cn.jpush.android.network;

final class EventRecord {
    public long timestamp;
    public double value;
}
