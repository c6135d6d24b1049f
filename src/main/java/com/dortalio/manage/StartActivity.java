/*
 * A splash screen that shows an image, forces landscape on tablets, and pulses the image once
 * before moving on. onResume posts a start runnable 500 ms later, and only does so while no
 * animation has been created, so a resume after the animation has begun does not replay it. When
 * the 1500 ms scale animation ends, the listener initializes ApkUtils and clears the "IsRestart"
 * preference. It fills in the default host if none is stored, then either tries an automatic login
 * or opens LoginActivity and finishes.
 */
package com.dortalio.manage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import cn.trinea.android.common.util.PreferencesUtils;

import com.github.lorletro.UssContext;
import com.dortalio.manage.apkservice.ApkUtils;
import com.dortalio.manage.apkservice.ContextHelper;

public class StartActivity extends AppCompatActivity {
    protected ImageView mIVEntry;
    //动画时间
    private static final int ANIM_TIME = 1500;
    //动画缩放比例
    private static final float SCALE_END = 1.15F;

    /**
     * Static, so it is shared by every StartActivity instance; while one auto-login is in flight,
     * a later splash still runs the setup steps but returns before starting another login or
     * opening the login screen.
     */
    private static boolean isLogging = false;
    private final Handler mHandler = new Handler();
    private final Runnable mStartAnimRunnable = new Runnable() {
        @Override
        public void run() {
            startAnim();
        }
    };
    /**
     * Stays null until startAnim runs; onResume uses that null to decide whether to schedule the
     * animation, and onDestroy uses it to decide whether there is anything to cancel.
     */
    private AnimatorSet mAnimatorSet;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.hide();
        }
        mIVEntry = (ImageView)findViewById(R.id.iv_entry);
        if (UssContext.getInstance(this).isPad() && this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAnimatorSet == null) {
            // Removing before posting keeps repeated resumes from queuing a second start, so at
            // most one pending runnable exists.
            mHandler.removeCallbacks(mStartAnimRunnable);
            mHandler.postDelayed(mStartAnimRunnable, 500);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A pause during the 500 ms delay drops the pending start; the next onResume schedules it
        // again, because mAnimatorSet is still null.
        mHandler.removeCallbacks(mStartAnimRunnable);
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(mStartAnimRunnable);
        if (mAnimatorSet != null) {
            // Listeners are removed before cancel because cancelling an AnimatorSet also delivers
            // onAnimationEnd, which would otherwise log in or start LoginActivity from a destroyed
            // activity.
            mAnimatorSet.removeAllListeners();
            mAnimatorSet.cancel();
        }
        super.onDestroy();
    }

    private void startAnim() {
        // Both axes grow from 1.0 to SCALE_END together, so a 200 px wide image ends 230 px wide
        // after ANIM_TIME.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(mIVEntry, "scaleX", new float[]{1.0F, SCALE_END});
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(mIVEntry, "scaleY", new float[]{1.0F, SCALE_END});

        AnimatorSet animatorSet = new AnimatorSet();
        mAnimatorSet = animatorSet;
        animatorSet.setDuration(ANIM_TIME).play(animatorX).with(animatorY);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ApkUtils.init(StartActivity.this);
                PreferencesUtils.putBoolean(StartActivity.this.getApplicationContext(), "IsRestart", false);
                UssContext context = UssContext.getInstance(StartActivity.this);
                // The bundled default host is written only when the stored host is null or empty
                // and the resource string itself is non-empty; an existing host is never replaced
                // here.
                if ((context.getHost() == null || context.getHost().length() == 0) &&
                        StartActivity.this.getString(R.string.default_host) != null && StartActivity.this.getString(R.string.default_host).length() > 0) {
                    context.updateHostAddress(StartActivity.this.getString(R.string.default_host));
                }
                if (isLogging){
                    return;
                }
                if (context.isLogOn()) {
                    isLogging = true;
                    context.setLogOn(false);
                    // On failure the flag is cleared and the user is sent to LoginActivity with a
                    // fade, and this screen finishes; on success this class only clears the flag.
                    ContextHelper.getInstance().autoLogin(StartActivity.this, null, new ContextHelper.Callback() {
                        @Override
                        public void onSuccess() {
                            isLogging = false;
                        }

                        @Override
                        public void onFail() {
                            isLogging = false;
                            Intent intent = new Intent(StartActivity.this, LoginActivity.class);
                            startActivity(intent);
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            finish();
                        }
                    });
                } else {
                    Intent intent = new Intent(StartActivity.this, LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    finish();
                }
            }
        });
    }
}
