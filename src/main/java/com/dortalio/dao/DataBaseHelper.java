/*
 * Keeps a single SQLiteOpenHelper for the whole process, created lazily under a lock. It opens
 * uss_manage.db at version 1, and the first open creates the error table.
 */
package com.dortalio.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Process-wide SQLite helper of the app's local records (uss_manage.db): the table error keeps
 * error logs that ErrorDao writes.
 */
public class DataBaseHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;

    private static final String ERROR_TABLE_CREATE =
            "CREATE TABLE error (id TEXT PRIMARY KEY, info TEXT, mobilemodel TEXT, createtime TEXT);";

    private static DataBaseHelper instance;

    public static synchronized DataBaseHelper getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the shared helper from holding an activity alive.
            instance = new DataBaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    private DataBaseHelper(Context context) {
        // The null factory makes SQLite use its default cursors.
        super(context, "uss_manage.db", null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created. Later changes to the table text do
        // not reach existing installs.
        db.execSQL(ERROR_TABLE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
