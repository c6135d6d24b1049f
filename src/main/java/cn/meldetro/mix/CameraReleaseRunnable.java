package cn.meldetro.mix;

/**
 * On the UI thread after the camera was released because it failed: the screen cannot shoot
 * any more, so it ends.
 */
final class CameraReleaseRunnable implements Runnable {
    private final CameraActivity activity;

    CameraReleaseRunnable(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.muDestroyCamera.setOpened(false);
        activity.preview.setReleased(true);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
