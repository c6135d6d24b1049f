package com.baidu.aip.fl;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the Baidu face SDK's face detection screen (the real one runs the camera through
 * the native detector). The library's licence is always refused, so this screen detects nothing:
 * it only says why.
 */
public class FaceDetectActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setText(FaceApplication.getRefusal());
        setContentView(message);
    }
}
