/*
 * Task whose run closes the activity's camera through CameraActivity.closeCamera.
 */
package cn.meldetro.mix;

final class CloseCameraTask extends CameraTask {
    private CameraActivity activity;

    public final void run() {
        CameraActivity.closeCamera(activity);
    }

    CloseCameraTask(CameraActivity activity) {
        super(activity);
        this.activity = activity;
    }
}
