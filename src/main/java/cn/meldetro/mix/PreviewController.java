package cn.meldetro.mix;

/**
 * Opens the camera once the screen is resumed, its surface is ready and the preview is wanted:
 * config.flags[0] resumed, [1] surface ready, [2] preview enabled. released tells whether no
 * camera is held.
 */
public final class PreviewController implements FlagGroupListener {
    private final CameraActivity activity;
    public final FlagGroup config = new FlagGroup(this, 3);
    private volatile boolean released = true;

    PreviewController(CameraActivity activity) {
        this.activity = activity;
        config.setFlag(2, true);
    }

    public final void setResumed(boolean resumed) {
        config.setFlag(0, resumed);
    }

    public final void setSurfaceReady(boolean ready) {
        config.setFlag(1, ready);
    }

    public final void setPreviewEnabled(boolean enabled) {
        config.setFlag(2, enabled);
    }

    public final void setReleased(boolean released) {
        this.released = released;
    }

    @Override
    public final void onFlagsChanged(boolean allSet) {
        if (allSet && released) {
            activity.openTask.prepareRun();
        }
    }
}
