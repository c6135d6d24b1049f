/*
 * Stores and looks up avatar records (user name, uid, url, stamp) in the SQLite table that
 * UssDbHelper creates. It works through that class's single shared helper. save writes one record
 * with replace, and get reads one record back, looking it up by uid when one is given and
 * otherwise by user name. Both methods do nothing when the database is not open, and get then
 * returns null.
 */
package com.github.lorletro.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.github.lorletro.domain.UserIcon;

public class IconDao {

    /**
     * The shared UssDbHelper instance, so every IconDao works on the same database.
     */
    private UssDbHelper dbHelper;
    public static final String TABLE_NAME = "icons";
    /**
     * The username column is the table's primary key, so each user name has at most one row.
     */
    public static final String COLUMN_NAME_ID = "username";
    public static final String COLUMN_NAME_UID = "uid";
    public static final String COLUMN_NAME_URL = "url";
    public static final String COLUMN_NAME_STAMP="stamp";

    public IconDao(Context context) {
        dbHelper = UssDbHelper.getInstance(context); //数据库助手类，提供了onCreate(),onUpgrade()方法
    }

    /**
     * replace inserts the row, or overwrites an existing row that has the same username. Saving
     * the same user again therefore updates the url and stamp in place.
     */
    public void save(UserIcon icon){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Create a new map of values, where column names are the keys
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_ID, icon.getUserName());
        values.put(COLUMN_NAME_UID, icon.getUid());
        values.put(COLUMN_NAME_URL, icon.getUrl());
        values.put(COLUMN_NAME_STAMP, icon.getStamp());
        //当数据库打开时写入
        if(db.isOpen())
            db.replace(TABLE_NAME, null, values);
    }

    /**
     * Returns the first matching row as a UserIcon, or null when no row matches or the database is
     * closed. When both keys are given, the uid wins: get("alice", "42") queries by uid = 42 only.
     * The arguments are passed as bind parameters, not concatenated into the SQL.
     */
    public UserIcon get(String userId, String uid) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String userId_ = "";
        String uid_ = "";
        //当数据库打开时
        if(db.isOpen()){
            Cursor cursor;
            if(userId !=null && userId.length()>0){
                userId_ = "select * from " + TABLE_NAME + " where " + COLUMN_NAME_ID + "= ?";
            }
            if(uid !=null && uid.length()>0){
                uid_ = "select * from " + TABLE_NAME + " where " + COLUMN_NAME_UID + "= ?";
            }
            // uid 优先于 userId
            String sql = "";
            String[] args = null;
            if(uid_.length()>0){
                sql = uid_;
                args = new String[]{uid};
            }else if(userId_.length()>0){
                sql = userId_;
                args = new String[]{userId};
            }
            cursor = db.rawQuery(sql, args);
            String userName = "";
            String url="";
            // The stamp stays 0 unless a row is read.
            Long stamp = Long.valueOf(0);
            while (cursor.moveToNext()) {
                userName = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ID));
                // uid_ is reused here to hold the uid read from the row.
                uid_ = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_UID));
                url = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_URL));
                stamp = cursor.getLong(cursor.getColumnIndex(COLUMN_NAME_STAMP));
                UserIcon icon = new UserIcon();
                icon.setUserName(userName);
                icon.setUid(uid_);
                icon.setUrl(url);
                icon.setStamp(stamp);
                // The cursor must be closed before the early return, because the close after the
                // loop is then skipped.
                cursor.close();
                return icon;
            }
            cursor.close();

        }
        return null;
    }
}
