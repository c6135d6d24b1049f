/*
 * Scan screen that reads a QR code either from the live camera or from one picture picked from the
 * gallery, and hands the decoded text back to the caller. Camera work follows the lifecycle:
 * permissions are checked and the camera started in onStart, and it is stopped in onStop. Both
 * sources end in returnResult, which either finishes with the text in the select_result extra or
 * shows a toast and resumes scanning.
 */
package com.dortalio.widget.scan_qr;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Vibrator;
import android.view.View;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.dortalio.manage.R;
import com.dortalio.manage.common.BaseActivity;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 扫一扫：相机或相册图片中的二维码，识别出的文字以 select_result 返回给调用者。
 */
public class ScanQRActivity extends BaseActivity implements QRCodeView.Delegate {

    public static final String EXTRA_RESULT = "select_result";
    /**
     * Request code passed to the picker and matched in onActivityResult to recognise its reply.
     */
    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;

    private QRCodeView mQRCodeView;

    @Override
    public void findView() {
        // The layout must be set before findViewById can find the scanner view.
        setContentView(R.layout.widget_scan_qr);
        mQRCodeView = (ZXingView) findViewById(R.id.zxingview);
        mQRCodeView.setDelegate(this);
        super.findView();
        toolbar.setTitle(getString(R.string.scan_qr_title));
    }

    @Override
    public void setListenner() {
        findViewById(R.id.open_flashlight).setOnClickListener(this);
        findViewById(R.id.close_flashlight).setOnClickListener(this);
        findViewById(R.id.choose_qrcde_from_gallery).setOnClickListener(this);
    }

    @Override
    public void initData() {
        mQRCodeView.startSpotAndShowRect();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning from the settings or picker screens asks again or
        // restarts the camera.
        requestQRCodePermissions();
    }

    @Override
    protected void onStop() {
        // Stopping the camera here frees it for other apps while this screen is hidden.
        mQRCodeView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mQRCodeView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // A 200 ms vibration marks a successful scan before the screen closes.
        vibrator.vibrate(200);
        returnResult(result);
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        showToast("打开相机出错");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.open_flashlight) {
            mQRCodeView.openFlashlight();
        } else if (v.getId() == R.id.close_flashlight) {
            mQRCodeView.closeFlashlight();
        } else if (v.getId() == R.id.choose_qrcde_from_gallery) {
            // Opens the picker for a single image, in portrait only; the pick comes back through
            // onActivityResult.
            Matisse.from(this)
                    .choose(MimeType.ofImage(), false)
                    .maxSelectable(1)
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .forResult(REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY);
        }
    }

    /**
     * The scan frame is shown again whatever the result; a cancelled pick or an empty path list
     * ends here without decoding.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mQRCodeView.showScanRect();
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY) {
            List<String> paths = Matisse.obtainPathResult(data);
            if (paths.isEmpty()) {
                return;
            }
            final String picturePath = paths.get(0);
            // Decoding a picture file is done off the main thread; onPostExecute brings the text
            // back to the main thread for returnResult.
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... params) {
                    return QRCodeDecoder.syncDecodeQRCode(picturePath);
                }

                @Override
                protected void onPostExecute(String result) {
                    returnResult(result);
                }
            }.execute();
        }
    }

    private void returnResult(String result) {
        // A failed decode yields null or empty text; scanning is restarted so the user can try
        // again without leaving the screen.
        if (result == null || result.length() == 0) {
            showToast("无效二维码");
            mQRCodeView.startSpot();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(EXTRA_RESULT, result);
        // The caller receives RESULT_OK and reads the text under EXTRA_RESULT.
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * EasyPermissions calls this method again once the user grants the permissions, so the camera
     * then starts on that path.
     */
    @AfterPermissionGranted(REQUEST_CODE_PERMISSIONS)
    private void requestQRCodePermissions() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "扫描二维码需要打开相机和散光灯的权限", REQUEST_CODE_PERMISSIONS, perms);
        } else {
            mQRCodeView.startCamera();
            mQRCodeView.showScanRect();
        }
    }
}
