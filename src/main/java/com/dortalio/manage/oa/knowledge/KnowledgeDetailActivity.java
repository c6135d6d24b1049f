/*
 * Shows one knowledge-base article: findView reads the id and title from the Intent, sets the
 * toolbar title and requests the article through RestService. When the response has a body, it is
 * stored in model and loadModelToView fills in the title, the writer and release-time line, and
 * the attachment list. It then builds a WebView that either loads the article URL or renders the
 * inline HTML content. WVChromeClient drives the progress bar from page-load progress, and
 * onDestroy frees the WebView if one was created.
 */
package com.dortalio.manage.oa.knowledge;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.lorletro.request.FindIdRequest;
import com.github.lorletro.util.DateTimeUtils;
import com.github.lorletro.util.RestService;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.smtt.utils.TbsLog;
import com.dortalio.manage.R;
import com.dortalio.manage.common.BaseActivity;
import com.dortalio.manage.widget.NestedScrollWebView;
import com.dortalio.manage.widget.doc_view.DocAdapter;
import com.dortalio.manage.widget.doc_view.DocView;
import com.dortalio.response.FindKnowledgeResponse;
import com.dortalio.util.StringUtils;

public class KnowledgeDetailActivity extends BaseActivity {
	private WebView mWebView = null;
	private ViewGroup mViewParent;
	private ProgressBar progressbar;
	private TextView mWebTitle, mWebTitle2;
	private DocView docView;

