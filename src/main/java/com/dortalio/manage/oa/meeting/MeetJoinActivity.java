/*
 * Signs the user in to a meeting by scanning a QR code, either live through the camera or decoded
 * from one image picked from the gallery. Both paths end in returnResult, which parses the code's
 * text as JSON into a SubmitQRCodeRequest and sends it to the QR-code server. Success shows a
 * message and closes the screen. Empty, unparsable or rejected codes show a message and restart
 * recognition. Permissions are checked in each onStart, which starts the camera preview once
 * granted; onStop stops the camera and onDestroy releases the scanner view.
 */
package com.dortalio.manage.oa.meeting;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Vibrator;
import android.view.View;
import android.widget.RelativeLayout;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.github.lorletro.util.JsonUtils;
import com.github.lorletro.util.RestService;
import com.github.lorletro.util.StatusBarUtils;
import com.github.lorletro.util.ThemeUtils;
import com.github.lorletro.widget.matisse.Glide4Engine;
import com.dortalio.manage.R;
import com.dortalio.manage.common.BaseActivity;
import com.dortalio.request.SubmitQRCodeRequest;
import com.dortalio.response.SaveResponse;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class MeetJoinActivity extends BaseActivity implements QRCodeView.Delegate {

    public static final String EXTRA_RESULT = "select_result";
    /**
     * Distinguishes the gallery picker's result in onActivityResult from any other result
     * delivered here.
     */
    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;

    private QRCodeView mQRCodeView;

    @Override
    public void findView() {
        setContentView(R.layout.oa_meeting_join);
        mQRCodeView = (ZXingView) findViewById(R.id.zxingview);
        // Registers this activity for scan success, brightness and camera-error callbacks.
        mQRCodeView.setDelegate(this);
        super.findView();
    }

    @Override
    public void initData() {
        // Starts recognition with the scan frame shown; the camera preview itself is started from
        // requestQRCodePermissions.
        mQRCodeView.startSpotAndShowRect();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Checked on every start because onStop stops the camera, so this is also what restarts
        // the preview.
        requestQRCodePermissions();
    }

    @Override
    protected void onStop() {
        // Stops the camera before the base class stops, releasing it whenever the screen is
        // hidden.
        mQRCodeView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mQRCodeView.onDestroy();
        super.onDestroy();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // A 200 ms vibration as feedback that a code was read.
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        vibrate();
        // Recognition stays stopped while the result is submitted; it restarts if the code is
        // rejected.
        returnResult(result);
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.open_flashlight) {
            mQRCodeView.openFlashlight();
        } else if (v.getId() == R.id.close_flashlight) {
            mQRCodeView.closeFlashlight();
        } else if (v.getId() == R.id.choose_qrcde_from_gallery) {
            // Opens the gallery picker for one image, in portrait, with Glide thumbnails at 0.85
            // scale and originals allowed up to size 10.
            Matisse.from(this)
                    .choose(MimeType.ofImage(), false)
                    .countable(true)
                    .maxSelectable(1)
                    .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .thumbnailScale(0.85f)
                    .imageEngine(new Glide4Engine())
                    .originalEnable(true)
                    .maxOriginalSize(10)
                    .forResult(REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scan frame is shown again after any returned result, including a cancelled pick.
        mQRCodeView.showScanRect();
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY) {
            List<String> uris = Matisse.obtainPathResult(data);
            // Only the first path is used, which matches the picker's limit of one image.
            final String picturePath = uris.get(0);
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... params) {
                    // Decoding runs off the main thread; a failed decode gives a null or empty
                    // result that returnResult rejects.
                    return QRCodeDecoder.syncDecodeQRCode(picturePath);
                }

                @Override
                protected void onPostExecute(String result) {
                    // Runs on the main thread, so returnResult can show toasts and drive the
                    // scanner view.
                    returnResult(result);
                }
            }.execute();
        }
    }

    private void returnResult(String result) {
        if (result == null || result.length() == 0) {
            showToast("无效二维码");
            mQRCodeView.startSpot();
        } else {
            // The code's text must be JSON for SubmitQRCodeRequest with a non-empty kind; anything
            // else is treated as an invalid code.
            SubmitQRCodeRequest model = JsonUtils.fromJson(result, SubmitQRCodeRequest.class);
            if (model == null || model.getKind() == null || model.getKind().length() == 0) {
                showToast("无效二维码");
                mQRCodeView.startSpot();
                return;
            }

            // The scanned fields are sent as they are, with only the server and method names added
            // for routing.
            model.setServerName("QRCodeServer");
            model.setMethorName("SubmitQRCode");

            RestService.with(this)
                    .newCall(model)
                    .showProgressDialog(true)
                    .execute(SaveResponse.class, new RestService.OnSyncListener<SaveResponse>() {
                        @Override
                        public void onSuccess(SaveResponse res) {
                            showToast("签到成功");
                            // Closes the screen after a successful sign-in, so no further scanning
                            // happens.
                            finish();
                        }

                        @Override
                        public void onFail(SaveResponse fail) {
                            if (fail != null) {
                                showToast(fail.getMsg());
                            } else {
                                // A null failure response falls back to a generic retry message.
                                showToast("签到失败，请稍后重试");
                            }
                            // Restarts recognition after a failed submit so the user can scan
                            // again.
                            mQRCodeView.startSpot();
                        }
                    });
        }
    }

    /**
     * EasyPermissions calls this method again when the permissions for request code 1 are granted,
     * so the second pass reaches the camera-start branch.
     */
    @AfterPermissionGranted(1)
    private void requestQRCodePermissions() {
        // Requests camera access for live scanning and storage access for decoding picked images.
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "扫描二维码需要打开相机和散光灯的权限", 1, perms);
        } else {
            // 打开摄像头开始预览，但是并未开始识别
            mQRCodeView.startCamera();
            // Shows the scan frame over the preview.
            mQRCodeView.showScanRect();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Makes the status bar transparent, then pushes the toolbar down by the status bar height
        // as a top margin so it is not hidden beneath it; this is repeated on every resume.
        StatusBarUtils.transparencyBar(this);
        int barHeight = ThemeUtils.getStatusBarHeight(this);
        RelativeLayout toolbar_layout = (RelativeLayout) findViewById(R.id.toolbar_layout);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) toolbar_layout.getLayoutParams();
        params.setMargins(0, barHeight, 0, 0);
        toolbar_layout.setLayoutParams(params);
    }
}
