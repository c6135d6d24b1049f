package cn.meldetro.mix;

/**
 * The camera's state: state.flags[0] destroyed (leaving or paused), [1] opened, [2] available for
 * a new shot. locked drops the focus and picture callbacks of a shot that is over. Marking it
 * destroyed closes the camera on the camera thread.
 */
public final class CameraStateFlag implements FlagGroupListener {
    private final CameraActivity activity;
    public final FlagGroup state = new FlagGroup(this, 3);
    private volatile boolean locked;

    CameraStateFlag(CameraActivity activity) {
        this.activity = activity;
    }

    public final void setDestroyed(boolean destroyed) {
        state.setFlag(0, destroyed);
        if (destroyed) {
            activity.closeTask.prepareRun();
        }
    }

    public final void setOpened(boolean opened) {
        state.setFlag(1, opened);
        if (opened) {
            state.setFlag(0, false);
            locked = false;
        }
        setAvailable(opened);
    }

    public final void setAvailable(boolean available) {
        state.setFlag(2, available);
    }

    public final void setLocked(boolean locked) {
        this.locked = locked;
    }

    public final boolean isLocked() {
        return locked;
    }

    /**
     * All three set cannot mean anything usable (destroyed yet open), and all clear is a closed
     * camera: neither asks for work here.
     */
    @Override
    public final void onFlagsChanged(boolean allSet) {
    }
}
