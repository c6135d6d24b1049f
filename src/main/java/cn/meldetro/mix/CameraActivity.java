/*
 * Base camera screen that opens the device camera, shows its preview on mSurfaceView, runs
 * autofocus and takes pictures, leaving focus evaluation, parameter setup and saving to
 * subclasses. onCreate builds the helper objects, and surface and lifecycle callbacks report to
 * the preview controller and the shared state flag. Opening and closing happen in the static
 * setupCamera and closeCamera, which the open and close tasks call, and they report back through
 * runnables posted to the UI thread. Failures while opening or closing end in releaseCamera.
 */
package cn.meldetro.mix;

import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 能够打开自动聚焦的摄像头的页面
 */
public abstract class CameraActivity extends BaseActivity2 implements Camera.AutoFocusCallback, Camera.PictureCallback, SurfaceHolder.Callback {
    /**
     * 摄像头预览组件
     */
    public SurfaceView mSurfaceView;
    /**
     * 当前打开的摄像头
     */
    Camera camera;
    /**
     * 摄像头音效对象
     */
    public CameraSoundPlayer camSound;
    /**
     * 处理器
     */
    Handler handler;
    PreviewController preview;
    OpenCameraTask openTask;
    CloseCameraTask closeTask;
    CameraParams cameraParams;
    public CameraStateFlag muDestroyCamera; // 标志

    /**
     * A single worker thread, so tasks handed to it run one after another in submission order.
     */
    ExecutorService executor = Executors.newFixedThreadPool(1);
    public AutoFocusModule moduleAutoFocus;
    private PreviewStartTask startPreviewTask;
    private PictureSaveTask pictureTask;
    private long lastPressTime = 0;

    /**
     * moduleAutoFocus is created in onCreate, so calling this earlier throws a
     * NullPointerException.
     */
    protected final void setFocusMessage(String message) {
        moduleAutoFocus.message = message;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        preview = new PreviewController(this);

        muDestroyCamera = new CameraStateFlag(this);
        openTask = new OpenCameraTask(this);
        closeTask = new CloseCameraTask(this);
        moduleAutoFocus = new AutoFocusModule(this);
        startPreviewTask = new PreviewStartTask(this);
        pictureTask = new PictureSaveTask(this);
        cameraParams = new CameraParams(this);
        camSound = new CameraSoundPlayer(this);
    }