	private FindKnowledgeResponse.Knowledge model;
	private String knowledgeId;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// The hardware-acceleration flag exists from API level 11, hence the version check; any
		// failure setting it is ignored and the screen stays unaccelerated.
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		try {
			if (Build.VERSION.SDK_INT >= 11) {
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
						WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void findView() {
		// The layout must be set before the findViewById calls below, or they would return null.
		setContentView(R.layout.pm_knowledge_detail);
		mViewParent = (ViewGroup) findViewById(R.id.webView1);
		progressbar = (ProgressBar) findViewById(R.id.progressBar);
		mWebTitle = (TextView) findViewById(R.id.web_title);
		mWebTitle2 = (TextView) findViewById(R.id.web_second_title);
		docView = (DocView) findViewById(R.id.docView);

		// The toolbar field is used only after super.findView(), which runs after this class's own
		// views are found.
		super.findView();

		Intent intent = getIntent();
		knowledgeId = intent.getStringExtra("id");
		String title = intent.getStringExtra("title");
		toolbar.setTitle(title);
		// The request starts as soon as the views exist; model stays null until the success
		// callback sets it.
		getData();
	}

	/**
	 * 加载数据到页面，更新UI
	 */
	private void loadModelToView() {
		// Relies on model being non-null, which holds because the only caller runs after a
		// non-null body check.
		mWebTitle.setText(model.getTitle());
		try {
			// Formatting errors are swallowed, leaving the second title line unchanged rather than
			// aborting the rest of the setup.
			String releaseTime = DateTimeUtils.getTimeStampString(model.getReleaseTime());
			String pattern = StringUtils.join(model.getWriter(), releaseTime, " ");
			mWebTitle2.setText(pattern);
		} catch (Exception e) {
		}
		// The attachment view is shown only when there is at least one doc; a null or empty list
		// hides it.
		if (model.getDocs() != null && model.getDocs().size() > 0) {
			docView.setVisibility(View.VISIBLE);
			docView.setAdapter(new DocAdapter(this, model.getDocs()));
		} else {
			docView.setVisibility(View.GONE);
		}

		// Created here rather than in findView, so mWebView stays null until data arrives;
		// onDestroy checks for that.
		mWebView = new NestedScrollWebView(this, null);

		mWebView.setWebChromeClient(new WVChromeClient());
		mWebView.setWebViewClient(new WebViewClient());
		WebSettings s = mWebView.getSettings();
		// 是否允许访问文件
		s.setAllowFileAccess(false);
		s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// 支持缩放
		s.setSupportZoom(true);
		// 内置缩放控件
		s.setBuiltInZoomControls(true);
		s.setUseWideViewPort(true);
		// 是否多窗口操作
		s.setSupportMultipleWindows(false);
		// 是否可使用应用程序缓存。
		s.setAppCacheEnabled(true);
		// DOM 存储接口
		s.setDomStorageEnabled(true);
		// 是否允许JS使用
		s.setJavaScriptEnabled(true);
		// 是否启用地理定位
		s.setGeolocationEnabled(true);
		// 应用缓存最大容量
		s.setAppCacheMaxSize(Long.MAX_VALUE);
		// 缓存原始目录
		s.setAppCachePath(getDir("appcache", 0).getPath());
		// 数据库原始目录
		s.setDatabasePath(getDir("databases", 0).getPath());
		// 地理位置原始目录
		s.setGeolocationDatabasePath(getDir("geolocation", 0).getPath());
		// 插件按需加载
		s.setPluginState(WebSettings.PluginState.ON_DEMAND);

		// 不阻止加载网络图片
		s.setBlockNetworkImage(false);

		long time = System.currentTimeMillis();
		TbsLog.d("time-cost", "cost time: " + (System.currentTimeMillis() - time));
		// The cookie manager is created and synced before the page load below.
		CookieSyncManager.createInstance(KnowledgeDetailActivity.this);
		CookieSyncManager.getInstance().sync();

		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the WebView fills the container's width and
		// sizes its height to its content.
		mViewParent.addView(mWebView, new FrameLayout.LayoutParams(-1, -2));

		// Passing true also deletes disk cache files, so each opening fetches the page again.
		mWebView.clearCache(true);
		// 100 means the page starts at 100% scale.
		mWebView.setInitialScale(100);
		// A null or empty URL switches to rendering the inline content; empty content is replaced
		// by a fixed placeholder text so the page is not blank.
		if (model.getUrl() == null || model.getUrl().length() == 0) {
			String content = model.getContent();
			if (content == null || content.length() == 0) {
				content = "无正文";
			}
			// The charset is given as the encoding argument, so non-ASCII text in the HTML is decoded as
			// UTF-8.
			mWebView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
		} else {
			mWebView.loadUrl(model.getUrl());
		}
	}

	@Override
	protected void onDestroy() {
		// Null when the request failed or never returned, because the WebView is created only
		// after data arrives.
		if (mWebView != null)
			mWebView.destroy();
		super.onDestroy();
	}

	/**
	 * 处理网络请求
	 */
	private void getData() {
		FindIdRequest request = new FindIdRequest();
		request.setId(knowledgeId);
		// The server and method names select which remote operation RestService calls with this
		// id.
		request.setServerName("KnowledgeServer");
		request.setMethorName("GetKnowledgeById");
		RestService.with(this).newCall(request).showProgressDialog(true).execute(FindKnowledgeResponse.class,
				new RestService.OnSyncListener<FindKnowledgeResponse>() {
					@Override
					public void onSuccess(FindKnowledgeResponse result) {
						FindKnowledgeResponse.Knowledge body = result.getResult();
						// A successful response without a body leaves the page empty and shows no
						// message.
						if (body != null) {
							model = body;
							loadModelToView();
						}
					}

					@Override
					public void onFail(FindKnowledgeResponse result) {
						// The server's message is shown when present; otherwise a fixed retry
						// message is used.
						if (result != null && result.getMsg() != null) {
							showToast(result.getMsg());
						} else {
							showToast("查询失败，请稍后重试");
						}
					}
				});
	}

	// 根据网页加载进度更新进度条
	private class WVChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the bar is hidden; any lower value makes it visible again and updates its
			// value, so a later load shows it again.
			if (newProgress == 100) {
				progressbar.setVisibility(View.GONE);// 加载完网页进度条消失
			} else {
				if (progressbar.getVisibility() == View.GONE) {
					progressbar.setVisibility(View.VISIBLE);// 开始加载网页时显示进度条
				}
				progressbar.setProgress(newProgress);// 设置进度值
			}
			super.onProgressChanged(view, newProgress);
		}
	}
}
