/*
 * Downloads one URL to a given local file through the system DownloadManager, shows a horizontal
 * progress dialog, and reports the result as JSON to a JS bridge callback. startDownload stores
 * the context, callback and paths, registers a content observer on the downloads provider,
 * enqueues the request and shows the dialog. Each change notification runs queryDownloadStatus,
 * which reads this request's row and updates the dialog. On success or failure it dismisses the
 * dialog, unregisters the observer and answers the callback with status "0" and the local path, or
 * "-1" and a message.
 */
package com.dortalio.jsservice.file;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lorletro.util.JsonUtils;
import com.dortalio.jsservice.file.bean.FileDownloadResponse;

import java.io.File;

public class DownloadService {

    private final String TAG = "DownloadService";

    private Context context;
    private String serverUrl;
    private String localUrl;
    private DownloadManager mDownloadManager;
    /**
     * Id returned by enqueue; queryDownloadStatus filters on it, so it reads only this download's
     * row even though the observer fires for changes to any download.
     */
    private long mRequestId;
    private DownloadObserver mDownloadObserver;
    private ProgressDialog dialog;

    private CallBackFunction callBackFunction;

    public void startDownload(Context context, String url, String localUrl, CallBackFunction callBackFunction){
        Log.i(TAG, "startDownload start");

        this.context = context;
        this.callBackFunction = callBackFunction;

        this.serverUrl = url;
        this.localUrl = localUrl;

        // Registered before enqueue so early progress notifications are not lost; the Handler
        // binds onChange to the calling thread's looper, so that thread must have one.
        mDownloadObserver = new DownloadObserver(new Handler());
        context.getContentResolver().registerContentObserver(
                Uri.parse("content://downloads/my_downloads"), true, mDownloadObserver);

        Uri uri = Uri.fromFile(new File(localUrl));

        mDownloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

        request.setDestinationUri(uri);

        request.allowScanningByMediaScanner();
        // With the system notification hidden, the progress dialog is the only visible sign of the
        // download.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        mRequestId = mDownloadManager.enqueue(request);

        // The dialog is created once per instance and reused if startDownload is called again on
        // the same object.
        if(dialog==null) {
            dialog = new ProgressDialog(context);
            dialog.setTitle("下载中");
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setCanceledOnTouchOutside(false);
        }

        dialog.show();

        Log.i(TAG, "startDownload ok");
    }


    private void queryDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(mRequestId);
        Cursor cursor = null;
        try {
            cursor = mDownloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                Long finished = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                Long total = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));

                // The product is computed in long arithmetic, so large files do not overflow:
                // 512000 of 2048000 bytes gives 51200000 / 2048000 = 25. A total that is still
                // unknown (not positive) gives 0.
                int pro = total > 0 ? (int)(finished*100/total) : 0;

                Log.i(TAG, "downloadUpdate: " + finished + " " + total + " " + status + " %" + pro );

                if(DownloadManager.STATUS_SUCCESSFUL==status) {
                    if(dialog.isShowing()){
                        dialog.dismiss();
                    }

                    // Unregistering stops further notifications from re-running this query after
                    // the result has been sent.
                    context.getContentResolver().unregisterContentObserver(mDownloadObserver);

                    if(callBackFunction!=null){
                        FileDownloadResponse response = new FileDownloadResponse();
                        FileDownloadResponse.Item item = new FileDownloadResponse.Item();
                        item.setLocalUrl(localUrl);
                        response.setData(item);
                        response.setStatus("0");

                        callBackFunction.onCallBack(JsonUtils.toJson(response));
                    }
                    return;
                }

                if(DownloadManager.STATUS_FAILED==status) {
                    finishFailed();
                    return;
                }

                // Reached for every status other than successful or failed, such as pending,
                // running or paused.
                dialog.setProgress(pro);

                // Re-shows the dialog if it was closed, for example with the back key, while the
                // download is still incomplete.
                if(pro<100) {
                    dialog.show();
                }
            } else if (cursor != null) {
                // no row: the download was cancelled and removed
                finishFailed();
            }
        }finally{
            if(cursor != null)
                cursor.close();
        }
    }

    /**
     * Shared by the failed-status case and the missing-row case: dismisses the dialog, stops
     * observing, and sends status "-1" with a fixed message.
     */
    private void finishFailed() {
        if(dialog.isShowing()){
            dialog.dismiss();
        }
        context.getContentResolver().unregisterContentObserver(mDownloadObserver);

        if(callBackFunction!=null){
            FileDownloadResponse response = new FileDownloadResponse();
            response.setStatus("-1");
            response.setMsg("文件下载失败");
            callBackFunction.onCallBack(JsonUtils.toJson(response));
        }
    }

    /**
     * Inner class so onChange can reach the outer instance's request id, dialog and callback.
     */
    private class DownloadObserver extends ContentObserver{
        private DownloadObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            Log.i(TAG, "downloadUpdate: onChange(boolean selfChange, Uri uri)");
            queryDownloadStatus();
        }
    }
}
