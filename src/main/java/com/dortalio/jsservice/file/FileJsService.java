package com.dortalio.jsservice.file;

import android.app.Activity;
import android.util.Log;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lorletro.UssContext;
import com.github.lorletro.util.ApiService;
import com.github.lorletro.util.FileUtils;
import com.github.lorletro.util.JsonUtils;
import com.github.lorletro.util.PathUtils;
import com.dortalio.jsservice.file.bean.FileRequest;
import com.dortalio.jsservice.file.bean.FileUploadResponse;
import com.dortalio.request.DocUploadRequest;
import com.dortalio.response.DocUploadResponse;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class FileJsService {

    private String TAG = "FileJsService";

    private Activity activity;

    private CallBackFunction callBack;

    public FileJsService(final Activity activity, final BridgeWebView webView) {
        this.activity = activity;

        webView.registerHandler("file.download", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                Log.i(TAG, data);

                FileRequest fileRequest = JsonUtils.fromJson(data, FileRequest.class);

                // A request that does not parse or has no url is dropped here without calling the
                // callback.
                if (fileRequest != null && fileRequest.getUrl() != null) {
                    Log.i(TAG, fileRequest.getUrl());

                    if (!fileRequest.getUrl().toLowerCase().startsWith("http")) {
                        fileRequest.setUrl(UssContext.getInstance(activity).getH5Server() + fileRequest.getUrl());
                    }
                    Log.i(TAG, fileRequest.getUrl());

                    // The name is a dash-less random UUID, 32 hex characters, so concurrent
                    // downloads never share a file; the extension is always .pdf, whatever the
                    // content.
                    String localUrl = PathUtils.getDownloadPath() + File.separator + UUID.randomUUID().toString().replace("-", "") + ".pdf";

                    DownloadService downloadService = new DownloadService();

                    // The activity is passed as the Context because DownloadService builds a
                    // ProgressDialog from it, which needs an activity window.
                    downloadService.startDownload(activity, fileRequest.getUrl(), localUrl, function);
                }
            }
        });

        webView.registerHandler("file.upload", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction function) {
                setCallBack(function);

                Log.i(TAG, data);

                FileRequest fileRequest = JsonUtils.fromJson(data, FileRequest.class);

                if (fileRequest != null && fileRequest.getUrl() != null) {
                    Log.i(TAG, fileRequest.getUrl());

                    if(fileRequest.getUrl()!=null && fileRequest.getUrl().startsWith("file://")){
                        fileRequest.setUrl(fileRequest.getUrl().replace("file://", ""));
                    }

                    // Refused paths get an immediate "-1" reply, and no file content is read.
                    if (!inAppFolder(fileRequest.getUrl())) {
                        if (function != null) {
                            FileUploadResponse refused = new FileUploadResponse();
                            refused.setStatus("-1");
                            refused.setMsg("文件上传失败");
                            function.onCallBack(JsonUtils.toJson(refused));
                        }
                        return;
                    }

                    // The whole file is read into memory and encoded as one base64 string inside
                    // the request.
                    String content = FileUtils.toBase64(fileRequest.getUrl());

                    DocUploadRequest docUploadRequest = new DocUploadRequest();
                    docUploadRequest.setServerName("doc/uploadPdf");
                    docUploadRequest.setFile(content);

                    // Only the exact string "1" turns the progress dialog on; null or any other
                    // value leaves it off.
                    boolean isShowProgressTips = "1".equals(fileRequest.getIsShowProgressTips())?true:false;

                    ApiService.with(activity).newCall(docUploadRequest)
                            .showProgressDialog(isShowProgressTips)
                            .execute(DocUploadResponse.class, new ApiService.OnSyncListener<DocUploadResponse>() {
                                @Override
                                public void onSuccess(DocUploadResponse serviceTicket) {
                                    if (function != null) {

                                        FileUploadResponse.Item item = new FileUploadResponse.Item();

                                        // The id from the server's upload result is returned to
                                        // the page as serverTicket.
                                        item.setServerTicket(serviceTicket.getResult().getId());

                                        FileUploadResponse response = new FileUploadResponse();
                                        response.setStatus("0");
                                        response.setData(item);

                                        function.onCallBack(JsonUtils.toJson(response));
                                    }
                                }

                                @Override
                                public void onFail(DocUploadResponse response) {
                                    if (function != null) {

                                        FileUploadResponse fileUploadResponse = new FileUploadResponse();
                                        fileUploadResponse.setStatus("-1");

                                        // The server's own message is preferred; the fixed message
                                        // is used when the response or its message is null.
                                        if(response!=null && response.getMsg() != null){
                                            fileUploadResponse.setMsg(response.getMsg());
                                        } else {
                                            fileUploadResponse.setMsg("文件上传失败");
                                        }

                                        function.onCallBack(JsonUtils.toJson(fileUploadResponse));
                                    }
                                }

                            });
                }
            }
        });
    }

    /**
     * Whether the path is a file in the app's own folder on external storage (its downloads and
     * meeting notes).
     */
    private static boolean inAppFolder(String path) {
        // The folder is the parent of the download path, made canonical and ending in a separator,
        // so a sibling such as ".../appX" does not match ".../app". Canonicalizing the candidate
        // resolves ".." and links: ".../app/Download/../../other/x.pdf" resolves outside and is
        // refused.
        try {
            String folder = new File(PathUtils.getDownloadPath()).getParentFile().getCanonicalPath() + File.separator;
            return new File(path).getCanonicalPath().startsWith(folder);
        } catch (IOException e) {
            // A path that cannot be resolved is treated as outside the folder.
            return false;
        }
    }

    public CallBackFunction getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBackFunction callBack) {
        this.callBack = callBack;
    }
}
