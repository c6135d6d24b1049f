/*
 * Builds request objects for the service endpoints and hands each one to a new HttpTask, together
 * with the response class and the caller's listener. init, getdata, upload and shooting requests
 * go straight to HttpTask. fetchPicture either answers at once from a cached file or builds a
 * getcard body and queues a download through the DataCache tracker. DownloadCallback then passes
 * that download's result back to the caller. The DataCache given to the constructor supplies the
 * signing settings, the file paths and the tracker.
 */
package cn.meldetro.mix;

import cn.meldetro.ctrl.module.RpBase;
import cn.meldetro.ctrl.module.RpInit;
import cn.meldetro.ctrl.module.RpSync;
import cn.meldetro.ctrl.module.RqInit;
import cn.meldetro.ctrl.module.RqPicture;
import cn.meldetro.ctrl.module.RqSync;
import cn.meldetro.ctrl.module.RqUploadLocation;
import cn.meldetro.ctrl.module.RqUploadPic;
import cn.meldetro.uploadSdk.MkxBackPicture;

import java.io.File;

public final class ApiClient implements ApiService2 {
    DataCache context;
    HttpHelper taskQueue = new HttpHelper(2);
    HttpHelper uploadQueue = new HttpHelper(2, 240000);
    RequestScheduler scheduler = new RequestScheduler();

    public ApiClient(DataCache dataCache) {
        context = dataCache;
    }

    @Override
    public final void requestInit(String pkey, String psign, String puid, ResultListener resultListener) {
        // Signing time is in whole seconds and is digested together with psign: at 12345 ms p4 is
        // 12, the digested text is "12" followed by psign, and the same 12 is sent as ptime.
        long p4 = System.currentTimeMillis() / 1000;
        RqInit p1 = new RqInit();
        p1.pkey = pkey;
        p1.psign = DataCache.digestHex(p4 + psign);
        p1.puid = puid;
        p1.ptime = p4;

        new HttpTask(this, "init", p1, 0, RpInit.class, resultListener);
    }

    @Override
    public final void syncData(long ptime, String[] carduuid, ResultListener result) {
        RqSync rq = new RqSync();
        rq.ptime = ptime;
        rq.carduuid = carduuid;

        new HttpTask(this, "getdata", rq, 0, RpSync.class, result);
    }

    @Override
    public final void uploadPicture(String carduuid, long cardTime, File src, ResultListener result) {
        String appkey = context.settings.appKey;
        String appSig = context.settings.appSecret;

        RqUploadPic rq = new RqUploadPic();
        rq.pkey = appkey;
        // Unlike requestInit, the upload is signed with the card's own timestamp rather than the
        // current time, and ptime carries that same value so the two stay paired.
        rq.psign = DataCache.digestHex(cardTime + appSig);
        rq.ptime = cardTime;
        RqUploadPic.SubFiles files = new RqUploadPic.SubFiles();
        files.uuid = carduuid;
        files.size = src.length();

        rq.files = new RqUploadPic.SubFiles[]{files};

        new HttpTask(this, "upload", rq, src, 1, RpBase.class, result);
    }

    @Override
    public final void uploadLocations(RqUploadLocation[] rq, ResultListener result) {
        new HttpTask(this, "shooting", rq, 0, RpBase.class, result);
    }

    @Override
    public final void fetchPicture(String carduuid, MkxBackPicture callback) {
        // Passing true resolves the cached copy; on a hit the callback runs directly on the
        // calling thread and no request is built.
        File cache = DataCache.resolveFile(context, carduuid, true);
        if (cache != null && cache.exists()) {
            // 缓存的文件存在，返回文件的引用
            if (callback != null) {
                callback.onBack(cache);
            }
        } else {
            // 文件不存在，联网下载
            RqPicture rq = new RqPicture();
            rq.carduuid = carduuid;
            String body = HttpTask.buildRequestBody(HttpTask.buildSysInfo(context), "getcard", rq);

            new StringBuilder("httprEncode3").toString();
            String httpr = body;
            if (httpr != null) {
                // Passing false resolves where the downloaded file goes; DownloadCallback later
                // reports this same File on success and null on failure.
                File target = DataCache.resolveFile(context, carduuid, false);
                String code = (String) store.get(3);
                TempFileStore tracker = context.tracker;
                byte[] body1 = httpr.getBytes();
                Callback callback1 = new DownloadCallback(this, callback, target);

                // With no code or no target this reports a null file to the callback and returns.
                if (code == null || target == null) {
                    if (callback != null) {
                        callback.onBack(null);
                    }
                    return;
                }

                int r = tracker.taskQueue.enqueue(callback1, target, code, body1);
                StringBuilder builder;
                if (r != 0) {
                    if (r == 2) {
                        builder = new StringBuilder("下载优先:");
                        builder.append(code).toString();
                    } else {
                        if (r == 1) {
                            builder = new StringBuilder("下载入栈:");
                            builder.append(code).toString();
                        }
                    }
                } else {
                    builder = new StringBuilder("下载中:");
                    builder.append(code).toString();
                }
                // retryHelper is submitted to the pool only while tempCounter is below 2,
                // whichever value enqueue returned.
                if (tracker.tempCounter < 2) {
                    tracker.pool.execute(tracker.retryHelper);
                }
            }
        }
    }
}
