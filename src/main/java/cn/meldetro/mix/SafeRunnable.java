/*
 * Only Exception subclasses thrown by the task lead to releaseCamera; an Error propagates from run
 * unchanged.
 */
package cn.meldetro.mix;

// 包装相机任务，任务出现异常时释放相机
final class SafeRunnable implements Runnable {
    private CameraTask task;

    SafeRunnable(CameraTask task) {
        this.task = task;
    }

    public final void run() {
        try {
            this.task.run();
        } catch (Exception e) {
            task.activity.releaseCamera();
        }
    }
}
