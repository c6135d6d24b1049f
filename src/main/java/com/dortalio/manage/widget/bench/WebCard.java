/*
 * A card that shows a web page in a BridgeWebView under an optional title bar, built by
 * BenchLayout for "h5-vue" card entries. The constructors inflate the layout and wire the
 * JavaScript bridge, a thin load progress bar and a touch rule that keeps horizontal swipes inside
 * the page. setUssMenu must run before the card is shown or tapped, since it sets up the header
 * and supplies the menu used by refresh and clicks. refresh builds the page URL from the menu and
 * project id and loads it; dispose tears the web view down and leaves the card unusable.
 */
package com.dortalio.manage.widget.bench;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lorletro.bean.UssMenu;
import com.github.lorletro.util.JsonUtils;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.dortalio.jsservice.JsServiceManager;
import com.dortalio.manage.R;
import com.dortalio.manage.apkservice.RouteUtils;
import com.dortalio.manage.proj.check.CheckListActivity;
import com.dortalio.request.FindCheckListRequest;

public class WebCard extends LinearLayout implements ICardWidget {
    /**
     * Set to null by dispose, after which refresh cannot be used.
     */
    protected BridgeWebView bridgeWebView;

    protected TextView nine_menu_title;
    protected TextView nine_menu_more;
    protected ImageView nine_menu_more_image;
    protected LinearLayout nine_menu_group;

    /**
     * Last URL computed by refresh; setUrl only stores a value and loads nothing.
     */
    private String url;
    private String projectId;
    private String projectName;
    /**
     * Taken from the constructor context and replaceable through setActivity; used as the source
     * for the more-link route.
     */
    private Activity activity;
    private UssMenu ussMenu;

    public WebCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public WebCard(Context context) {
        super(context);
        init(context, null);
    }
    /**
     * Detaches the web view from its parent before stopping and destroying it, turns off scripts
     * and clears its history, then drops all child views.
     */
    public void dispose(){
        ViewParent parent = bridgeWebView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(bridgeWebView);
        }
        bridgeWebView.stopLoading();
        bridgeWebView.getSettings().setJavaScriptEnabled(false);
        bridgeWebView.clearHistory();
        bridgeWebView.clearView();
        bridgeWebView.destroy();

        bridgeWebView = null;
        removeAllViews();
    }

    private void init(Context context, AttributeSet attrs) {
        // The cast makes an Activity context a precondition for both constructors; any other
        // context throws ClassCastException here.
        activity = (Activity) context;

        LayoutInflater.from(context).inflate(R.layout.uss_widget_card_web, this);

        nine_menu_title = (TextView) findViewById(R.id.nine_menu_title);
        nine_menu_more = (TextView) findViewById(R.id.nine_menu_more_text);
        nine_menu_more_image = (ImageView) findViewById(R.id.nine_menu_more_image);
        nine_menu_group = (LinearLayout) findViewById(R.id.nine_menu_group);

        bridgeWebView = findViewById(R.id.webView);

        nine_menu_group.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("todo.card.safety".equals(ussMenu.getCode())) {
                    //---跳转到安全检查表列表
                    Intent intent = new Intent(context, CheckListActivity.class);
                    FindCheckListRequest request = new FindCheckListRequest();
                    request.setDocType("safety");
                    request.setTaskFilter("me.check,me.fix,notify.me");
                    request.setStateFilter("waitRectify,tesReplying,refuseRectify");
                    intent.putExtra("filter", JsonUtils.toJson(request));
                    context.startActivity(intent);
                    ((Activity)context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                }
                if (ussMenu.getMoreLink() != null && ussMenu.getMoreLink().length() > 0) {
                    UssMenu ussMenu = new UssMenu();
                    ussMenu.setType("module");
                    ussMenu.setCode(WebCard.this.ussMenu.getMoreLink());
                    RouteUtils.route(getActivity(), ussMenu, projectId, projectName);
                }
            }
        });

        // A 1-pixel-high horizontal bar is added as a child of the web view itself; it hides at
        // 100 and shows again on the next partial progress value.
        final ProgressBar progressbar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        progressbar.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        progressbar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_bar_states));
        bridgeWebView.addView(progressbar);
        bridgeWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webview, int progress) {
                if (progress == 100) {
                    progressbar.setVisibility(GONE);
                } else {
                    if (progressbar.getVisibility() == GONE)
                        progressbar.setVisibility(VISIBLE);
                    progressbar.setProgress(progress);
                }
                super.onProgressChanged(webview, progress);
            }
        });
        bridgeWebView.setWebViewClient(new CardBridgeWebViewClient(bridgeWebView));

        //---加入Js桥
        new JsServiceManager(activity, bridgeWebView)
                .init();

        //水平滑动时禁止父控件拦截触摸事件
        final float mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        bridgeWebView.setOnTouchListener(new View.OnTouchListener() {
            private float lastX;
            private float lastY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = event.getX();
                        lastY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float pageX = event.getX();
                        float pageY = event.getY();
                        float distanceX = Math.abs(pageX - lastX);
                        float distanceY = Math.abs(pageY - lastY);
                        if (distanceX > mTouchSlop || distanceY > mTouchSlop) {
                            if (distanceX > distanceY) {
                                //水平滑动
                                bridgeWebView.requestDisallowInterceptTouchEvent(true);
                            } else {
                                //垂直滑动
                                bridgeWebView.requestDisallowInterceptTouchEvent(false);
                            }
                        }
                }
                return false;
            }
        });
    }


    @Override
    public void refresh() {
        // The URL comes from ussMenu and projectId as set beforehand, so setProjectId must come
        // first for project-specific content; a null or empty URL leaves the page as it was.
        url = RouteUtils.getVueUrl(getContext(), ussMenu, projectId);
        Log.i("WebCard", url);
        if (url != null && url.length() > 0) {
            bridgeWebView.loadUrl(url);
        }
    }

    public String getProjectId() {
        return projectId;
    }

    @Override
    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    @Override
    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public UssMenu getUssMenu() {
        return ussMenu;
    }

    /**
     * Besides storing the entry, sets up the header: the more text and arrow show only for a
     * non-empty more link, and an empty title hides the whole header group, which also removes its
     * tap target.
     */
    public void setUssMenu(UssMenu ussMenu) {
        this.ussMenu = ussMenu;
        if (ussMenu.getMoreLink() == null || ussMenu.getMoreLink().length() == 0) {
            nine_menu_more.setVisibility(GONE);
            nine_menu_more_image.setVisibility(GONE);
        } else {
            nine_menu_more.setVisibility(VISIBLE);
            nine_menu_more_image.setVisibility(VISIBLE);
        }

        if (ussMenu.getTitle() == null || ussMenu.getTitle().length() == 0) {
            nine_menu_group.setVisibility(GONE);
        } else {
            nine_menu_title.setText(ussMenu.getTitle());
            nine_menu_group.setVisibility(VISIBLE);
        }
    }

    /**
     * Once a page finishes, re-measures the web view with unspecified size specs so it can report
     * the size the loaded content asks for.
     */
    private class CardBridgeWebViewClient extends BridgeWebViewClient {

        public CardBridgeWebViewClient(BridgeWebView webView) {
            super(webView);
        }
        @Override
        protected void onCustomPageFinishd(WebView view, String url) {
            int width = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int hight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            view.measure(width, hight);
        }
    }

}
