package cn.meldetro.mix;

/**
 * On the UI thread once the camera is closed with the preview no longer wanted: the screen ends.
 */
final class CameraClosedRunnable implements Runnable {
    private final CameraActivity activity;

    CameraClosedRunnable(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
