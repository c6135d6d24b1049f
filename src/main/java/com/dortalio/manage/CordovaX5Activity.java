/*
 * Cordova activity that chooses a web view engine from the "webviewEngine" preference and then
 * loads the launch page. An "url" intent extra replaces the launch URL, both at creation and when
 * a new intent arrives. In the second case the cache and history are also cleared. Each resume
 * applies a white status bar with dark icons when the theme's dark primary color is white on API
 * 23 or later, and requests manifest permissions.
 */
package com.dortalio.manage;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;

import com.github.lorletro.util.StatusBarUtils;
import com.github.lorletro.util.ThemeUtils;
import com.github.lorletro.util.ToastUtils;
import com.hyphenate.chatui.runtimepermissions.PermissionsManager;
import com.hyphenate.chatui.runtimepermissions.PermissionsResultAction;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsDownloader;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.engine.SystemWebViewEngine;

public class CordovaX5Activity extends CordovaActivity {
	private void createPicturesDir(){
		File pictureDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// mkdirs returns false when the folder already exists; the result is ignored, so an
		// existing folder is fine.
		pictureDir.mkdirs();
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		Intent intent = getIntent();
        if(intent != null) {
	        String url = intent.getStringExtra("url");
			// A null or empty extra leaves the launchUrl from configuration in place.
			if(url != null && url.length()>0) {
				launchUrl = url;
			}
        }
        
        createPicturesDir();
        
		// Defaults to "system"; an unrecognised value also falls through to the system engine.
		String webviewEngine = preferences.getString("webviewEngine","system");
		if(webviewEngine.equals("auto"))
		{
			createBySmartWebView();
		}
		else if(webviewEngine.equals("tencent"))
		{
			createByTencentWebView();
		}
		else if(webviewEngine.equals("system"))
		{
			createBySystemWebView();
		}
		else if(webviewEngine.equals("crossWalk"))
		{
			createByCrossWalkWebView();
		}
		else
		{
			createBySystemWebView();
		}       
    }
    
	private void createBySmartWebView(){
		// A throwaway system WebView is created only to read its user agent and find the Chrome
		// version.
		String ua = new WebView(getApplicationContext()).getSettings().getUserAgentString();
		String partten = "chrome\\/([\\d]+)";
		Pattern p = Pattern.compile(partten, Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(ua);
		// 37 is kept when the user agent has no Chrome token. For example, "Chrome/45.0.2454.94"
		// gives 45, which selects the system engine, while 38 or no token selects the Tencent
		// engine.
		int chromeV = 37;
		if(m.find()) {
			chromeV = Integer.parseInt(m.group(1));
		}
		if(chromeV>=39){
			createBySystemWebView();
		} else {
			createByTencentWebView();			
		}
	}
    
    private void createByTencentWebView(){
    	String className = "com.callavel.cordova.plugin.engine.tencent.TencentWebViewEngine";
    	// Each create method sets the "webview" preference before calling loadUrl, because
    	// Cordova's loadUrl builds the engine from preferences the first time it runs.
    	preferences.set("webview",className);
    	
    	TbsDownloader.needDownload(getApplicationContext(),false);
    	// If the Tencent core is not ready, a toast is shown and the page loads after 3000 ms,
    	// whether or not the core has finished by then.
    	if(QbSdk.isTbsCoreInited()){
    		loadUrl(this.launchUrl);
    	} else {
    		ToastUtils.show(getApplicationContext(), "正在进行首次启动的初始化,请稍候...");
    		new Handler().postDelayed(new Runnable() {
    	        public void run() {
    	    		loadUrl(launchUrl);
    	        }
    	     }, 3000);        	
    	}
    }
    
    private void createBySystemWebView(){
    	String className = SystemWebViewEngine.class.getCanonicalName();
    	preferences.set("webview",className);
    	
    	loadUrl(this.launchUrl);
    }
    
    private void createByCrossWalkWebView(){
    	String className = "org.crosswalk.engine.XWalkWebViewEngine";
    	preferences.set("webview",className);
    	
    	loadUrl(this.launchUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both conditions must hold; SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23.
        if (ThemeUtils.getColorByAttributeId(this, R.attr.colorPrimaryDark) == Color.WHITE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            //设置view为白底，黑色状态栏文字
            //SDK >= 23
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        }
        // Runs on every resume; both callbacks are empty, so a grant or a denial changes nothing
        // here.
        requestPermissions();
    }

    private void requestPermissions(){

        PermissionsManager.getInstance().requestAllManifestPermissionsIfNecessary(this, new PermissionsResultAction() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied(String permission) {
            }
        });
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String url = intent.getStringExtra("url");
		if(url != null && url.length()>0) {
			// The cache and history are cleared before the new page loads, so back navigation
			// cannot return to the previous page.
			appView.clearCache();
			appView.clearHistory();
			launchUrl = url;
			loadUrl(launchUrl);
		}
	}
}
