/*
 * Binds the camera's preview to this surface once the surface exists. Inside a CaptureActivity,
 * the preview starts through the activity's CameraManager, and then the activity's handler starts.
 * In any other context the camera is started directly.
 */
package com.callavel.barcode.activity;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Shows the camera's preview. Once the preview runs, the scanner starts reading frames.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private final Camera camera;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        this.camera = camera;
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            if (getContext() instanceof CaptureActivity) {
                CaptureActivity activity = (CaptureActivity) getContext();
                // This must come before startCaptureActivityHandler, because requestPreviewFrame
                // does nothing until startPreview has set the manager's previewing flag.
                activity.getCameraManager().startPreview();
                activity.startCaptureActivityHandler();
            } else {
                camera.startPreview();
            }
        } catch (Exception e) {
            // Failures of setPreviewDisplay or of the start are only printed, so the surface stays
            // empty.
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
