/*
 * Shows a document in a TbsReaderView, using the intent extras "name" (the title, which also
 * supplies the extension), "url" (the source) and "id" (the base file name). findView builds a
 * file name from these and either opens a non-http url as a local path or programmatically clicks
 * the download button. onClickDownload opens the file from the public Downloads folder if it is
 * there, or else starts a DownloadManager download watched by a ContentObserver. Each change
 * reported to the observer re-queries the download and shows its progress on the button. On
 * success the button is hidden and clicked again, which then finds the file and opens it.
 * onDestroy stops the reader and unregisters the observer.
 */
package com.github.lorletro.widget.doc_reader.office;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.github.lorletro.R;
import com.github.lorletro.common.UssActivity;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;
import java.util.UUID;

public class DocActivity extends UssActivity implements TbsReaderView.ReaderCallback {
    private final String TAG = "DocActivity";
    /**
     * Any value starting with "http" (which includes https) is downloaded; any other value is
     * opened as a local file path.
     */
    private String mFileUrl;
    /**
     * The name of the file directly inside the public Downloads folder; getLocalFile and
     * startDownload both use it, so they refer to the same file.
     */
    private String mFileName;
    private TbsReaderView mTbsReaderView;
    private DownloadManager mDownloadManager;
    /**
     * Identifies the current download for status queries and for removal when a new download
     * replaces it.
     */
    private long mRequestId;
    private Button mDownloadBtn;
    private DownloadObserver mDownloadObserver;

    @Override
    public void findView() {
        setContentView(R.layout.activity_doc);
        super.findView();

        mTbsReaderView = new TbsReaderView(this, this);
        mDownloadBtn = (Button) findViewById(R.id.btn_download);
        RelativeLayout rlRoot = (RelativeLayout) findViewById(R.id.rl_root);
        rlRoot.addView(mTbsReaderView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Intent intent = getIntent();
        if (intent != null) {
            String demoLine = intent.getStringExtra("name");
            toolbar.setTitle(demoLine);
            mFileUrl = intent.getStringExtra("url");
            mFileName = intent.getStringExtra("id");

            if (mFileName == null || mFileName.length() == 0)
                mFileName = UUID.randomUUID().toString().replace("-", "");

            if (demoLine != null && demoLine.length() > 0) {
                // The text after the last dot becomes the extension: "a.pdf" with id "abc" gives
                // "abc.pdf". A name with no dot is appended whole, so "report" gives "abc.report".
                String format = demoLine.substring(demoLine.lastIndexOf(".") + 1);
                mFileName = mFileName + "." + format;
            }

            // getName keeps only the last path segment, e.g. "../x/abc.pdf" becomes "abc.pdf", so
            // the Downloads-relative path cannot point into another folder.
            mFileName = new File(mFileName).getName();
            if (mFileName.length() == 0 || ".".equals(mFileName) || "..".equals(mFileName))
                mFileName = UUID.randomUUID().toString().replace("-", "");

            Log.i(TAG, mFileUrl);

            if (mFileUrl.startsWith("http"))
                mDownloadBtn.performClick();
            else
                openLocalFile(mFileUrl);
        }
    }

    public void onClickDownload(View view) {
        if (isLocalExist()) {
            openLocalFile(getLocalFile().getPath());
        } else {
            startDownload();
        }
    }

    private void openLocalFile(String path) {
        Log.i(TAG, "openLocalFile " + path);
        // The button is hidden for local files, since it serves only as the trigger and progress
        // display for downloads.
        mDownloadBtn.setVisibility(View.GONE);
        //path是本地路径
        File file = new File(path);
        // The content URI is only logged; the reader receives the plain path in the bundle.
        Uri fileUri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", file);
        Log.i(TAG, "FileProvider " + fileUri.toString());
        Bundle bundle = new Bundle();
        bundle.putString("filePath", path);
        bundle.putString("tempPath", Environment.getExternalStorageDirectory().getPath());
        // The extension decides whether the reader can handle the file; when preOpen returns
        // false, nothing is opened.
        boolean result = mTbsReaderView.preOpen(parseFormat(path), false);
        Log.i(TAG, String.valueOf(result));
        if (result) {
            mTbsReaderView.openFile(bundle);
        }
    }

    private String parseFormat(String fileName) {
        // Example: "/sdcard/Download/abc.docx" gives "docx". A path with no dot is returned whole.
        String format = fileName.substring(fileName.lastIndexOf(".") + 1);
        Log.i(TAG, "parseFormat " + format);
        return format;
    }

    /**
     * 文件名
     * 通过该链接可获取文件名，为空时以当前时间代替
     */
    private String parseName(String url) {
        String fileName = null;
        try {
            fileName = url.substring(url.lastIndexOf("/") + 1);
        } finally {
            if (TextUtils.isEmpty(fileName)) {
                fileName = String.valueOf(System.currentTimeMillis());
            }
        }

        return fileName;
    }

    private boolean isLocalExist() {
        boolean exist = getLocalFile().exists();
        Log.i(TAG, "isLocalExist " + String.valueOf(exist));
        return exist;
    }

    private File getLocalFile() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), mFileName);
    }

    private void startDownload() {
        Log.i(TAG, "startDownload start");
        // The button is made visible here because it displays the progress text while the download
        // runs.
        mDownloadBtn.setVisibility(View.VISIBLE);
        if (mDownloadObserver != null) {
            // An earlier download is removed and its observer unregistered, so only one request is
            // tracked at a time.
            getContentResolver().unregisterContentObserver(mDownloadObserver);
            mDownloadManager.remove(mRequestId);
        }
        mDownloadObserver = new DownloadObserver(new Handler());
        // The observer is registered before enqueueing, with descendants included, so changes to
        // the new request's row are not missed.
        getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), true, mDownloadObserver);
        mDownloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(mFileUrl));
        // The download manager takes only a standard public folder as the destination.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, mFileName);
        request.allowScanningByMediaScanner();
        // With no system notification shown, the button text is the only progress indicator.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        mRequestId = mDownloadManager.enqueue(request);
        Log.i(TAG, "startDownload ok");
    }

    @Override
    public void onCallBackAction(Integer integer, Object o, Object o1) {

    }

    private void queryDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(mRequestId);
        Cursor c = null;
        try {
            c = mDownloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                // DownloadManager reports a total size of -1 until it is known, so the text can
                // read, for example, "0/-1" early on.
                int currentSize = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                int totalSize = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                Log.i(TAG, "downloadUpdate: " + currentSize + " " + totalSize + " " + status);
                mDownloadBtn.setText("正在下载：" + currentSize + "/" + totalSize);
                // The visibility check limits this to one run: after success hides the button,
                // later change callbacks only update the text. The click then finds the file in
                // place and opens it.
                if (DownloadManager.STATUS_SUCCESSFUL == status && mDownloadBtn.getVisibility() == View.VISIBLE) {
                    mDownloadBtn.setVisibility(View.GONE);
                    mDownloadBtn.performClick();
                }
            }
        } finally {
            if (c != null)
                c.close();
        }
    }

    @Override
    protected void onDestroy() {
        // Only the observer is released here; an unfinished download keeps running in
        // DownloadManager.
        super.onDestroy();
        mTbsReaderView.onStop();
        if (mDownloadObserver != null)
            getContentResolver().unregisterContentObserver(mDownloadObserver);
    }

    /**
     * Created with a Handler on the thread that calls startDownload, which is the UI thread in
     * this activity's flows, so onChange can update the button directly.
     */
    private class DownloadObserver extends ContentObserver {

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
