package cn.meldetro.mix;

/**
 * A piece of camera work run on the activity's single camera thread. Any exception in it
 * releases the camera (SafeRunnable).
 */
abstract class CameraTask implements Runnable {
    final CameraActivity activity;

    CameraTask(CameraActivity activity) {
        this.activity = activity;
    }

    public void prepareRun() {
        activity.executor.execute(new SafeRunnable(this));
    }
}
