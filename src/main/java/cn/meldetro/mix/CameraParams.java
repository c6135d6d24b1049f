/*
 * Gives subclasses the open camera's parameters through the activity: getParameters returns null
 * with no camera, and setParameters ignores every failure, including having no open camera.
 */
package cn.meldetro.mix;

import android.hardware.Camera;

public final class CameraParams {
    private CameraActivity activity;

    public CameraParams(CameraActivity activity) {
        this.activity = activity;
    }

    public final Camera.Parameters getParameters() {
        if (activity.camera != null) {
            return activity.camera.getParameters();
        }
        return null;
    }

    public final void setParameters(Camera.Parameters parameters) {
        try {
            activity.camera.setParameters(parameters);
        } catch (Exception e) {
        }
    }
}
