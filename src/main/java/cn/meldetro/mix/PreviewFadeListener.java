package cn.meldetro.mix;

import android.view.View;
import android.view.ViewGroup;

/**
 * Takes the white flash view off the camera panel once its fade has ended.
 */
public final class PreviewFadeListener implements AnimationCallback {
    private final CameraUiController panel;
    private final View view;

    public PreviewFadeListener(CameraUiController panel, View view) {
        this.panel = panel;
        this.view = view;
    }

    @Override
    public final void onFinished() {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
