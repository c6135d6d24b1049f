/*
 * Hosts a web page in a JS-bridge web view that is built in code rather than declared in the
 * layout. findView inflates the layout and tints the back icon, then calls the base findView
 * before init. init creates the web view, puts a thin progress bar inside it and configures its
 * settings. It then reads the title, url and scroll extras, loads the page, syncs cookies and
 * attaches JsServiceManager to the view. A signing result returned through onActivityResult is
 * handed back to the page via that manager. Back navigation walks the page's history before
 * closing the screen.
 */
package com.dortalio.manage;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lorletro.util.JsonUtils;
import com.github.lorletro.util.ThemeUtils;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.smtt.utils.TbsLog;
import com.dortalio.cordova.plugin.wellsign.WellSignPlugin;
import com.dortalio.jsservice.JsServiceManager;
import com.dortalio.manage.common.BaseActivity;

public class WebJsActivity extends BaseActivity {
    private BridgeWebView mWebView;
    private ProgressBar progressbar;
    private ViewGroup mViewParent;
    private TextView tool_bar_title;
    private ImageView ic_action_back;
    private JsServiceManager jsServiceManager;
    public String url ;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
    /**
     * Passed straight to FrameLayout.LayoutParams, so it is a height in pixels, not dp.
     */
    private int progressHeight = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        try {
            //开启硬件加速
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Hardware acceleration is requested only on API 11 and above; any exception from
                // setting the flag is swallowed, so the screen still opens without it.
                getWindow()
                        .setFlags(
                                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void findView() {
        setContentView(R.layout.activity_web_stable);
        mViewParent = (ViewGroup) findViewById(R.id.webView1);
        tool_bar_title = (TextView) findViewById(R.id.tool_bar_title);
        ic_action_back = (ImageView) findViewById(R.id.ic_action_back);
        if(ic_action_back!= null){
            int color = ThemeUtils.getColorByAttributeId(this,R.attr.color_toolbar_menu);
            ic_action_back.setColorFilter(color,PorterDuff.Mode.SRC_ATOP);
        }
        // The base findView runs before init, which later reads the inherited appBar field.
        super.findView();
        init();
    }

    private void init() {

        // Created after setContentView, so mViewParent (R.id.webView1) already exists to receive
        // it at full size.
        mWebView = new BridgeWebView(this, null);

        mViewParent.addView(mWebView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        progressbar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressbar.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, progressHeight));
        Drawable drawable = getResources().getDrawable(R.drawable.progress_bar_states);
        progressbar.setProgressDrawable(drawable);
        // Added as a child of the web view rather than of mViewParent, so the bar sits over the
        // top edge of the page.
        mWebView.addView(progressbar);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WVChromeClient());

        WebSettings webSetting = mWebView.getSettings();

        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        // Long.MAX_VALUE places no size cap on the app cache, whose files go under the app-private
        // "appcache" directory set on the next line.
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setAppCachePath(this.getDir("appcache", 0).getPath());
        webSetting.setDatabasePath(this.getDir("databases", 0).getPath());
        webSetting.setGeolocationDatabasePath(this.getDir("geolocation", 0)
                .getPath());
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // The elapsed time logged below covers reading the extras and the loadUrl call only, not
        // the page load itself, which finishes asynchronously.
        long netTime = System.currentTimeMillis();


        Intent intent = getIntent();
        if (intent != null) {
            String title = intent.getStringExtra("title");
            TextView tv = (TextView)findViewById(R.id.tool_bar_title);
            if (tv != null)
                tv.setText(title);
            setUrl(intent.getStringExtra("url"));
            String scroll = intent.getStringExtra("scroll");

            // Only the exact value "0" clears the toolbar's scroll flags, pinning it in place; a
            // missing extra or any other value leaves the flags set by the layout.
            if (scroll != null && scroll.equals("0")) {
                ((AppBarLayout.LayoutParams) appBar.getChildAt(0).getLayoutParams()).
                        setScrollFlags(0);
            }
        }
        mWebView.loadUrl(getUrl());
        long netTime2 = System.currentTimeMillis();
        TbsLog.d("time-cost", "cost time: " + (netTime2 - netTime));
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();
        // The manager must exist before onActivityResult can route a signing result to it.
        jsServiceManager = new JsServiceManager(WebJsActivity.this, mWebView);
        jsServiceManager.init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The signing screen's answer to wellsign.startToWrite goes back to the page.
        if (requestCode == WellSignPlugin.REQUEST_CODE_WELLSIGN && resultCode == RESULT_OK && data != null) {
            // The result arrives as JSON in the "model" extra; a null parse result is skipped, so
            // the page gets no callback.
            WellSignPlugin.WellSignResponseBean response = JsonUtils.fromJson(data.getStringExtra("model"),
                    WellSignPlugin.WellSignResponseBean.class);
            if (response != null)
                jsServiceManager.getWellSignJsService().onSignCallBack(response);
        }
    }


    @Override
    protected void onDestroy() {
        // The null check covers an activity destroyed before init created the view.
        if (mWebView != null)
            mWebView.destroy();
        super.onDestroy();
    }

    @Override
    public void back(View view) {
        // A back tap steps through the page's own history first and closes the screen only at the
        // first page, matching onBackPressed.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            this.finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    private class WVChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress runs 0 to 100: at 100 the bar is hidden, and any lower value shows it
            // again, so each new navigation brings the bar back.
            if (newProgress == 100) {
                progressbar.setVisibility(ProgressBar.GONE);
            } else {
                if (progressbar.getVisibility() == ProgressBar.GONE)
                    progressbar.setVisibility(ProgressBar.VISIBLE);
                progressbar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // A page title replaces the title taken from the intent extra; a null title keeps the
            // current text.
            if (title != null)
                tool_bar_title.setText(title);
        }
    }

}
