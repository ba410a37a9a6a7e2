/*
 * Stores cigarette records in the smokeinfo table of a private SQLite database and gives callers
 * the whole table back after every change. Each public method first stops when external storage
 * reports unmounted, then opens the database through open, which checks for the table and either
 * creates it (write and add) or gives null (read, update, delete). A changing method closes its
 * handle and then calls read_from_database, so the caller gets a freshly re-read list. Every
 * public method is synchronized on the class, so one method's open, work and close never
 * interleaves with another's.
 */
package com.example.jiayin.myapplication;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.util.ArrayList;

/**
 * Static helpers over the smokeinfo table in feiyan.db, the cigarette twin of shangpinku. Methods
 * that change data return a freshly re-read list, or null when a precondition fails or an
 * exception is caught.
 */
public class saveData {
    private static final String DATABASENAME = "feiyan.db";
    /**
     * The leading space does no harm in the SQL it is joined into, or in the table name passed to
     * insert, update and delete.
     */
    private static final String TABLENAMES = " smokeinfo";
    /**
     * Appended after the table name only when open creates the table; printerTotal is the one
     * numeric column, written and read as an int.
     */
    private static final String CREATETABLE = " (code VARCHAR,tiaocode VARCHAR,name VARCHAR,price VARCHAR,tiaoprice VARCHAR,madeaddress VARCHAR,specification VARCHAR,jiaoyou VARCHAR,type VARCHAR,printerTotal SMALLINT)";
    /**
     * A new helper is built and closed inside each open call, so this field only ever holds the
     * last, already closed instance.
     */
    static SqliteTools sqlitetools = null;

    /** Opens the database; with create set a missing table is created, otherwise null is returned for it. */
    private static SQLiteDatabase open(Activity activity, boolean create) {
        // openOrCreateDatabase makes the file on first use, so a missing file is never an error
        // here; the table check below decides what a reader gets.
        SQLiteDatabase sqliteDB = activity.openOrCreateDatabase(DATABASENAME, Context.MODE_PRIVATE, null);
        sqlitetools = new SqliteTools(activity, DATABASENAME, null, 1);
        boolean isTable = sqlitetools.tabIsExist(TABLENAMES);
        // The helper's connection is closed before the table is created or the main handle is
        // returned.
        sqlitetools.close();
        if (!isTable) {
            if (!create) {
                // Closing here lets callers handle only null, without a handle left open.
                sqliteDB.close();
                return null;
            }
            // Reached on a fresh install by the first write_to_database or add_new_data.
            sqliteDB.execSQL("CREATE TABLE " + TABLENAMES + CREATETABLE);
        }
        return sqliteDB;
    }

