package com.dortalio.jsservice;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lorletro.util.JsonUtils;
import com.dortalio.cordova.plugin.wellsign.WellSignPlugin;
import com.dortalio.cordova.plugin.wellsign.WsUserSelfActivity;
import com.dortalio.jsservice.bean.WellSignResponse;

/**
 * 封装JSBridge注册的方法通道
 *
 */
public class WellSignJsService {

    private Activity activity;
    private CallBackFunction callBack;
    private String TAG = "NavigatorJsService";

    public WellSignJsService(final Activity activity, final BridgeWebView webView) {
        this.activity = activity;

        webView.registerHandler("wellsign.startToWrite", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBack) {
                // Stored before parsing, so even an invalid request replaces any callback still
                // waiting for a result.
                setCallBack(callBack);
                Log.i(TAG, data);
                WellSignPlugin.WellSignRequestBean requestBean =
                        JsonUtils.fromJson(data, WellSignPlugin.WellSignRequestBean.class);
                if (requestBean != null && requestBean.getUrl() != null) {
                    requestBean.setPdfUrl(requestBean.getUrl());
                    if (requestBean.getPdfUrl() != null &&
                            requestBean.getPdfUrl().startsWith("file://")) {
                        requestBean.setPdfUrl(requestBean.getPdfUrl().replace("file://", ""));
                    }
                    Log.i(TAG, requestBean.getPdfUrl());

                    Intent intent = new Intent(activity, WsUserSelfActivity.class);
                    intent.putExtra("model", JsonUtils.toJson
                            (requestBean));
                    activity.startActivityForResult(intent, WellSignPlugin.REQUEST_CODE_WELLSIGN);
                }
            }
        });
    }

    public void onSignCallBack(WellSignPlugin.WellSignResponseBean response) {
        // A result with no sign type is dropped and the page's callback is not called.
        if (response.getSignType() == null ||
                response.getSignType().length() == 0) return;
        if (callBack != null) {
            WellSignResponse jsResponse = new WellSignResponse();
            // Status is always "0" here, with the whole response bean as data.
            jsResponse.setStatus("0");
            jsResponse.setData(response);

            // The callback is not cleared afterwards, so a later result without a new request
            // answers the same function again.
            callBack.onCallBack(JsonUtils.toJson(jsResponse));
        }
    }

    public CallBackFunction getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBackFunction callBack) {
        this.callBack = callBack;
    }
}
