/*
 * Opens the camera, retrying every 200 ms through the activity's handler up to 20 times, then
 * hands over to setupCamera.
 */
package cn.meldetro.mix;

import android.hardware.Camera;

final class OpenCameraTask extends CameraTask {
    private int retryCount;
    private CameraActivity activity;

    private Runnable retryRunnable = new Runnable() {
        public final void run() {
            OpenCameraTask.super.prepareRun();
        }
    };

    /**
     * The retry count is reset only here; retryRunnable reruns through the superclass, so counting
     * goes on.
     */
    public final void prepareRun() {
        retryCount = 0;
        super.prepareRun();
    }

    public final void run() {
        try {
            activity.camera = Camera.open();
        } catch (Exception e) {
        }
        // 打开失败时最多重试20次
        if (activity.camera == null && retryCount++ < 20) {
            // Failures 1 to 20 schedule a retry; the 21st goes on to setupCamera, which tries
            // Camera.open once more.
            activity.handler.postDelayed(retryRunnable, 200);
            return;
        }

        CameraActivity.setupCamera(activity);
    }

    OpenCameraTask(CameraActivity activity) {
        super(activity);
        this.activity = activity;
    }
}