    /**
     * Maps every field onto the column of the same name; write_to_database builds it once for the
     * update and again if an insert follows.
     */
    private static ContentValues values(smokeClass smoke) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("code", smoke.getCode());
        contentValues.put("tiaocode", smoke.gettiaocode());
        contentValues.put("name", smoke.getName());
        contentValues.put("price", smoke.getPrice());
        contentValues.put("tiaoprice", smoke.gettiaoprice());
        contentValues.put("madeaddress", smoke.getMadeaddress());
        contentValues.put("specification", smoke.getSpecification());
        contentValues.put("jiaoyou", smoke.getjiaoyou());
        contentValues.put("type", smoke.gettype());
        contentValues.put("printerTotal", smoke.getprinterTotal());
        return contentValues;
    }

    //写数据到数据库: each record updates the rows with its code (ignoring case) or is inserted
    public static synchronized ArrayList<smokeClass> write_to_database(Activity activity, ArrayList<smokeClass> smokes) {
        // Only the unmounted state stops the call; any other storage state goes on to the
        // database.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_UNMOUNTED)) {
            return null;
        }
        SQLiteDatabase sqliteDB = null;
        try {
            sqliteDB = open(activity, true);
            // The whole batch is one transaction: if any update or insert throws, endTransaction
            // runs without setTransactionSuccessful, so no record of the batch is kept and the
            // method returns null.
            sqliteDB.beginTransaction();
            try {
                for (smokeClass smoke : smokes) {
                    // update returns the number of rows changed; zero means no row has this code
                    // (case ignored, so "ab1" matches "AB1"), and only then is the record
                    // inserted. A code repeated in the list updates the row that its first copy
                    // inserted.
                    if (sqliteDB.update(TABLENAMES, values(smoke), "code=? COLLATE NOCASE", new String[]{smoke.getCode()}) == 0) {
                        sqliteDB.insert(TABLENAMES, null, values(smoke));
                    }
                }
                sqliteDB.setTransactionSuccessful();
            } finally {
                sqliteDB.endTransaction();
            }
            sqliteDB.close();
        } catch (Exception e) {
            e.printStackTrace();
            // sqliteDB is still null when open itself threw.
            if (sqliteDB != null) {
                sqliteDB.close();
            }
            return null;
        }
        return read_from_database(activity);
    }

    //读取数据: a missing table gives an empty list
    public static synchronized ArrayList<smokeClass> read_from_database(Activity activity) {
        // Every failure below gives an empty list, never null.
        ArrayList<smokeClass> retSmokes = new ArrayList<smokeClass>();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_UNMOUNTED)) {
            return retSmokes;
        }
        try {
            // Opening without create means a read never makes the table.
            SQLiteDatabase sqliteDB = open(activity, false);
            if (sqliteDB == null) {
                return retSmokes;
            }
            // Columns are found by name, so the column order in CREATETABLE does not matter here.
            Cursor cursor = sqliteDB.rawQuery("SELECT * FROM " + TABLENAMES, null);
            while (cursor.moveToNext()) {
                smokeClass item = new smokeClass();
                item.setCode(cursor.getString(cursor.getColumnIndex("code")));
                item.settiaocode(cursor.getString(cursor.getColumnIndex("tiaocode")));
                item.setName(cursor.getString(cursor.getColumnIndex("name")));
                item.setPrice(cursor.getString(cursor.getColumnIndex("price")));
                item.settiaoprice(cursor.getString(cursor.getColumnIndex("tiaoprice")));
                item.setMadeaddress(cursor.getString(cursor.getColumnIndex("madeaddress")));
                item.setSpecification(cursor.getString(cursor.getColumnIndex("specification")));
                item.setjiaoyou(cursor.getString(cursor.getColumnIndex("jiaoyou")));
                item.settype(cursor.getString(cursor.getColumnIndex("type")));
                item.setprinterTotal(cursor.getInt(cursor.getColumnIndex("printerTotal")));
                retSmokes.add(item);
            }
            cursor.close();
            sqliteDB.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Rows read before the failure are dropped along with the partial list.
            retSmokes = new ArrayList<smokeClass>();
        }
        return retSmokes;
    }

    //添加卷烟信息: the first add creates the table
    public static synchronized ArrayList<smokeClass> add_new_data(Activity activity, smokeClass smoke) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_UNMOUNTED)) {
            return null;
        }
        if (smoke == null) return null;
        try {
            SQLiteDatabase sqliteDB = open(activity, true);
            // No check for an existing code, so adding the same code twice leaves two rows, which
            // later updates and deletes both hit.
            sqliteDB.insert(TABLENAMES, null, values(smoke));
            sqliteDB.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return read_from_database(activity);
    }

    //更新卷烟信息: every row with the record's code is rewritten; no table gives null
    public static synchronized ArrayList<smokeClass> update_smoke_data(Activity activity, smokeClass smoke) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_UNMOUNTED)) {
            return null;
        }
        if (smoke == null) return null;
        try {
            SQLiteDatabase sqliteDB = open(activity, false);
            if (sqliteDB == null) return null;
            // The match is exact and case-sensitive, unlike write_to_database. The count of
            // changed rows is not checked, so a code that is not in the table still returns the
            // re-read list.
            sqliteDB.update(TABLENAMES, values(smoke), "code=?", new String[]{smoke.getCode()});
            sqliteDB.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return read_from_database(activity);
    }

    //删除表一项数据: the rows with exactly this code; no table gives null
    public static synchronized ArrayList<smokeClass> delete_once_data(Activity activity, String code) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_UNMOUNTED)) {
            return null;
        }
        // A null or empty code is refused before the database is opened.
        if (code == null || code.length() <= 0) return null;
        try {
            SQLiteDatabase sqliteDB = open(activity, false);
            if (sqliteDB == null) return null;
            // Removes every row with this code; deleting nothing still returns the list.
            sqliteDB.delete(TABLENAMES, "code=?", new String[]{code});
            sqliteDB.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return read_from_database(activity);
    }
}
