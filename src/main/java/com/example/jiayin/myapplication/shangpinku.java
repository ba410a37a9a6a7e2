/*
 * Keeps a table of goods in a private SQLite database and offers static methods, all synchronized
 * on the class, to bulk-save, read, add, update and delete rows by barcode. Each method opens its
 * own connection and assigns a new SqliteTools to the shared static field. It uses that helper
 * only to ask whether the table exists, closes it, runs its statement and closes the connection.
 * Writing methods end by calling read_from_database, so a caller gets back the whole table after
 * the change, or null when a check fails or an exception is thrown.
 */
package com.example.jiayin.myapplication;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.util.ArrayList;

public class shangpinku {
    /**
     * Every method opens this name through Context.openOrCreateDatabase in MODE_PRIVATE, so all of
     * them share one database file.
     */
    private static final String DATABASENAME = "feiyan.db";
    /**
     * The leading space keeps the name apart from the keyword it is appended to, as in "CREATE
     * TABLE " + TABLENAMES, and tabIsExist receives the name with that space.
     */
    private static final String TABLENAMES = " goodsinfo";
    /**
     * Column order matters: each positional INSERT below binds its ten values in exactly this
     * order, barcode first and fenlei last, so adding or moving a column means changing every
     * INSERT. goodprinterTotal is the only numeric column.
     */
    private static final String CREATETABLE = " (barcode VARCHAR,price VARCHAR,goodsName VARCHAR,brand VARCHAR,supplier VARCHAR,standard VARCHAR,package VARCHAR,address VARCHAR,goodprinterTotal SMALLINT,fenlei VARCHAR)";
    /**
     * Reassigned by every method and closed right after the table check; because the methods are
     * static synchronized, no two of them use it at the same time.
     */
    static SqliteTools sqlitetools= null;

