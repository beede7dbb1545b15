/*
 * Buffers EventItem objects for a reporting session and uploads them as one JSON payload through
 * ReportSender. start parses a JSON configuration that gives a mode, a string of level letters
 * turned into bit flags, and a session length and flush interval in seconds. flushIfDue ends the
 * session with a final upload and full reset once the length has elapsed. In mode 1 it otherwise
 * uploads and clears the buffer each time the interval passes. A failed parse resets everything
 * and leaves the tracker disabled.
 */
package cn.jpush.android.network;

import android.content.Context;

import cn.jpush.android.storage.EventItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SessionTracker {
    /**
     * Bitmask built by parseFlags: v=1, d=2, i=4, w=8, e=16; reset clears it.
     */
    protected int flags = 0;
    private Context context;
    protected boolean enabled = false;
    private int eventCount = 0;
    private long flushInterval = 0;
    private long lastFlushTime = 0;
    private long sessionStartTime = 0;
    private long sessionTimeout = 0;
    /**
     * 2 uploads only when the session ends or is replaced; 1 also uploads every flushInterval ms.
     */
    private int reportMode = 2;
    private ArrayList<EventItem> events = new ArrayList<EventItem>();
    private static final String[] jsonKeys = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("")
    };

    protected SessionTracker() {
    }

    // Strings are stored XOR-encoded with a five-value rolling key.
    private static String decode(String string) {
        char[] chars = string.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 60;
                    break;
                case 1:
                    key = 71;
                    break;
                case 2:
                    key = 124;
                    break;
                case 3:
                    key = 105;
                    break;
                default:
                    key = 42;
                    break;
            }
            chars[index] = (char) (key ^ chars[index]);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    /**
     * Scans from the last character to the first and ORs in one bit per known letter, so order and
     * repeats don't matter and other characters are skipped; "dw" gives 2 | 8 = 10.
     */
    private void parseFlags(String string) {
        int n = string.length();
        while (n > 0) {
            --n;
            switch (string.charAt(n)) {
                case 'd': {
                    this.flags |= 2;
                    continue;
                }
                case 'e': {
                    this.flags |= 16;
                    continue;
                }
                case 'i': {
                    this.flags |= 4;
                    continue;
                }
                case 'v': {
                    this.flags |= 1;
                    continue;
                }
                case 'w': {
                    this.flags |= 8;
                    continue;
                }
                default: {
                    continue;
                }
            }
        }
    }

    /**
     * Does nothing when buildPayload returns null. It never clears the buffer, so callers clear or
     * reset afterwards to avoid sending the same events twice.
     */
    private void saveEvents() {
        JSONObject payload = this.buildPayload();
        if (payload != null) {
            Logger.debug(SessionTracker.jsonKeys[7], payload.toString());
            ReportSender.uploadReport(this.context, payload);
        }
    }

    private void reset() {
        this.enabled = false;
        this.reportMode = 2;
        this.sessionTimeout = 0;
        this.flushInterval = 0;
        this.lastFlushTime = 0;
        this.flags = 0;
        this.sessionStartTime = 0;
        this.eventCount = 0;
        this.context = null;
        this.events.clear();
    }

    /**
     * Returns null for an empty buffer or a failed put; otherwise it wraps every event's toJson in
     * one array beside a fixed value and the time in seconds.
     */
    private JSONObject buildPayload() {
        JSONObject payload = null;
        if (this.events != null) {
            int n = this.events.size();
            if (n > 0) {
                JSONArray array = new JSONArray();
                for (int i = 0; i < n; ++i) {
                    array.put(this.events.get(i).toJson());
                }
                if (array.length() > 0) {
                    payload = new JSONObject();
                    try {
                        payload.put(SessionTracker.jsonKeys[17], array);
                        payload.put(SessionTracker.jsonKeys[16], SessionTracker.jsonKeys[15]);
                        payload.put(SessionTracker.jsonKeys[14], System.currentTimeMillis() / 1000);
                    }
                    catch (JSONException e) {
                        return null;
                    }
                }
            }
        }
        return payload;
    }

    protected final void flushIfDue() {
        if (!this.enabled) {
            return;
        }
        // Expiry is checked before the periodic flush, so an expired session gets its final upload
        // and reset; with a 600000 ms timeout, a session started 600001 ms ago ends here.
        if (System.currentTimeMillis() - this.sessionStartTime >= this.sessionTimeout) {
            this.saveEvents();
            this.reset();
            return;
        }
        // With flushInterval 60000 ms and the last flush 61000 ms ago, the buffer is uploaded and
        // cleared, and the interval clock restarts.
        if (this.reportMode == 1 && System.currentTimeMillis() - this.lastFlushTime >= this.flushInterval) {
            synchronized (this.events) {
                this.saveEvents();
                this.events.clear();
                this.eventCount = 0;
                this.lastFlushTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * An active session is closed first with a final upload and reset, so old events never mix
     * with the new configuration. Missing keys or bad JSON throw JSONException, which resets all
     * state.
     */
    protected final void start(Context context, String string) {
        Logger.debug(SessionTracker.jsonKeys[7], SessionTracker.jsonKeys[6] + string);
        Logger.debug(SessionTracker.jsonKeys[7], SessionTracker.jsonKeys[13]);
        try {
            if (this.enabled) {
                this.enabled = false;
                this.saveEvents();
                this.reset();
            }
            this.context = context;
            JSONObject config = new JSONObject(string);
            String mode = config.getString(SessionTracker.jsonKeys[2]);
            String levels = config.getString(SessionTracker.jsonKeys[5]);
            // A mode matching neither value keeps reportMode at 2, since any earlier session was
            // reset.
            if (mode != null) {
                if (mode.equals(SessionTracker.jsonKeys[9])) {
                    this.reportMode = 2;
                } else if (mode.equals(SessionTracker.jsonKeys[12])) {
                    this.reportMode = 1;
                }
            }
            this.parseFlags(levels);
            // Seconds to milliseconds: 600 becomes 600000.
            this.sessionTimeout = config.getLong(SessionTracker.jsonKeys[0]) * 1000;
            Logger.debug(SessionTracker.jsonKeys[7], SessionTracker.jsonKeys[4] + mode);
            Logger.debug(SessionTracker.jsonKeys[7], SessionTracker.jsonKeys[8] + levels);
            if (this.reportMode == 1) {
                this.flushInterval = config.getLong(SessionTracker.jsonKeys[12]) * 1000;
                this.lastFlushTime = System.currentTimeMillis();
                Logger.debug(SessionTracker.jsonKeys[7], SessionTracker.jsonKeys[11] + this.flushInterval / 1000 + "");
                // Sessions shorter than 300000 ms fall back to mode 2, so a 120 s session uploads
                // only when it ends.
                if (this.sessionTimeout < 300000) {
                    this.reportMode = 2;
                }
            } else {
                Logger.debug(SessionTracker.jsonKeys[7], SessionTracker.jsonKeys[1]);
            }
        }
        catch (JSONException e) {
            this.reset();
            Logger.debug(SessionTracker.jsonKeys[7], SessionTracker.jsonKeys[10] + e.getMessage());
            return;
        }
        // Set only after a successful parse, so flushIfDue ignores a tracker whose configuration
        // failed.
        this.sessionStartTime = System.currentTimeMillis();
        this.enabled = true;
        Logger.debug(SessionTracker.jsonKeys[7], SessionTracker.jsonKeys[3]);
    }
}
