/*
 * SQLite helper kept as one lazily created instance that stores messages in two tables. Its static
 * methods open the writable database, then insert, query ordered by a key column, or delete by id;
 * they catch every exception, log it through aj.g and return null or false. The schema is version
 * 3, and any version change, up or down, drops both tables and creates them again, so all stored
 * rows are lost.
 */
package cn.jpush.android.a;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.jpush.android.network.aj;

/**
 * Single shared database helper with static accessors for its two tables.
 */
public final class q extends SQLiteOpenHelper {
    /**
     * Table names, column names and SQL used by every method, decoded when the class loads with
     * the same XOR scheme as o but a different key cycle; each entry is used by index, so the
     * order must stay fixed.
     */
    private static final String[] b;

    static {
        String[] encoded = new String[]{
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", ""
        };
        String[] strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            // XOR every character with a rotating five-value key
            do {
                int key;
                switch (position % 5) {
                    case 0:
                        key = 1;
                        break;
                    case 1:
                        key = 108;
                        break;
                    case 2:
                        key = 63;
                        break;
                    case 3:
                        key = 125;
                        break;
                    default:
                        key = 89;
                        break;
                }
                chars[position] = (char) (key ^ chars[position]);
                position++;
            } while (position < chars.length);
            strings[index] = new String(chars).intern();
        }
        b = strings;
    }

    /**
     * Changing this runs onUpgrade or onDowngrade, which delete all stored data.
     */
    private static final int DB_VERSION = 3;

    /**
     * Created on the first call to c, then reused by every accessor, and holds the context passed
     * on that first call.
     */
    private static q a;

    /**
     * Returns three columns of table b[2] ordered by b[4], or null if anything fails; the caller
     * must close the cursor.
     */
    public static Cursor a(Context context) {
        Cursor cursor = null;
        try {
            q dbHelper = q.c(context);
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            cursor = database.query(b[2], new String[]{
                    b[4],
                    b[12],
                    b[13]
                }, null, null, null, null, b[4]);
        } catch (Exception e) {
            aj.g();
        }
        return cursor;
    }

    /**
     * The where clause is b[0] followed by the id; this returns true only if at least one row was
     * removed, so an unknown id gives false.
     */
    public static boolean a(Context context, int id) {
        boolean delete = false;
        try {
            q dbHelper = q.c(context);
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            int result = database.delete(b[2],
                new StringBuilder(b[0]).append(id).toString(), null);
            delete = result > 0;
        } catch (Exception e) {
            aj.g();
        }
        return delete;
    }

    /**
     * insert returns -1 on failure, which makes added false, and an exception also gives false;
     * b[4] is passed as the null-column hack.
     */
    public static boolean a(Context context, String message) {
        boolean added = true;
        try {
            q dbHelper = q.c(context);
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(b[5], message);
            long result = database.insert(b[1], b[4], values);
            added = result > 0;
        } catch (Exception e) {
            aj.g();
            added = false;
        }
        return added;
    }

    /**
     * Stores the id and the message in table b[2]; any row id greater than 0 counts as success.
     */
    public static boolean a(Context context, String msgId, String message) {
        boolean added = false;
        try {
            q dbHelper = q.c(context);
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(b[13], msgId);
            values.put(b[12], message);
            long result = database.insert(b[2], b[4], values);
            added = result > 0;
        } catch (Exception e) {
            aj.g();
        }
        return added;
    }

    /**
     * Returns two columns of table b[1] ordered by b[4], or null on failure; the caller must close
     * the cursor.
     */
    public static Cursor b(Context context) {
        Cursor cursor = null;
        try {
            q dbHelper = q.c(context);
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            cursor = database.query(b[1], new String[]{
                    b[4], b[5]
                }, null, null, null, null, b[4]);
        } catch (Exception e) {
            aj.g();
        }
        return cursor;
    }

    /**
     * Deletes from table b[1] with the same where clause as a(Context,int); no matching row, or an
     * exception, gives false.
     */
    public static boolean b(Context context, int id) {
        boolean removed = true;
        try {
            q dbHelper = q.c(context);
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            int result = database.delete(b[1],
                new StringBuilder(b[0]).append(id).toString(), null);
            removed = result > 0;
        } catch (Exception e) {
            aj.g();
            removed = false;
        }
        return removed;
    }

    private q(Context context) {
        // Opens the database file named by b[3] with the default cursor factory.
        super(context, b[3], null, DB_VERSION);
    }

    private static q c(Context context) {
        // Built lazily on first use; later calls return the same instance and ignore their
        // context.
        if (a == null) {
            a = new q(context);
        }
        return a;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        aj.c();
        // Creates both tables; this also runs after every upgrade and downgrade.
        db.execSQL(b[10]);
        db.execSQL(b[11]);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops both tables and creates them again, with no migration of existing rows.
        new StringBuilder(b[9]).append(oldVersion)
            .append(b[7]).append(newVersion).toString();
        aj.b();
        db.execSQL(b[8]);
        db.execSQL(b[6]);
        onCreate(db);
    }

    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Handled the same way as an upgrade; without this override, SQLiteOpenHelper throws when
        // the stored version is newer.
        new StringBuilder(b[9]).append(oldVersion)
            .append(b[7]).append(newVersion).toString();
        aj.b();
        db.execSQL(b[8]);
        db.execSQL(b[6]);
        onCreate(db);
    }
}
