/*
 * Plain data holder pairing a count with a list of EventRecord entries.
 */
package cn.jpush.android.network;

import java.util.ArrayList;

final class EventBatch {
    public int count;
    public ArrayList<EventRecord> records;
}
