/*
 * Sends a request object to the backend as a JSON POST and parses the JSON reply into a given
 * class, either synchronously or through an AsyncTask. Callers chain with(ctx), newCall(req),
 * optionally showProgressDialog, then execute(type, listener); newCall and execute store the
 * request and response class on this instance, and the inner Loader reads them from there. The
 * Loader calls getResponse on a background thread. Back on the UI thread it closes the dialog and
 * routes the result by status code to onSuccess or onFail. Network errors become a JSON reply with
 * status "-404", so they take the same parsing and status path as real replies.
 */
package com.github.lorletro.util;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.github.lorletro.R;
import com.github.lorletro.UssContext;
import com.github.lorletro.request.UssRequest;
import com.github.lorletro.response.UssResponse;
import com.github.lorletro.widget.XProgressDialog;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**********************************************************************************************/
/**
 * API触发器。
 *
 **********************************************************************************************/
public class ApiService {
    private final String TAG = "ApiService";

    private Context context;
    /**
     * Request set by newCall; the Loader reads it, so newCall must run before execute.
     */
    private UssRequest args;

    /**
     * 返回信息的解析类型
     */
    private Class<?> responseType;

    /**
     * 是否需要对话框
     */
    private Boolean isProgressDialog = false;

    /**
     * Written by initApiUrl and read by the private getResponse, so each call must build the URL
     * before sending.
     */
    private String url;

    /**
     * 构造函数。
     * <p/>
     * 声明为private，确保这个类不能实例化，只能由with方法返回。
     *
     * @param ctx 上下文
     */
    private ApiService(Context ctx) {
        this.context = ctx;
    }

    /**
     * 【静态方法】获取一个实例对象。
     * <p/>
     * 因为构造函数是private的，所以这个方法是外界获取实例对象的唯一入口。
     *
     * @param ctx 上下文
     * @return ApiService类的实例
     */
    public static ApiService with(Context ctx) {
        return new ApiService(ctx);
    }

    /**
     * 根据Request对象合成最终API地址
     *
     * @param req Request对象
     */
    private void initApiUrl(UssRequest req) {

        // A blank host on the request falls back to the host held in UssContext.
        String host = req.getHost();
        if (host == null || host.length() == 0) {
            host = UssContext.getInstance(this.context).getHost();
        }

        if (host.endsWith("/"))
            url = host + "api";
        else
            url = host + "/api";

        // Empty server or method names add no segment, e.g. server "user", method "login" gives
        // ".../api/user/login".
        if (req.getServerName() != null && req.getServerName().length() > 0)
            url += "/" + req.getServerName();

        if (req.getMethorName() != null && req.getMethorName().length() > 0)
            url += "/" + req.getMethorName();
    }

    /**
     * 调用API，获得其返回值。
     * <p/>
     * 本方法应当只在后台线程中执行。
     *
     * @param req    Request对象
     * @param tClass 响应的实体类
     * @return 后台API的返回
     */
    public <V> V getResponse(UssRequest req, Class<V> tClass) {

        // Must run first, because the private overload posts to the url field this sets.
        initApiUrl(req);
        String response = getResponse(req);
        // An empty body gives null, and JsonUtils.fromJson also gives null when parsing fails, so
        // callers must handle null.
        if (response == null || response.length() == 0)
            return null;
        else
            return JsonUtils.fromJson(response, tClass);
    }

    /**
     * 【内部方法】调用API，获得其返回值，返回JSON字符串。
     *
     * @param req Request对象
     * @return 后台API的返回
     */
    private String getResponse(UssRequest req) {

        try {
            String argsString = JsonUtils.toJson(req);
            Log.i(TAG, "API请求 " + argsString);
            RequestBody bodyRequest = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), argsString);

            // A non-empty token on the request overrides the stored access token in the bsessionid
            // header.
            String accessToken = UssContext.getInstance(this.context).getAccessToken();
            if (req.getToken() != null && req.getToken().length() > 0) {
                accessToken = req.getToken();
            }

