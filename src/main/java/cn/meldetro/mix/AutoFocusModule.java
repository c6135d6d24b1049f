package cn.meldetro.mix;

import android.hardware.Camera;

import java.util.List;

/**
 * Asks the camera to focus in the mode named by message (macro or auto); the result comes back in
 * CameraActivity.onAutoFocus.
 */
public final class AutoFocusModule {
    private final CameraActivity activity;
    public String message;

    AutoFocusModule(CameraActivity activity) {
        this.activity = activity;
    }

    /**
     * Starts a new shot: earlier focus and picture callbacks are no longer locked out.
     */
    public final void start() {
        activity.muDestroyCamera.setLocked(false);
        requestFocus();
    }

    public final void requestFocus() {
        Camera camera = activity.camera;
        if (camera == null) {
            activity.muDestroyCamera.setAvailable(true);
            return;
        }
        try {
            Camera.Parameters parameters = activity.cameraParams.getParameters();
            if (parameters != null && message != null) {
                List<String> modes = parameters.getSupportedFocusModes();
                if (modes != null && modes.contains(message)) {
                    parameters.setFocusMode(message);
                    activity.cameraParams.setParameters(parameters);
                }
            }
            camera.autoFocus(activity);
        } catch (Exception e) {
            activity.muDestroyCamera.setAvailable(true);
        }
    }
}
