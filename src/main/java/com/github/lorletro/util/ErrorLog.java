/*
 * Records an error message on a new thread, so the caller is never blocked and every exception
 * inside is swallowed. The message gets a timestamp and the stack traces of the throwable and its
 * causes, and always ends in CRLF. When external storage is mounted, it is appended to a
 * timestamp-named text file under the given directory. If upload is requested, it is also sent
 * through ApiService as a "log/save" request with app version, device model and employee details.
 * The shorter overloads fill in the default directory and the application context.
 */
package com.github.lorletro.util;

import android.content.Context;
import android.os.Environment;

import com.github.lorletro.UssContext;
import com.github.lorletro.common.UssApplication;
import com.github.lorletro.request.LogSaveRequest;
import com.github.lorletro.response.UssResponse;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

public class ErrorLog {
    public static void save(String context, boolean isUpload) {
        save("/sdcard/manage/log/", context, null, UssApplication.getInstance(), isUpload);
    }

    /**
     * This overload always uploads.
     */
    public static void save(String context, Throwable e) {
        save("/sdcard/manage/log/", context, e, UssApplication.getInstance(), true);
    }

    public static void save(String context, Throwable e, boolean isUpload) {
        save("/sdcard/manage/log/", context, e, UssApplication.getInstance(), isUpload);
    }

    /**
     * Here info is passed as the directory path and content as the message; upload happens only
     * when type is null or "error".
     */
    public static void save(String info, String content, String type, Context context) {
        if (type == null || type.equals("error")) {
            save(info, content, null, context, true);
        } else {
            save(info, content, null, context, false);
        }
    }

    public static void save(final String path, final String info, final Throwable ex, final Context context, final boolean isUpload) {
        new Thread() {
            @Override
            public void run() {
                try {
                    String tempStr = DateTimeUtils.getNowString() + "  " + info;

                    if (ex != null) {
                        StringWriter result = new StringWriter();
                        PrintWriter printWriter = new PrintWriter(result);
                        ex.printStackTrace(printWriter);
                        Throwable cause = ex.getCause();
                        // Appends each nested cause's trace, in turn, after the main trace.
                        while (cause != null) {
                            cause.printStackTrace(printWriter);
                            cause = cause.getCause();
                        }
                        printWriter.close();
                        tempStr += "\r\n" + result.toString();
                    }

                    if (!tempStr.endsWith("\r\n")) {
                        tempStr += "\r\n";
                    }

                    //本地
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        // Path must end with a separator, because the file name is joined to it
                        // directly.
                        File file = new File(path);
                        if (!file.exists()) {
                            file.mkdirs();
                        }

                        // The file name comes from the current-time string, and the writer
                        // appends, so entries share a file only when that string repeats.
                        String filename = DateTimeUtils.getNowString() + ".txt";

                        File error = new File(path + filename);
                        if (!error.exists()) {
                            error.createNewFile();
                        }

                        FileWriter fw = new FileWriter(error, true);
                        PrintWriter pw = new PrintWriter(fw);
                        pw.println(tempStr);

                        pw.close();
                        fw.close();
                    }

                    if (isUpload) {
                        LogSaveRequest request = new LogSaveRequest();
                        // ApiService checks this server name so that failures of this upload are
                        // not logged and uploaded again.
                        request.setServerName("log/save");
                        request.setApp(DisplayUtil.getVersion(context));
                        request.setOs(DisplayUtil.getMobileModel(context));
                        request.setContext(UssContext.getInstance(context).getEmployeeId() + " " + UssContext.getInstance(context).getEmployeeName());
                        request.setContent(tempStr);
                        request.setLocalTime(DateTimeUtils.getNowString());
                        // The reply is ignored; both callbacks are empty.
                        ApiService.with(context).newCall(request).showProgressDialog(false).execute(UssResponse.class, new ApiService.OnSyncListener<UssResponse>() {
                            @Override
                            public void onSuccess(UssResponse result) {

                            }

                            @Override
                            public void onFail(UssResponse result) {

                            }
                        });
                    }
                } catch (Exception e) {
                }
            }
        }.start();
    }
}
