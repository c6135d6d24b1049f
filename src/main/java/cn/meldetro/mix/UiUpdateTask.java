package cn.meldetro.mix;

import android.view.View;

import cn.meldetro.uploadSdk.MkxActivityCamera;

/**
 * Runs on the UI thread once the doors are open and the first focus succeeded: the door layer is
 * taken out of the way.
 */
public final class UiUpdateTask implements Runnable {
    private final MkxActivityCamera activity;

    public UiUpdateTask(MkxActivityCamera activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.drWindow.getDoorLayout().setVisibility(View.GONE);
    }
}
