/*
 * Sends one API request on a background queue and reports its outcome to a listener. A constructor
 * serializes device info, action name and data to JSON and compresses it into an HTTP entity; for
 * uploads that entity streams the body together with a file. start() then registers the request
 * under its id and submits the task. run() posts the entity, onResponse classifies the reply into
 * resultCode and errorLog, and notifyResult hands reply, code and log to the callback, on the main
 * thread when the task was created there.
 */
package cn.meldetro.mix;

import android.os.Handler;

import cn.meldetro.ctrl.module.RpBase;
import cn.meldetro.ctrl.module.RqSys;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.SocketTimeoutException;

import org.apache.http.HttpEntity;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.InputStreamEntity;

public final class HttpTask implements ApiService2, ResponseHandler, Runnable {
    private ApiClient context;
    private String actionName;
    private HttpHelper executor;
    ResultListener callback;
    private boolean isFileUpload;
    private int requestId;
    private HttpEntity entity;
    private CacheEntry cacheEntry;
    private Class resultType;
    private Handler mainHandler;
    protected int resultCode;
    /**
     * Collects error messages from start and onResponse. Its text goes to the callback, where an
     * empty string means no error was recorded.
     */
    private StringBuilder errorLog = new StringBuilder();

    public HttpTask(ApiClient client, String action, Object data, int requestId, Class resultType, ResultListener callback) {
        String body = buildRequestBody(buildSysInfo(client.context), action, data);
        new StringBuilder("httprEncode0").toString();
        HttpEntity entity = null;
        // A null body, caused by a serialization failure, leaves the entity null, which start()
        // rejects with result code 6.
        if (body != null) {
            entity = new ByteArrayEntity(TextCodec.compress(body));
        }
        start(client, entity, requestId, resultType, false, callback);
    }

    public HttpTask(ApiClient client, String action, Object data, File file, int requestId, Class resultType, ResultListener callback) {
        String body = buildRequestBody(buildSysInfo(client.context), action, data);
        new StringBuilder("httprEncode1").toString();
        // Uploads stream the compressed body, the boundary and the file as one entity. A missing
        // file yields a null entity.
        start(client, buildFileEntity(body, file), requestId, resultType, true, callback);
    }

    private void start(ApiClient client, HttpEntity entity, int requestId, Class resultType, boolean isFileUpload, ResultListener callback) {
        // Handler() binds to the current thread's Looper, so only tasks created on the thread
        // named main capture a handler for sending results back there.
        if (Thread.currentThread().getName().equals("main")) {
            this.mainHandler = new Handler();
        }
        this.context = client;
        this.entity = entity;
        this.requestId = requestId;
        this.resultType = resultType;
        this.callback = callback;
        this.isFileUpload = isFileUpload;
        if (this.isFileUpload) {
            this.executor = this.context.uploadQueue;
        } else {
            this.executor = this.context.taskQueue;
        }
        this.actionName = (String) ACTION_NAMES.get(this.requestId);
        // a non-upload request may only run once at a time
        if ((this.entity == null) || ((this.context.scheduler.get(this.requestId) != null) && (!this.isFileUpload))) {
            // Code 6 covers both a missing entity and a repeated request. The callback is notified
            // at once, from inside the constructor, and nothing is submitted.
            this.resultCode = 6;
            this.errorLog.append("\u8bf7\u6c42" + this.requestId + "\u4e0d\u80fd\u91cd\u590d\u8c03\u7528\uff1a" + this.actionName);
            notifyResult(null);
            return;
        }
        // One cache entry is kept per request id and reused by later tasks with that id. Its state
        // is reset to 0 before the task is queued.
        CacheEntry entry = (CacheEntry) this.context.scheduler.entries.get(this.requestId);
        if (entry == null) {
            entry = new CacheEntry();
            this.context.scheduler.entries.put(this.requestId, entry);
        }
        this.cacheEntry = entry;
        this.cacheEntry.state = 0;
        executor.submit(this);
    }

    @Override
    public void run() {
        Codec localCodec = this.context.context.codec;
        long l1 = System.currentTimeMillis();
        // Blocks this worker thread and passes this task as the response handler, so onResponse
        // sets resultCode before notifyResult reads it.
        RpBase reply = (RpBase) executor.post(this.actionName, null, this.entity, this);
        // The slot is cleared only while the scheduler still returns this task's entry for the id,
        // so a newer registration is left in place. Uploads never clear it.
        if ((!this.isFileUpload) && (this.cacheEntry == this.context.scheduler.get(this.requestId))) {
            this.context.scheduler.entries.put(this.requestId, null);
        }
        notifyResult(reply);
    }

