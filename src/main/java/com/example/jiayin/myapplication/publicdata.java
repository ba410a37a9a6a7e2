package com.example.jiayin.myapplication;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.example.jiayin.broadcast.BluetoohPrint;
import com.example.jiayin.broadcast.DpConnect;

import java.io.File;

/**
 * Static state shared by every screen, and the settings kept in SharedPreferences.
 */
public class publicdata {
    /**
     * All settings share this one private preferences file, so every key below lives in a single
     * namespace.
     */
    private static final String SETTINGS = "settings";

    public static String userName = "";
    public static String userPhone = "";
    /** Licence gate: while it is "0", scan/print and price change show the licence prompt. */
    public static String EN = "0";
    public static BluetoohPrint mypHelper = null;
    public static DpConnect dt = new DpConnect();
    /** "1" prints cigarette labels, anything else goods labels (the "jiagexiugai" setting). */
    public static String printformat = "";
    /** 1 prints the price (the "jiagedayin" setting). */
    public static int printprice = -1;
    public static String pin = "";
    /** The cigarette record that uplate edits. */
    public static smokeClass print_common = new smokeClass();

    /** The app folder on external storage; it must not touch the context (called in field initializers). */
    public static String getSD_APPROOT_Path(Context context) {
        return Environment.getExternalStorageDirectory().getPath() + "/JaYin";
    }

    /**
     * Creates the folder and any missing parents under external storage. An existing folder is
     * left as it is, a failed mkdirs is not reported, and the context is not used.
     */
    public static void makedirtoSDCard(String dir, Context context) {
        File file = new File(Environment.getExternalStorageDirectory(), dir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    private static SharedPreferences settings(Context context) {
        return context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
    }

    /** -1 when unset. */
    public static int getSettingInt(Context context, String key) {
        // getAll is used instead of getInt, so a key stored with another type gives -1 rather than
        // a ClassCastException.
        Object value = settings(context).getAll().get(key);
        return value instanceof Integer ? (Integer) value : -1;
    }

    public static void setSettingInt(Context context, String key, int value) {
        // commit writes synchronously, so a read straight after sees the value.
        settings(context).edit().putInt(key, value).commit();
    }

    /** "" when unset; a value stored as a number is read as its text. */
    public static String getSettingString(Context context, String key) {
        // A key stored as an int comes back as its text, for example 1 as "1".
        Object value = settings(context).getAll().get(key);
        return value == null ? "" : value.toString();
    }

    public static void setSettingString(Context context, String key, String value) {
        settings(context).edit().putString(key, value).commit();
    }
}
