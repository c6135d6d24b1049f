package cn.meldetro.mix;

/**
 * Runs after a successful focus: takes the picture, which comes back in onPictureTaken.
 */
final class PreviewStartTask extends CameraTask {
    PreviewStartTask(CameraActivity activity) {
        super(activity);
    }

    @Override
    public final void run() {
        if (activity.camera != null) {
            activity.camera.takePicture(null, null, activity);
        }
    }
}