    /**
     * Status 0 means the request failed before a response arrived, and the exception type picks
     * the code: 5 for a refused host connection, 4 for a socket timeout, 9 otherwise. Every path
     * except 200 returns null.
     */
    @Override
    public Object onResponse(String content, int httpStatusCode, InputStream inputStream, Exception inputException) {
        String str2;
        RpBase reply = null;
        switch (httpStatusCode) {
            case 0:
                if ((inputException instanceof HttpHostConnectException)) {
                    this.resultCode = 5;
                    this.errorLog.append("请求" + this.requestId + "无网络：" + this.actionName);
                } else if ((inputException instanceof SocketTimeoutException)) {
                    this.resultCode = 4;
                    this.errorLog.append("请求" + this.requestId + "超时：" + this.actionName);
                } else {
                    this.resultCode = 9;
                    this.errorLog.append("请求" + this.requestId + "未知错误：" + this.actionName);
                }
                if (inputException == null) {
                    return null;
                } else {
                    this.errorLog.append("; 异常:");
                    this.errorLog.append(inputException);
                    break;
                }
            // The body is read whole, decompressed and parsed into resultType. The code is 2 if
            // parsing gives no reply or no result block, 0 if result.code is 0, and 1 otherwise.
            // The reply is returned even with code 1, so the listener can read the server's error
            // details.
            case 200:
                String text = TextCodec.decompress(DataCache.readAll(inputStream));
                str2 = "httprDecode" + this.requestId;
                reply = (RpBase) TextCodec.parseObject(this.resultType, text);
                if ((reply == null) || (reply.result == null)) {
                    this.resultCode = 2;
                    this.errorLog.append("请求" + this.requestId + "解析异常：" + this.actionName);
                } else if (reply.result.code == 0) {
                    this.resultCode = 0;
                } else {
                    this.resultCode = 1;
                    this.errorLog.append("请求" + this.requestId + "返回值不为0：" + this.actionName);
                    this.errorLog.append("(errorCode=" + reply.result.code + ",errorInfo=" + reply.result.message + ")");
                }
                return reply;
            default:
                // Any other HTTP status, such as 500, gives code 3 and records the status in the
                // log.
                this.resultCode = 3;
                this.errorLog.append("请求" + this.requestId + "返回异常：" + this.actionName);
                this.errorLog.append("; code=" + httpStatusCode);
                if (inputException == null) {
                    return null;
                } else {
                    this.errorLog.append("; 异常:");
                    this.errorLog.append(inputException);
                }
                break;
        }
        return null;
    }

    private void notifyResult(RpBase baseResponse) {
        String errStr = this.errorLog.toString();
        if (errStr.length() > 0) {
            String str = "httprError" + this.requestId;
        }
        if (this.callback != null) {
            // Without a captured handler the callback runs on the calling thread, which from run()
            // is the queue's worker thread.
            if (this.mainHandler == null) {
                this.callback.onResult(baseResponse, this.resultCode, errStr);
            } else {
                Runnable localRunnable = new ResultDelivery(this, baseResponse, errStr);
                Handler localHandler = this.mainHandler;
                // On the main thread, as when called from the constructor, the delivery runs
                // inline; otherwise it is posted to the main handler.
                if (Thread.currentThread().getName().equals("main")) {
                    localRunnable.run();
                } else if (localHandler != null) {
                    localHandler.post(localRunnable);
                }
            }
        }
    }

    public static RqSys buildSysInfo(DataCache dataCache) {
        RqSys rqSys = new RqSys();
        // The timestamp is in whole seconds since the epoch. The other fields copy cached device
        // details and the stored uid and token.
        rqSys.time = System.currentTimeMillis() / 1000;
        rqSys.zone = dataCache.cacheStore.timeZone;
        rqSys.os = dataCache.cacheStore.osName;
        rqSys.osno = dataCache.cacheStore.osVersion;
        rqSys.model = dataCache.cacheStore.model;
        rqSys.brand = dataCache.cacheStore.brand;
        rqSys.channel = "AOM";
        rqSys.ver = "Cooperative";
        rqSys.verno = "01000000";
        rqSys.network = DataCache.getActiveNetworkType(dataCache.application);
        rqSys.mid = dataCache.cacheStore.machineId;
        rqSys.uid = dataCache.settings.uid;
        rqSys.token = dataCache.settings.token;
        return rqSys;
    }

    /**
     * Produces a JSON object with sys, action and, only when data is non-null, data. It returns
     * null if writing fails.
     */
    public static String buildRequestBody(RqSys rqSys, String actionName, Object data) {
        String body = null;
        try {
            JsonWriter writer = new JsonWriter();
            writer.put("sys", DataCache.serialize(rqSys, null, TextCodec.store));
            writer.put("action", actionName);
            if (data != null) {
                writer.put("data", DataCache.serialize(data, null, TextCodec.store));
            }
            body = writer.toString();
            return body;
        } catch (JsonWriteException ex) {
        }
        return body;
    }

    private static InputStreamEntity buildFileEntity(String body, File file) {
        BodyInputStream stream;
        InputStreamEntity entity = null;
        if ((body == null) || (file == null)) {
            return entity;
        }
        int length = 0;
        try {
            stream = new BodyInputStream(TextCodec.compress(body), file);
            length = stream.available();
        } catch (FileNotFoundException e) {
            stream = null;
        }
        // A length of 0, left when the stream's constructor received null, also yields no entity.
        if ((stream != null) && (length > 0)) {
            entity = new InputStreamEntity(stream, length);
        }
        return entity;
    }
}
