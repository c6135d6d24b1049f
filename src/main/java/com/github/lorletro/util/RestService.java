/*
 * Sends a request object to a server endpoint as a form-encoded POST and parses the JSON reply
 * into a caller-chosen type, with an asynchronous wrapper for UI callers. A caller chains
 * with(context).newCall(request), optionally showProgressDialog(true), then execute(type,
 * listener); the instance fields request, url and responseType carry state from those calls into
 * the inner Loader. Loader runs the blocking HTTP call in the background and retries once after a
 * fresh login when the status is "-10001" and the user is logged on. It then hands the parsed
 * response to the listener according to its status field. Network exceptions become a synthetic
 * JSON reply with status "-404", so they pass through the same status handling.
 */
package com.github.lorletro.util;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.github.lorletro.R;
import com.github.lorletro.UssContext;
import com.github.lorletro.request.UssRequest;
import com.github.lorletro.request.X5LoginRequest;
import com.github.lorletro.response.LoginResponse;
import com.github.lorletro.response.UssResponse;
import com.github.lorletro.widget.XProgressDialog;

import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RestService {
    private final String TAG = "RestService";

    /**
     * Set by newCall and read by Loader.doInBackground for both the first call and the retry.
     */
    private UssRequest request;
    private Context context;
    /**
     * Set by execute just before the Loader starts; it is the class the reply JSON is parsed into.
     */
    private Class<?> responseType;
    /**
     * Always ends in ".j"; the private getResponse posts to whatever value this holds at call
     * time.
     */
    private String url;
    private Boolean isProgressDialog = false;

    private RestService(Context context) {
        this.context = context;
    }

    public static RestService with(Context context) {
        return new RestService(context);
    }

    public static String getApiUrl(Context context) {
        String host = UssContext.getInstance(context).getHost();

        if (host == null || host.length() == 0)
            return "";
        else
            return host + "/x5/UI2/common";
    }

    public static String getApiUrl(String host) {
        if (host == null || host.length() == 0)
            return "";
        else
            return host + "/x5/UI2/common";
    }

    private void setUrl(String requestUrl) {
        this.url = requestUrl + ".j";
    }

    public <V> V getResponse(UssRequest request, Class<V> typeOfT) {
        // The URL is rebuilt on every call from the request's host, or the stored host when it has
        // none. This also lets the re-login below reach the login endpoint and the retry reach the
        // original one.
        String host = request.getHost();
        setUrl((host != null && host.length() != 0 ? getApiUrl(host) : getApiUrl(context)) + "/" + request.getServerName() + "/" + request.getMethorName());
        String json = getResponse(request);
        // A null or empty body yields null instead of a parse attempt; Loader then fails on
        // getStatus, and its catch turns that into onFail(null).
        if (json == null || json.length() == 0)
            return null;
        return JsonUtils.fromJson(json, typeOfT);
    }

    /**
     * Blocking call that must run off the main thread, as Loader does; Android rejects network I/O
     * on the main thread. It returns the raw body text for any HTTP status code, so success or
     * failure is judged only from the JSON status field.
     */
    private String getResponse(UssRequest request) {
        try {
            String model = JsonUtils.toJson(request);
            // 请求体可能含有密码，只记录地址
            Log.i(TAG, "请求 " + url);
            MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
            // The JSON is URL-encoded because the body is form data, where a raw "&" or "=" in the
            // JSON would split or corrupt the single "model" field.
            RequestBody body = RequestBody.create(mediaType, "model=" + URLEncoder.encode(model, "UTF-8"));
            String token = UssContext.getInstance(context).getAccessToken();
            // A token carried by the request overrides the stored access token, for example during
            // a login before any token is stored.
            if (request.getToken() != null && request.getToken().length() > 0)
                token = request.getToken();
            // A new client is built for each call, with 60-second connect, read and write
            // timeouts.
            OkHttpClient client = new OkHttpClient()
                    .newBuilder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
            okhttp3.Request requestHttp = new okhttp3.Request.Builder()
                    .url(url)
                    .addHeader("bsessionid", token)
                    .post(body).build();
            Response response = client.newCall(requestHttp).execute();
            String result = response.body().string();
            // 响应可能含有令牌，只记录长度
            Log.i(TAG, "响应 " + result.length());
            return result;
        } catch (Exception ex) {
            // Any exception, including timeouts and unreachable hosts, returns this fixed reply;
            // its "-404" status is what onPostExecute maps to the network-unavailable toast.
            return "{\n" +
                    "\"msg\": \"网络连接不可用，请检查网络" + "\",\n" +
                    "\"status\": \"-404\",\n" +
                    "\"result\": null\n" +
                    "}";
        }
    }

    public RestService newCall(UssRequest request) {
        // The URL is set only when empty, so a reused instance keeps its first URL here; the typed
        // getResponse rebuilds it anyway before sending.
        if (this.url == null || this.url.length() == 0)
            if (request.getHost() != null && request.getHost().length() != 0)
                setUrl(getApiUrl(request.getHost()) + "/" + request.getServerName() + "/" + request.getMethorName());
            else
                setUrl(getApiUrl(context) + "/" + request.getServerName() + "/" + request.getMethorName());
        this.request = request;
        return this;
    }

    public RestService showProgressDialog(Boolean progressDialog) {
        isProgressDialog = progressDialog;
        return this;
    }

    /**
     * A new Loader is created on each call because an AsyncTask instance can execute only once.
     */
    public void execute(Class<?> responseType, OnSyncListener listener) {
        this.responseType = responseType;
        new Loader(this, listener).execute();
    }

    /**
     * onFail receives null when the background work threw or got no body, or else the parsed
     * response whose status was not "0" or "1".
     */
    public interface OnSyncListener<T> {
        void onSuccess(T result);

        void onFail(T result);
    }

    /**
     * A non-static inner class: besides the restService it is given, it reads the enclosing
     * instance's request, responseType, context and isProgressDialog directly.
     */
    public class Loader<T, K> extends AsyncTask<T, Void, K> {
        private XProgressDialog dialog;
        private RestService restService;
        private OnSyncListener listener;

        public Loader(RestService restService, OnSyncListener listener) {
            this.restService = restService;
            this.listener = listener;
        }

        @Override
        protected K doInBackground(T... params) {
            try {
                // The unchecked cast assumes responseType is a UssResponse subclass; the status
                // check below casts to it.
                K result = (K) restService.getResponse(request, responseType);

                // token过期，重新获取token
                if ("-10001".equals(((UssResponse) result).getStatus()) && UssContext.getInstance(context).isLogOn()) {
                    // Re-login uses the stored user name, with the stored access key as the
                    // password.
                    X5LoginRequest xfLoginRequest = new X5LoginRequest(context, UssContext.getInstance(context).getUserName())
                            .setPassWord(UssContext.getInstance(context).getAccessKey());
                    // This typed call rewrites url to the login endpoint; the retry below rebuilds
                    // it for the original request.
                    LoginResponse login = (LoginResponse) restService.getResponse(xfLoginRequest, LoginResponse.class);
                    if (login.getStatus().equals("0") || "1".equals(login.getStatus())) {
                        // The new token is committed before the retry so that getAccessToken
                        // returns it. If login fails, the "-10001" response is kept and
                        // onPostExecute sends the restart broadcast.
                        UssContext.getInstance(context).setAccessToken(login.getResult().getAccessToken());
                        UssContext.getInstance(context).commit();
                        // 重新请求
                        result = (K) restService.getResponse(request, responseType);
                    }
                }

                return result;
            } catch (Exception ex) {
                // Any failure here, such as a null reply or a null login status, reaches
                // onPostExecute as null and thus onFail(null).
                Log.i("restService", String.valueOf(ex.getMessage()));
                return null;
            }
        }

        @Override
        protected void onPostExecute(K result) {
            super.onPostExecute(result);
            if (dialog != null)
                dialog.dismiss();
            if (result == null) {
                if (listener != null)
                    listener.onFail(result);
                return;
            }
            UssResponse r = (UssResponse) result;
            if ("0".equals(r.getStatus()) || "1".equals(r.getStatus())) {
                if (listener != null)
                    listener.onSuccess(result);
            } else {
                // This toast does not stop the flow: a "-404" reply still reaches onFail below.
                if ("-404".equals(r.getStatus())) {
                    ToastUtils.show(context, context.getString(R.string.network_unavailable));
                }

                // Still "-10001" after the retry while logged on: a restart broadcast limited by
                // setPackage to this app's receivers is sent, and the listener is not called at
                // all.
                if ("-10001".equals(r.getStatus()) && UssContext.getInstance(context).isLogOn()) {
                    Intent i = new Intent("com.dortalio.restart");
                    i.setPackage(context.getApplicationInfo().packageName);
                    context.sendBroadcast(i);
                    return;
                }
                if ("-1".equals(r.getStatus()) && r.getMsg() != null && r.getMsg().length() > 0)
                    ToastUtils.show(context, r.getMsg());
                if (listener != null)
                    listener.onFail(result);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (isProgressDialog) {
                if (dialog == null) {
                    dialog = new XProgressDialog(context);
                    dialog.setMessage(context.getResources().getString(R.string.waiting));
                }
                dialog.show();
            }
        }
    }
}
