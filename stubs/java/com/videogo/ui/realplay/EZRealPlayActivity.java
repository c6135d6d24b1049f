package com.videogo.ui.realplay;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

/**
 * Stand-in for the EZVIZ demo's live play screen (the real one plays the camera's stream through
 * the native player). This plain screen shows which camera it was given: the channel's name, the
 * device's name and serial and the channel number. It plays nothing.
 */
public class EZRealPlayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EZCameraInfo camera = getIntent().getParcelableExtra("com.videogo.EXTRA_CAMERA_INFO");
        EZDeviceInfo device = getIntent().getParcelableExtra("com.videogo.EXTRA_DEVICE_INFO");

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        if (camera != null) {
            setTitle(camera.getCameraName());
            addLine(layout, camera.getCameraName());
        }
        if (device != null) {
            addLine(layout, device.getDeviceName());
            addLine(layout, device.getDeviceSerial());
        }
        if (camera != null) {
            addLine(layout, "通道 " + camera.getCameraNo());
        }
        setContentView(layout);
    }

    private void addLine(LinearLayout layout, String text) {
        TextView view = new TextView(this);
        view.setText(text);
        layout.addView(view);
    }
}
