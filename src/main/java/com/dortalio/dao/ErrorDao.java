/*
 * Saves a LogSaveRequest as a JSON row in the SQLite error table, through the DataBaseHelper
 * obtained for the given context. Exceptions thrown while saving are swallowed, so the caller gets
 * no failure signal.
 */
package com.dortalio.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.github.lorletro.common.UssApplication;
import com.github.lorletro.request.LogSaveRequest;
import com.github.lorletro.util.JsonUtils;
import com.dortalio.util.AllDate;

import java.util.UUID;

public class ErrorDao {
    /**
     * Static, so every new ErrorDao overwrites it with whatever DataBaseHelper.getInstance returns
     * for its context.
     */
    private static DataBaseHelper dataBaseHelper;
    private UssApplication context;

    public ErrorDao(Context context) {
        dataBaseHelper = DataBaseHelper.getInstance(context);
        // The context must be a UssApplication, or construction throws ClassCastException.
        this.context = (UssApplication) context;
    }

    public void saveError(LogSaveRequest request) {
        try {
            // 日志id
            String id = UUID.randomUUID().toString().replace("-", "");
            // 请求json
            String info = JsonUtils.toJson(request);
            String sql = "insert into  error(id,info,mobilemodel) values(?,?,?,?)";
            Object[] args = new String[]{id, info,
                    "", AllDate.get24DateTime()};

            SQLiteDatabase database = dataBaseHelper.getWritableDatabase();
            database.execSQL(sql, args);
        } catch (Exception e) {

        }
    }


}