            // A new client is built per call; 5 * 60 gives 300-second connect, read and write
            // timeouts.
            OkHttpClient client = new OkHttpClient()
                    .newBuilder()
                    .connectTimeout(5 * 60, TimeUnit.SECONDS)
                    .readTimeout(5 * 60, TimeUnit.SECONDS)
                    .writeTimeout(5 * 60, TimeUnit.SECONDS)
                    .build();
            Request request = new Request.Builder().url(url)
                    .addHeader("bsessionid", accessToken)
                    .addHeader("os", "android")
                    .post(bodyRequest)
                    .build();
            okhttp3.Response response = client.newCall(request).execute();
            // The body is returned whatever the HTTP status code, so error pages also reach the
            // JSON parser.
            String result = response.body().string();
            Log.i(TAG, "API响应 " + result);
            return result;
        } catch (Exception e) {
            // Failures of the log upload itself are not logged, since ErrorLog.save with upload
            // would send another "log/save" request through this class.
            if (!"log/save".equals(req.getServerName())) {
                ErrorLog.save("ApiService", e, true);
            }
            // The fallback JSON parses into the response type with status "-404", which the Loader
            // turns into the network-unavailable toast.
            return "{\n" +
                    "\"msg\": \"网络连接不可用，请检查网络\",\n" +
                    "\"status\": \"-404\",\n" +
                    "\"result\": null\n" +
                    "}";
        }
    }

    /**
     * 创建新任务。
     * <p/>
     * <p>
     * <b>注</b><br/>
     * 本方法<b>不会</b>启动实际的操作，需要使用execute方法。
     *
     * @param args 任务的请求对象
     * @return 本类实例
     */
    public ApiService newCall(UssRequest args) {
        this.args = args;
        return this;
    }

    /**
     * 显示对话框。
     *
     * @param isProgressDialog 是否显示对话框
     * @return 本类实例
     */
    public ApiService showProgressDialog(Boolean isProgressDialog) {
        this.isProgressDialog = isProgressDialog;
        return this;
    }

    /**
     * 开始任务。
     * <p/>
     * 在任务完成后会获得回调。
     *
     * @param listener 任务执行结果监听器
     */
    public void execute(Class<?> tClass, OnSyncListener listener) {
        // Kept on the instance for the Loader's background call.
        this.responseType = tClass;
        Loader loader = new Loader(this, listener);
        // AsyncTask.execute must be called from the UI thread; onPreExecute and onPostExecute then
        // run there too.
        loader.execute();
    }

    /**
     * API执行结果监听接口。
     * <p/>
     * 泛型为API返回的数据类型。
     */
    public interface OnSyncListener<T> {
        void onSuccess(T result);

        /**
         * Receives null when nothing was parsed, otherwise the response whose status was not a
         * success code.
         */
        void onFail(T result);
    }

    /**
     * API触发器的后台线程。
     */
    public class Loader<T, K> extends AsyncTask<T, Void, K> {

        private OnSyncListener listener;
        private ApiService RestService;
        private XProgressDialog dialog;

        /**
         * Each execute creates a new Loader, so its dialog and listener belong to that one call.
         */
        public Loader(ApiService RestService, OnSyncListener listener) {
            this.RestService = RestService;
            this.listener = listener;
        }

        @Override
        protected K doInBackground(T... params) {
            K data = null;
            try {
                // The unchecked cast holds because the value is an instance of responseType.
                data = (K) RestService.getResponse(args, responseType);
            } catch (Exception e) {
                Log.i("restService", String.valueOf(e.getMessage()));
                if (!"log/save".equals(args.getServerName())) {
                    ErrorLog.save("ApiService", e, true);
                }
            }
            return data;
        }

        @Override
        protected void onPostExecute(K data) {
            super.onPostExecute(data);
            // The dialog exists only if onPreExecute created it because isProgressDialog was true.
            if (dialog != null) {
                dialog.dismiss();
            }
            if (data == null) {
                if (listener != null) {
                    listener.onFail(data);
                }
            } else {
                // The cast requires responseType to be UssResponse or a subclass.
                UssResponse response = (UssResponse) data;
                // Only status "0" or "1" counts as success.
                if ("0".equals(response.getStatus()) || "1".equals(response.getStatus())) {
                    if (listener != null) {
                        listener.onSuccess(data);
                    }
                } else {
                    // After this toast the flow falls through to onFail.
                    if ("-404".equals(response.getStatus())) {
                        ToastUtils.show(context, context.getString(R.string.network_unavailable));
                    }
                    // For "-10001" while logged on, a restart broadcast is sent only to this app's
                    // package and onFail is skipped; when logged off it falls through to onFail.
                    if ("-10001".equals(response.getStatus()) && UssContext.getInstance(context).isLogOn()) {
                        Intent intent = new Intent("com.dortalio.restart");
                        intent.setPackage(context.getApplicationInfo().packageName);
                        context.sendBroadcast(intent);
                        return;
                    }
                    // The server's msg is shown only when it is non-empty.
                    if ("-1".equals(response.getStatus())) {
                        if (response.getMsg() != null && response.getMsg().length() > 0) {
                            ToastUtils.show(context, response.getMsg());
                        }
                    }
                    if (listener != null) {
                        listener.onFail(data);
                    }
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (isProgressDialog) {
                // The dialog is created lazily, once per Loader.
                if (dialog == null) {
                    dialog = new XProgressDialog(context);
                    dialog.setMessage(context.getResources().getString(R.string.waiting));
                }
                dialog.show();
            }
        }

    }

}
