/*
 * Keeps one SQLite file per chat account, mapping chat account ids to display nicknames for the
 * conversation list and chat screen. The file name comes from the account that is current on first
 * use. The open helper is then cached until closeDB drops it, so closeDB has to run whenever the
 * account changes. saveNicks, getNick and closeDB are synchronized on the single instance, so
 * opening, writing and closing do not interleave.
 */
package com.hyphenate.chatui.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.hyphenate.chatui.EaseHelper;

import java.util.Map;

/**
 * 聊天本地数据库：每个聊天账户一个库，保存聊天对象的昵称（会话列表、聊天界面显示用）。
 * The database belongs to the current chat user, so it is closed before that user changes and
 * after log-out; the next use opens the new user's database.
 */
public class EaseDBManager {
    private static final String TABLE_USERS = "users";
    private static final String COLUMN_NAME = "username";
    private static final String COLUMN_NICK = "nick";

    /**
     * Created when the class loads; getInstance only returns it.
     */
    private static EaseDBManager instance = new EaseDBManager();
    private DbOpenHelper dbHelper;

    public static synchronized EaseDBManager getInstance() {
        return instance;
    }

    /**
     * Returns null when there is no chat account or no context, and both callers treat null as "do
     * nothing". For an account "alice" the file is "alice_chat.db". A cached helper keeps pointing
     * at the first account's file until closeDB clears it.
     */
    private synchronized SQLiteDatabase getDatabase() {
        String user = EaseHelper.getInstance().getCurrentUserName();
        Context context = EaseHelper.getInstance().getContext();
        if (user == null || user.length() == 0 || context == null) {
            return null;
        }
        if (dbHelper == null) {
            dbHelper = new DbOpenHelper(context, user + "_chat.db");
        }
        return dbHelper.getWritableDatabase();
    }

    /**
     * 保存昵称（聊天账户 → 姓名）
     */
    public synchronized void saveNicks(Map<String, String> nicks) {
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return;
        }
        // One transaction per call, so a whole page of nicknames commits together or not at all,
        // and with a single commit instead of one per row; an empty map commits nothing.
        db.beginTransaction();
        try {
            for (Map.Entry<String, String> e : nicks.entrySet()) {
                ContentValues values = new ContentValues();
                values.put(COLUMN_NAME, e.getKey());
                values.put(COLUMN_NICK, e.getValue());
                // replace inserts or overwrites by the username primary key, so saving an existing
                // account again replaces its old nickname.
                db.replace(TABLE_USERS, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 昵称，未知时返回 null
     */
    public synchronized String getNick(String username) {
        SQLiteDatabase db = getDatabase();
        if (db == null || username == null) {
            return null;
        }
        // The username is bound as a parameter rather than joined into the SQL text.
        Cursor cursor = db.rawQuery("select " + COLUMN_NICK + " from " + TABLE_USERS + " where " + COLUMN_NAME + " = ?", new String[]{username});
        try {
            // Column 0 is the nickname; no matching row gives null, and so does a row whose nick
            // is null.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * 关闭数据库
     */
    public synchronized void closeDB() {
        if (dbHelper != null) {
            dbHelper.close();
            // Dropping the helper makes the next getDatabase build a new one for the account
            // current at that moment.
            dbHelper = null;
        }
    }

    private static class DbOpenHelper extends SQLiteOpenHelper {
        DbOpenHelper(Context context, String name) {
            // Schema version 1 with no cursor factory; onUpgrade is empty, so raising the version
            // would leave the table as it is.
            super(context, name, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // username as primary key is what lets saveNicks' replace act as an upsert.
            db.execSQL("create table " + TABLE_USERS + " (" + COLUMN_NAME + " text primary key, " + COLUMN_NICK + " text)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