    protected final void onExit() {
        handleBackPress();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean retVal = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_CAMERA:
                // 在拍照界面时快门被点击 不捕获按键消息 让UI来响应其点击事件
                break;
            default: {
                retVal = super.onKeyDown(keyCode, event);
                break;
            }
        }
        return retVal;
    }

    @Override
    protected void onResume() {
        preview.setResumed(true);
        super.onResume();
    }

    @Override
    protected void onPause() {
        preview.setResumed(false);
        muDestroyCamera.setDestroyed(true);
        super.onPause();
    }

    public final void surfaceCreated(SurfaceHolder holder) {
        preview.setSurfaceReady(true);
    }

    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public final void surfaceDestroyed(SurfaceHolder holder) {
        preview.setSurfaceReady(false);
        muDestroyCamera.setDestroyed(true);
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    @Override
    public final void onAutoFocus(boolean success, Camera camera) {
        // While the flag is locked, focus results are dropped; setting the lock again keeps it
        // locked.
        if (muDestroyCamera.isLocked()) {
            muDestroyCamera.setLocked(true);
            return;
        } else {
            // evaluateFocus decides the next step: 1 calls onFocusSuccess and then prepareRun on
            // the preview-start task, 2 asks the autofocus module to focus again, and any other
            // value, e.g. 0, locks the flag so later callbacks are ignored.
            int result = evaluateFocus(success);
            switch (result) {
                case 1: { // ok 抓图事件可以开始
                    onFocusSuccess();
                    startPreviewTask.prepareRun();
                    break;
                }
                case 2: { // ng 重新请求对焦
                    moduleAutoFocus.requestFocus();
                    break;
                }
                default: {
                    muDestroyCamera.setLocked(true);
                    break;
                }
            }
        }
    }

    @Override
    public final void onPictureTaken(byte[] data, Camera camera) {
        // After a picture is saved the flag is locked, so later picture callbacks return without
        // saving while it stays locked.
        if (muDestroyCamera.isLocked()) {
            muDestroyCamera.setLocked(true);
            return;
        } else {
            savePicture(data);
            pictureTask.prepareRun();
            muDestroyCamera.setLocked(true);
        }
    }

    // 打开相机后配置参数并开始预览，成功后通知UI
    static void setupCamera(CameraActivity activity) {
        boolean openSuccess = false;
        try {
            // OpenCameraTask may already have opened the camera; it is opened here only when still
            // null.
            if (activity.camera == null) {
                activity.camera = Camera.open();
            }

            if (activity.camera != null) {
                activity.configureParameters(activity.cameraParams);
                // mSurfaceView must be assigned by the subclass before this runs; a null view
                // throws inside the try and the camera is released.
                activity.camera.setPreviewDisplay(activity.mSurfaceView.getHolder());
                activity.camera.startPreview();
                openSuccess = true;

            } else {
                openSuccess = false;
            }
        } catch (Exception e) {
            // Any failure in opening, configuring or starting the preview releases the camera and
            // sends no opened notice.
            activity.releaseCamera();
            openSuccess = false;
        }

        if (openSuccess) {
            activity.preview.setReleased(false);
            activity.muDestroyCamera.setOpened(true);
            activity.runOnUiThread(new CameraOpenedRunnable(activity));
        }
    }

    // 停止预览并释放相机，成功后通知UI
    static void closeCamera(CameraActivity activity) {
        boolean closeSuccess = false;
        try {
            if (activity.camera != null) {
                activity.stopPreview();
                activity.camera.release();
                activity.camera = null;
            }
            // Also reached when no camera was open, so closing with nothing open still counts as
            // success.
            closeSuccess = true;
        } catch (Exception e) {
            activity.releaseCamera();
            closeSuccess = false;
        }

        if (closeSuccess) {
            activity.muDestroyCamera.setOpened(false);
            activity.preview.setReleased(true);
            // The closed notice is posted to the UI thread only while this config flag is false;
            // the state flag and preview controller are updated either way.
            if (!activity.preview.config.flags[2]) {
                activity.runOnUiThread(new CameraClosedRunnable(activity));
            }
        }
    }

    // 聚焦判断结果处判断res数据 1:OK 2:NG;
    protected abstract int evaluateFocus(boolean success);

    // 由onExit调用完成自定义结束逻辑
    protected abstract void onBackPressTimeout();

    // 打开相机后配置相机参数
    protected abstract void configureParameters(CameraParams cameraParams);

    // 相机聚焦成功
    protected abstract void onFocusSuccess();

    // 保存拍摄的照片
    protected abstract void savePicture(byte[] data);

    protected abstract void onCameraReady();

    /**
     * Every call disables the preview and marks the flag destroyed; onBackPressTimeout runs only
     * for a press more than 5000 ms after the recorded time. That time is set on the first press
     * and reset only when the clock is seen going backwards, so with a first press at t=1000, a
     * press at 4000 gives delta 3000 and nothing happens, while a press at 7000 gives 6000 and
     * calls onBackPressTimeout.
     */
    private void handleBackPress() {
        preview.setPreviewEnabled(false);
        muDestroyCamera.setDestroyed(true);

        long now = System.currentTimeMillis();
        if (lastPressTime == 0) {
            lastPressTime = now;
        } else {
            if (now >= lastPressTime) {
                long delta = now - lastPressTime;
                if (delta > 5000) {
                    onBackPressTimeout();
                }
            } else {
                lastPressTime = now;
            }
        }
    }

    /**
     * 释放相机
     */
    protected final void releaseCamera() {
        // The preview is disabled first; failures from stopPreview and release are ignored, so
        // camera is set to null whenever it was open.
        preview.setPreviewEnabled(false);
        if (camera != null) {
            // 停止相机预览
            stopPreview();
            // 释放相机
            try {
                camera.release();
            } catch (Exception e) {
            }
            camera = null;
        }
        // Posted even when no camera was open.
        runOnUiThread(new CameraReleaseRunnable(this));
    }

    /**
     * Exceptions are swallowed. setupCamera starts the preview itself so that a failure is caught
     * there.
     */
    final void startPreview() {
        if (camera != null) {
            try {
                camera.startPreview();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Swallows failures so that releaseCamera and closeCamera can still go on to release the
     * camera.
     */
    private void stopPreview() {
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (Exception e) {
            }
        }
    }
}
