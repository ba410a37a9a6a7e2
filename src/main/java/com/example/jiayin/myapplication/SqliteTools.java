/*
 * Opens the database through SQLiteOpenHelper and checks whether a table exists. onCreate and
 * onUpgrade do nothing, so this helper creates and changes no tables.
 */
package com.example.jiayin.myapplication;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app database and tells whether a table exists.
 */
public class SqliteTools extends SQLiteOpenHelper {

    public SqliteTools(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The stores pass their table names with a leading space. */
    public boolean tabIsExist(String tabName) {
        // A null name gives false without opening the database.
        if (tabName == null) {
            return false;
        }
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{tabName.trim()});
        try {
            // An empty cursor or a count of 0 gives false; the finally closes the cursor even
            // after the return.
            return cursor.moveToNext() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }
}
