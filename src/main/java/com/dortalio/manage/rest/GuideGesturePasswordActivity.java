/*
 * Entry point for gesture-password settings. If no pattern is saved, it clears the lock state,
 * opens CreateGesturePasswordActivity and finishes itself. If a pattern exists, it shows a guide
 * screen whose stop button clears the pattern and writes "0" under IsStartGesture in the
 * "loginvalue" preferences.
 */
package com.dortalio.manage.rest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.github.lorletro.common.UssApplication;
import com.dortalio.manage.R;
import com.dortalio.widget.gesture.LockPatternUtils;

public class GuideGesturePasswordActivity extends Activity {
    UssApplication app;
    SharedPreferences pre;
    Button stop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before content is added, so this comes
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        app = (UssApplication) this.getApplicationContext();
        setContentView(R.layout.gesturepassword_guide);
        stop = (Button) findViewById(R.id.gesturepwd_guide_stop);
        // MODE_MULTI_PROCESS lets other processes of the app read the same "loginvalue" file.
        pre = getSharedPreferences("loginvalue", Context.MODE_MULTI_PROCESS);
        final LockPatternUtils mLockPatternUtils = new LockPatternUtils(app);
        if (!mLockPatternUtils.savedPatternExists()) {

            mLockPatternUtils.clearLock();
            Intent intent = new Intent(GuideGesturePasswordActivity.this, CreateGesturePasswordActivity.class);
            startActivity(intent);
            finish();
        }

        stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking does nothing unless a pattern is still saved.
                if (mLockPatternUtils.savedPatternExists()) {

                    mLockPatternUtils.clearLock();
                    // commit writes synchronously, so the flag is stored before the activity
                    // finishes.
                    pre.edit().putString("IsStartGesture", "0").commit();
                    GuideGesturePasswordActivity.this.finish();
                }
            }
        });
    }

}
