/*
 * Holds one activity and bridge web view pair. init constructs the navigator, wellsign and file JS
 * services with that same pair; the two shown services register their bridge handlers on the web
 * view in their constructors. The getters return null until init has run. The setters only swap
 * the stored reference and do not touch the web view.
 */
package com.dortalio.jsservice;

import android.app.Activity;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.dortalio.jsservice.file.FileJsService;

/**
 * js service管理类
 *
 */
public class JsServiceManager {

    private Activity activity;
    private BridgeWebView webView;

    private NavigatorJsService navigatorJsService;
    private WellSignJsService wellSignJsService;
    private FileJsService fileJsService;

    public JsServiceManager(Activity activity, BridgeWebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * Must run before any getter is used, such as reaching the wellsign service to deliver a
     * signing result.
     */
    public void init() {
        //初始化注册
        navigatorJsService = new NavigatorJsService(activity, webView);
        wellSignJsService = new WellSignJsService(activity, webView);
        fileJsService = new FileJsService(activity, webView);
    }

    public NavigatorJsService getNavigatorJsService() {
        return navigatorJsService;
    }

    public void setNavigatorJsService(NavigatorJsService navigatorJsService) {
        this.navigatorJsService = navigatorJsService;
    }

    public WellSignJsService getWellSignJsService() {
        return wellSignJsService;
    }

    public void setWellSignJsService(WellSignJsService wellSignJsService) {
        this.wellSignJsService = wellSignJsService;
    }

    public FileJsService getFileJsService() {
        return fileJsService;
    }

    public void setFileJsService(FileJsService fileJsService) {
        this.fileJsService = fileJsService;
    }
}
