/*
 * Registers five bridge handlers named navigator.* on the web view. openFile opens a document in
 * DocReader, turning relative URLs into full ones on the H5 server. to routes to a parsed UssMenu.
 * close finishes the activity. resize re-measures the web view with no size limits. switch passes
 * a uid to ContextHelper. The anonymous handlers capture the activity and web view, and none of
 * them calls its CallBackFunction, so JavaScript gets no reply.
 */
package com.dortalio.jsservice;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lorletro.UssContext;
import com.github.lorletro.bean.UssMenu;
import com.github.lorletro.util.JsonUtils;
import com.github.lorletro.util.ToastUtils;
import com.github.lorletro.widget.doc_reader.DocReader;
import com.dortalio.jsservice.bean.OpenFileRequest;
import com.dortalio.jsservice.bean.SwitchRequest;
import com.dortalio.manage.apkservice.ContextHelper;
import com.dortalio.manage.apkservice.RouteUtils;

/**
 * 封装JSBridge注册的方法通道
 *
 */
public class NavigatorJsService {

    private Activity activity;
    private CallBackFunction callBack;
    private String TAG = "NavigatorJsService";

    public NavigatorJsService(final Activity activity, final BridgeWebView webView) {
        this.activity = activity;

        //跳转到原生打开预览原生打开文件
        webView.registerHandler("navigator.openFile", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i(TAG, data);

                //请求对象规范
                OpenFileRequest request = JsonUtils.fromJson(data, OpenFileRequest.class);
                // A request that does not parse, or that has no url, is ignored without any
                // feedback to the page.
                if (request != null && request.getUrl() != null) {
                    Log.i(TAG, request.getUrl());
                    //拼接全路径
                    if (!(request.getUrl()).toLowerCase().startsWith("http")) {
                        request.setUrl(UssContext.getInstance(activity).getH5Server() +
                                request.getUrl());
                    }
                    Log.i(TAG, request.getUrl());
                    //跳转到原生打开预览原生打开文件（内容名,加载路径）
                    DocReader.getInstance().load(request.getName(), request.getUrl()).startForResult(activity, 0);
                }
            }
        });
        webView.registerHandler("navigator.to", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                UssMenu menu = JsonUtils.fromJson(data, UssMenu.class);
                if (menu == null) {
                    // Only an unparseable payload gets a toast; a parsed menu goes to RouteUtils
                    // as is.
                    ToastUtils.show(activity, "跳转参数异常");
                } else {
                    RouteUtils.route(activity, menu);
                }
            }
        });
        webView.registerHandler("navigator.close", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction callBackFunction) {
                activity.finish();
            }
        });
        //刷新界面
        webView.registerHandler("navigator.resize", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // UNSPECIFIED with size 0 lets the web view measure to its own desired size rather
                // than its parent's limits.
                int w = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                //重新测绘
                webView.measure(w, h);
            }
        });
        //切换公司
        webView.registerHandler("navigator.switch", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                SwitchRequest request = JsonUtils.fromJson(data, SwitchRequest.class);
                // A null uid inside a parsed request is still passed on to switchCorp.
                if (request != null) {
                    ContextHelper.getInstance().switchCorp(activity, request.getUid());
                }
            }
        });
    }
}
