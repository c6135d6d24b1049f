package cn.meldetro.mix;

/**
 * Runs after a picture was saved: starts the preview again and lets the next shot begin.
 */
final class PictureSaveTask extends CameraTask {
    PictureSaveTask(CameraActivity activity) {
        super(activity);
    }

    @Override
    public final void run() {
        activity.startPreview();
        activity.muDestroyCamera.setAvailable(true);
    }
}
