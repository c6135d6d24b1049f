/*
 * Lets the user set an unlock pattern by drawing it twice. The two steps live in mChosenPattern: a
 * null value means the first draw is awaited. A first draw shorter than four cells is rejected. A
 * valid first draw is kept, and a matching second draw is saved, flagged in preferences and ends
 * the activity. A second draw that does not match starts over. wrong() shows the error and
 * schedules a clear of the drawing after two seconds, and starting or clearing a pattern cancels
 * that pending clear.
 */
package com.dortalio.manage.rest;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.dortalio.manage.R;
import com.dortalio.widget.gesture.LockPatternUtils;
import com.dortalio.widget.gesture.LockPatternView;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置手势密码：绘制两次相同的图案（至少4个点）后保存，并记下 IsStartGesture="1"
 * （GuideGesturePasswordActivity 关闭时记为 "0"）。
 */
public class CreateGesturePasswordActivity extends Activity {
    /**
     * Checked only on the first draw; a second draw is accepted only if it equals the first, so it
     * is never shorter.
     */
    private static final int MIN_CELLS = 4;
    private LockPatternView mLockPatternView;
    private TextView mHeadTextView;
    /** 第一次绘制的图案，为空表示还在第一步 */
    private List<LockPatternView.Cell> mChosenPattern;

    /**
     * Posted by wrong() to wipe the red pattern after the delay.
     */
    private Runnable mClearPatternRunnable = new Runnable() {
        public void run() {
            mLockPatternView.clearPattern();
        }
    };

    protected LockPatternView.OnPatternListener mChooseNewLockPatternListener = new LockPatternView.OnPatternListener() {
        public void onPatternStart() {
            // Cancels a pending clear, so a new draw started within the two seconds is not wiped
            // mid-gesture.
            mLockPatternView.removeCallbacks(mClearPatternRunnable);
        }

        public void onPatternCleared() {
            mLockPatternView.removeCallbacks(mClearPatternRunnable);
        }

        public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
        }

        public void onPatternDetected(List<LockPatternView.Cell> pattern) {
            if (pattern == null) {
                return;
            }
            if (mChosenPattern == null) {
                if (pattern.size() < MIN_CELLS) {
                    wrong(R.string.gesture_too_short);
                    return;
                }
                // Copied, so the stored first draw does not depend on the list object the view
                // passes in.
                mChosenPattern = new ArrayList<>(pattern);
                mHeadTextView.setText(R.string.gesture_draw_again);
                mHeadTextView.setTextColor(Color.WHITE);
                mLockPatternView.clearPattern();
            } else if (mChosenPattern.equals(pattern)) {
                new LockPatternUtils(getApplicationContext()).saveLockPattern(pattern);
                SharedPreferences pre = getSharedPreferences("loginvalue", Context.MODE_MULTI_PROCESS);
                // commit writes synchronously, so the flag is stored before the activity finishes.
                pre.edit().putString("IsStartGesture", "1").commit();
                Toast.makeText(CreateGesturePasswordActivity.this, R.string.gesture_saved, Toast.LENGTH_SHORT).show();
                finish();
            } else {
                // A mismatch returns to the first step, and both draws must be made again.
                mChosenPattern = null;
                wrong(R.string.gesture_differ);
            }
        }
    };

    private void wrong(int text) {
        mHeadTextView.setText(text);
        mHeadTextView.setTextColor(Color.RED);
        mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        // The delay is 2000 ms.
        mLockPatternView.postDelayed(mClearPatternRunnable, 2000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gesturepassword_create);
        mHeadTextView = (TextView) findViewById(R.id.gesturepwd_create_text);
        mLockPatternView = (LockPatternView) findViewById(R.id.gesturepwd_create_lockview);
        mLockPatternView.setOnPatternListener(mChooseNewLockPatternListener);
        mLockPatternView.setTactileFeedbackEnabled(true);
    }
}
