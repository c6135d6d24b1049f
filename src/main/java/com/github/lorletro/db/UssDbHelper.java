/*
 * Opens and creates the avatar database through a single process-wide SQLiteOpenHelper. Its schema
 * is built from IconDao's table and column names, so renaming a column there also changes the
 * CREATE statement. getInstance hands out the shared helper, and closeDB closes the database and
 * drops the helper so that the next getInstance builds a new one.
 */
package com.github.lorletro.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UssDbHelper extends SQLiteOpenHelper {


    private static final int DATABASE_VERSION = 2;

    /**
     * username is the primary key, which is what makes IconDao.save's replace overwrite per user.
     */
    private static final String USERICON_TABLE_CREATE =
            "CREATE TABLE " + IconDao.TABLE_NAME + " (" +
                    IconDao.COLUMN_NAME_STAMP + " INTEGER, " +
                    IconDao.COLUMN_NAME_URL + " TEXT, " +
                    IconDao.COLUMN_NAME_UID + " TEXT, " +
                    IconDao.COLUMN_NAME_ID + " TEXT PRIMARY KEY" +
                    ");";

    private static UssDbHelper instance;


    /**
     * 获取实例
     *
     * @param context SDK上下文
     * @return SDK 数据库
     */
    public static UssDbHelper getInstance(Context context) {
        // The helper is created lazily from the application context, so it does not keep a
        // reference to whichever Activity asked first.
        if (instance == null) {
            instance = new UssDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    private UssDbHelper(Context context) {
        super(context, getUserDatabaseName(), null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(USERICON_TABLE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
    }

    /**
     * Even when closing throws, the exception is only printed and the instance is still cleared.
     */
    public void closeDB() {
        if (instance != null) {
            try {
                SQLiteDatabase db = instance.getWritableDatabase();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            instance = null;
        }
    }

    private static String getUserDatabaseName() {
        return "uss_icon.db";
    }

}