    //写数据到数据库
    public static synchronized ArrayList<goodClass> write_to_database(Activity activity, ArrayList<goodClass> goods) {
        // Saves a batch as an upsert by barcode. A good whose barcode matches a stored row,
        // ignoring case, overwrites that row, and any other good is inserted. Only the
        // MEDIA_UNMOUNTED state stops the call early. The method returns null then or when any
        // step throws; otherwise it returns the table re-read after commit.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_UNMOUNTED)) {
            return null;
        }
        SQLiteDatabase sqliteDB = null;
        try{
            // A snapshot taken through read_from_database's own connection before this one opens.
            // Matches are checked only against this snapshot, so two goods in one batch that share
            // a barcode not yet stored are inserted as two rows.
            ArrayList<goodClass> stored_goods = read_from_database(activity);
            sqliteDB = activity.openOrCreateDatabase(DATABASENAME, Context.MODE_PRIVATE,null);
            sqlitetools = new SqliteTools(activity, DATABASENAME, null, 1);
            // Creates the table on first use, so a batch can be written into a database that does
            // not have it yet.
            if(!sqlitetools.tabIsExist(TABLENAMES))
            {
                sqliteDB.execSQL("CREATE TABLE " + TABLENAMES + CREATETABLE);
            }
            sqlitetools.close();

            // All inserts and updates of the batch share one transaction. If any statement throws,
            // the catch ends it without setTransactionSuccessful, which rolls back the whole
            // batch.
            sqliteDB.beginTransaction();

            for (int i = 0; i < goods.size(); i++) {
                goodClass good = goods.get(i);
                if(stored_goods==null) {
                    sqliteDB.execSQL("INSERT INTO " + TABLENAMES + " VALUES (?,?,?,?,?,?,?,?,?,?)", new Object[]{good.getgoodCode(), good.getPrice(), good.getgoodName(), good.getgoodbrand(), good.getsupplier(), good.getgoodstandard(), good.getpackages(), good.getgoodaddress(), good.getgoodprinterTotal(), good.getfenlei()});
                }
                else if (stored_goods.size() == 0)
                {
                    // With an empty table there is nothing to match, so each good is inserted
                    // directly.
                    sqliteDB.execSQL("INSERT INTO " + TABLENAMES + " VALUES (?,?,?,?,?,?,?,?,?,?)", new Object[]{good.getgoodCode(), good.getPrice(), good.getgoodName(), good.getgoodbrand(), good.getsupplier(), good.getgoodstandard(), good.getpackages(), good.getgoodaddress(), good.getgoodprinterTotal(), good.getfenlei()});
                }
                else
                {
                    boolean isExit = false;
                    // Scans every stored row and does not stop at the first match. Example: stored
                    // "AB12" and incoming "ab12" match, the row is updated and its barcode becomes
                    // "ab12". A later "AB12" in the same batch matches the snapshot again and sets
                    // the row back.
                    for(int j=0;j<stored_goods.size();j++)
                    {
                        if(stored_goods.get(j).getgoodCode().equalsIgnoreCase(good.getgoodCode()))
                        {
                            // Both branches set all ten columns from the incoming good and match
                            // the row by barcode without regard to case, so the stored row ends up
                            // the same whichever branch runs.
                            if(good.getgoodprinterTotal()>0) {
                                sqliteDB.execSQL("update " + TABLENAMES + " set barcode=?, price=?, goodsName=?, brand=?, supplier=?, fenlei=?, standard=?, package=?, address=?, goodprinterTotal=? where barcode=? COLLATE NOCASE",
                                        new Object[]{good.getgoodCode(), good.getPrice(), good.getgoodName(), good.getgoodbrand(), good.getsupplier(), good.getfenlei(), good.getgoodstandard(), good.getpackages(), good.getgoodaddress(), good.getgoodprinterTotal(), good.getgoodCode()});
                            }
                            else{
                                sqliteDB.execSQL("update " + TABLENAMES + " set barcode=?, price=?, goodsName=?, brand=?, fenlei=?, supplier=?, standard=?, package=?, address=?, goodprinterTotal=? where barcode=? COLLATE NOCASE",
                                        new Object[]{good.getgoodCode(), good.getPrice(), good.getgoodName(), good.getgoodbrand(), good.getfenlei(), good.getsupplier(), good.getgoodstandard(), good.getpackages(), good.getgoodaddress(), good.getgoodprinterTotal(), good.getgoodCode()});
                            }
                            isExit = true;
                        }

                    }
                    if(!isExit)
                    {sqliteDB.execSQL("INSERT INTO " + TABLENAMES + " VALUES (?,?,?,?,?,?,?,?,?,?)", new Object[]{good.getgoodCode(), good.getPrice(), good.getgoodName(), good.getgoodbrand(), good.getsupplier(), good.getgoodstandard(), good.getpackages(), good.getgoodaddress(), good.getgoodprinterTotal(), good.getfenlei()});
                    }
                }
            }
            sqliteDB.setTransactionSuccessful();
            sqliteDB.endTransaction();
            sqliteDB.close();
        } catch (Exception e) {
            e.printStackTrace();
            if(sqliteDB !=null) {
                if (sqliteDB.inTransaction()) sqliteDB.endTransaction();
                sqliteDB.close();
            }
            return null;
        }
        sqliteDB.close();
        // Re-reads through a new connection, so the result holds the committed rows, including
        // rows the batch did not touch.
        return read_from_database(activity);
    }

    //读取数据
    public static synchronized ArrayList<goodClass> read_from_database(Activity activity) {
        // Never returns null: an unmounted state, a missing table or an outer error each yield an
        // empty list.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_UNMOUNTED)) {
            return  new ArrayList<goodClass>();
        }
        SQLiteDatabase sqliteDB = null;
        Cursor cursor = null;
        ArrayList<goodClass> retGoods = new ArrayList<goodClass>();
        try{
            sqliteDB = activity.openOrCreateDatabase(DATABASENAME, Context.MODE_PRIVATE,null);
            sqlitetools = new SqliteTools(activity, DATABASENAME, null, 1);
            boolean isTable = sqlitetools.tabIsExist(TABLENAMES);
            if(!isTable){System.out.println("table "+ TABLENAMES +" is not exist");sqlitetools.close(); sqliteDB.close(); return new ArrayList<goodClass>();}
            sqlitetools.close();

            // Rows come back in storage order with no sorting; columns are fetched by name, so
            // their position in CREATETABLE does not matter here.
            cursor = sqliteDB.rawQuery("SELECT * FROM " + TABLENAMES, null);
            // A failure while mapping a row keeps the goods read so far, and that partly filled
            // list is returned.
            try {
                System.out.println("getCount" + cursor.getCount());
                while (cursor.moveToNext()) {
                    goodClass item = new goodClass();
                    item.setgoodCode(cursor.getString(cursor.getColumnIndex("barcode")));
                    item.setPrice(cursor.getString(cursor.getColumnIndex("price")));
                    item.setgoodName(cursor.getString(cursor.getColumnIndex("goodsName")));
                    item.setbrandSpell(cursor.getString(cursor.getColumnIndex("brand")));
                    item.sesupplier(cursor.getString(cursor.getColumnIndex("supplier")));
                    item.setgoodstandard(cursor.getString(cursor.getColumnIndex("standard")));
                    item.setpackages(cursor.getString(cursor.getColumnIndex("package")));
                    item.setgoodaddress(cursor.getString(cursor.getColumnIndex("address")));
                    item.setgoodprinterTotal(cursor.getInt(cursor.getColumnIndex("goodprinterTotal")));
                    item.setfenlei(cursor.getString(cursor.getColumnIndex("fenlei")));
                    retGoods.add(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            cursor.close();
            sqliteDB.close();
        } catch (Exception e) {
            e.printStackTrace();
            // A failure while opening the database or checking the table drops any partial result.
            retGoods=new ArrayList<goodClass>();
        }
        return retGoods;
    }


    //删除表数据
    public static synchronized  ArrayList<goodClass> delete_data(Activity activity) {
        // Removes every row but keeps the table, and checks no storage state first. Returns null
        // when the table is missing or a step throws, otherwise the re-read table, which is then
        // empty.
        SQLiteDatabase sqliteDB = null;
        try{
            sqliteDB = activity.openOrCreateDatabase(DATABASENAME, Context.MODE_PRIVATE,null);
            sqlitetools = new SqliteTools(activity, DATABASENAME, null, 1);
            boolean isTable = sqlitetools.tabIsExist(TABLENAMES);
            if(!isTable){sqlitetools.close(); sqliteDB.close(); return null;}
            sqlitetools.close();
            sqliteDB.execSQL("DELETE FROM " + TABLENAMES);
            sqliteDB.close();

        }catch (Exception e) {
            e.printStackTrace();
            if (sqliteDB != null) {
                if (sqliteDB.inTransaction()) sqliteDB.endTransaction();
                sqliteDB.close();
            }
            return null;
        }
        sqliteDB.close();
        return read_from_database(activity);
    }
    /**
     * A null or empty barcode returns null before the database is opened. The DELETE uses SQLite's
     * default case-sensitive comparison, so unlike write_to_database, deleting "ab12" leaves a row
     * stored as "AB12". Every row with that exact barcode is removed.
     */
    public static synchronized  ArrayList<goodClass> delete_data(Activity activity,String barcode) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_UNMOUNTED)) {
            return null;
        }
        if(barcode==null) return null;
        if(barcode.length()<=0) return null;
        SQLiteDatabase sqliteDB = null;
        try{
            read_from_database(activity);
            sqliteDB = activity.openOrCreateDatabase(DATABASENAME, Context.MODE_PRIVATE,null);
            sqlitetools = new SqliteTools(activity, DATABASENAME, null, 1);
            boolean isTable = sqlitetools.tabIsExist(TABLENAMES);
            if(!isTable){sqlitetools.close(); sqliteDB.close(); return null;}
            sqlitetools.close();
            sqliteDB.execSQL("DELETE FROM " + TABLENAMES + " WHERE barcode = ?", new Object[]{barcode});
            sqliteDB.close();

        }catch (Exception e) {
            e.printStackTrace();
            if (sqliteDB != null) {
                if (sqliteDB.inTransaction()) sqliteDB.endTransaction();
                sqliteDB.close();
            }
            return null;
        }
        sqliteDB.close();
        return read_from_database(activity);
    }

    //删除表一项数据
    public static synchronized  ArrayList<goodClass> delete_once_data(Activity activity,String barcode) {
        // Runs the same checks and the same DELETE as the two-argument delete_data, so every row
        // with exactly this barcode is removed and the remaining table is returned.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_UNMOUNTED)) {
            return null;
        }
        if(barcode==null) return null;
        if(barcode.length()<=0) return null;

        SQLiteDatabase sqliteDB = null;
        try{
            read_from_database(activity);
            sqliteDB = activity.openOrCreateDatabase(DATABASENAME, Context.MODE_PRIVATE,null);
            sqlitetools = new SqliteTools(activity, DATABASENAME, null, 1);
            boolean isTable = sqlitetools.tabIsExist(TABLENAMES);
            if(!isTable){sqlitetools.close(); sqliteDB.close(); return null;}
            sqlitetools.close();
            sqliteDB.execSQL("DELETE FROM " + TABLENAMES + " WHERE barcode = ?", new Object[]{barcode});
            sqliteDB.close();

        }catch (Exception e) {
            e.printStackTrace();
            if (sqliteDB != null) {
                if (sqliteDB.inTransaction()) sqliteDB.endTransaction();
                sqliteDB.close();
            }
            return null;
        }
        sqliteDB.close();
        return read_from_database(activity);
    }
    //添加商品信息
    public static synchronized ArrayList<goodClass> add_new_data(Activity activity, goodClass good)
    {
        // Inserts without looking for an existing barcode, so adding the same good twice stores
        // two rows. Creates the table first when it is missing, and returns null for unmounted
        // storage, a null good or an error.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_UNMOUNTED)) {
            return null;
        }
        if(good==null) return null;
        SQLiteDatabase sqliteDB = null;
        try{
            sqliteDB = activity.openOrCreateDatabase(DATABASENAME, Context.MODE_PRIVATE,null);
            sqlitetools = new SqliteTools(activity, DATABASENAME, null, 1);
            if(!sqlitetools.tabIsExist(TABLENAMES))
            {
                sqliteDB.execSQL("CREATE TABLE " + TABLENAMES + CREATETABLE);
            }
            sqlitetools.close();
            sqliteDB.execSQL("INSERT INTO " + TABLENAMES + " VALUES (?,?,?,?,?,?,?,?,?,?)", new Object[]{good.getgoodCode(), good.getPrice(), good.getgoodName(), good.getgoodbrand(), good.getsupplier(), good.getgoodstandard(), good.getpackages(), good.getgoodaddress(), good.getgoodprinterTotal(),good.getfenlei()});
            sqliteDB.close();
        }catch (Exception e) {
            e.printStackTrace();
            if (sqliteDB != null) {
                if (sqliteDB.inTransaction()) sqliteDB.endTransaction();
                sqliteDB.close();
            }
            return null;
        }
        sqliteDB.close();
        return read_from_database(activity);
    }

    //更新商品信息
    public static synchronized  ArrayList<goodClass> update_good_data(Activity activity,goodClass good) {
        // Overwrites the rows whose barcode equals the good's barcode exactly. When no row
        // matches, nothing changes and the re-read table is still returned. Returns null when the
        // table does not exist.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_UNMOUNTED)) {
            return null;
        }
        if(good==null) return null;

        SQLiteDatabase sqliteDB = null;
        try{
            sqliteDB = activity.openOrCreateDatabase(DATABASENAME, Context.MODE_PRIVATE,null);
            sqlitetools = new SqliteTools(activity, DATABASENAME, null, 1);
            boolean isTable = sqlitetools.tabIsExist(TABLENAMES);
            if(!isTable){sqlitetools.close(); sqliteDB.close(); return null;}
            sqlitetools.close();
            // 指定操作的表名
            String table = TABLENAMES;

            ContentValues contentValues = new ContentValues();
            contentValues.put("barcode",good.getgoodCode());
            contentValues.put("price", good.getPrice());
            contentValues.put("goodsName", good.getgoodName());
            contentValues.put("brand", good.getgoodbrand());
            contentValues.put("supplier", good.getsupplier());
            contentValues.put("standard",good.getgoodstandard());
            contentValues.put("package",good.getpackages());
            contentValues.put("address",good.getgoodaddress());
            contentValues.put("fenlei",good.getfenlei());
            contentValues.put("goodprinterTotal",good.getgoodprinterTotal());

            String whereClause = "barcode=?";

            String[] whereArgs = {good.getgoodCode()};

            sqliteDB.update(table, contentValues, whereClause, whereArgs);
            sqliteDB.close();

        } catch (Exception e) {
            e.printStackTrace();
            if (sqliteDB != null) {
                if (sqliteDB.inTransaction()) sqliteDB.endTransaction();
                sqliteDB.close();
            }
            return null;
        }
        sqliteDB.close();
        return read_from_database(activity);
    }
}
