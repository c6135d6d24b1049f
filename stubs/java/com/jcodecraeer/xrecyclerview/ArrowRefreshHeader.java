package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for XRecyclerView's pull-to-refresh header (com.jcodecraeer:xrecyclerview, not served
 * by any registry). It is the first row of an XRecyclerView: no height while idle, it grows while
 * the list is pulled down at its top, shows a progress bar while refreshing and, when asked, the
 * time of the last refresh.
 */
public class ArrowRefreshHeader extends LinearLayout {

    static final int STATE_NORMAL = 0;
    static final int STATE_RELEASE_TO_REFRESH = 1;
    static final int STATE_REFRESHING = 2;

    private final TextView statusText;
    private final TextView timeText;
    private final ProgressBar progressBar;
    private final int refreshingHeight;
    private int state = STATE_NORMAL;
    private int visibleHeight;
    private boolean refreshTimeVisible;
    private long lastRefreshTime;

    public ArrowRefreshHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        refreshingHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        statusText = new TextView(context);
        statusText.setGravity(Gravity.CENTER);
        timeText = new TextView(context);
        timeText.setGravity(Gravity.CENTER);
        timeText.setVisibility(GONE);
        addView(progressBar);
        addView(statusText);
        addView(timeText);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        setVisibleHeight(0);
        setState(STATE_NORMAL);
    }

    public void setRefreshTimeVisible(boolean show) {
        refreshTimeVisible = show;
        updateTime();
    }

    int getState() {
        return state;
    }

    int getVisibleHeight() {
        return visibleHeight;
    }

    /** The list was pulled down by delta pixels (negative: pushed back up). */
    void onMove(float delta) {
        if (state == STATE_REFRESHING) {
            return;
        }
        setVisibleHeight(Math.max(0, (int) (visibleHeight + delta)));
        setState(visibleHeight > refreshingHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
    }

    /** The finger was lifted: true when the header was pulled far enough to start a refresh. */
    boolean releaseAction() {
        if (state == STATE_RELEASE_TO_REFRESH) {
            setRefreshing();
            return true;
        }
        if (state != STATE_REFRESHING) {
            setVisibleHeight(0);
        }
        return false;
    }

    void setRefreshing() {
        setState(STATE_REFRESHING);
        setVisibleHeight(refreshingHeight);
    }

    void refreshComplete() {
        lastRefreshTime = System.currentTimeMillis();
        setState(STATE_NORMAL);
        setVisibleHeight(0);
        updateTime();
    }

    private void setState(int newState) {
        state = newState;
        progressBar.setVisibility(newState == STATE_REFRESHING ? VISIBLE : GONE);
        switch (newState) {
            case STATE_RELEASE_TO_REFRESH:
                statusText.setText("释放立即刷新");
                break;
            case STATE_REFRESHING:
                statusText.setText("正在刷新...");
                break;
            default:
                statusText.setText("下拉刷新");
        }
    }

    private void setVisibleHeight(int height) {
        visibleHeight = height;
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.height = height;
            setLayoutParams(lp);
        }
        setVisibility(height > 0 ? VISIBLE : INVISIBLE);
    }

    private void updateTime() {
        if (refreshTimeVisible && lastRefreshTime > 0) {
            timeText.setText("上次更新时间：" + DateUtils.getRelativeTimeSpanString(lastRefreshTime));
            timeText.setVisibility(VISIBLE);
        } else {
            timeText.setVisibility(GONE);
        }
    }
}
