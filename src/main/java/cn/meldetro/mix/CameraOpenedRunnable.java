package cn.meldetro.mix;

/**
 * On the UI thread once the camera is open and previewing.
 */
final class CameraOpenedRunnable implements Runnable {
    private final CameraActivity activity;

    CameraOpenedRunnable(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.onCameraReady();
    }
}
