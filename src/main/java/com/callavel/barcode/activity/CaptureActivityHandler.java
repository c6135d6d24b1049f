package com.callavel.barcode.activity;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.callavel.barcode.decode.DecodeHandler;

/**
 * Reads the camera preview frame by frame on a decode thread until a code is found, then hands its
 * text to the activity on the main thread. decodeMode names the kinds of code read
 * (DecodeHandler.BARCODE_MODE, QRCODE_MODE, or both).
 */
public class CaptureActivityHandler extends Handler {
    private static final int FRAME = 1;
    private static final int DECODED = 2;
    private static final int NOT_FOUND = 3;

    private final CaptureActivity activity;
    private final CameraManager cameraManager;
    private final int decodeMode;
    private final HandlerThread decodeThread;
    private final Handler decoder;
    private volatile boolean running = true;

    public CaptureActivityHandler(CaptureActivity activity, CameraManager cameraManager, int decodeMode) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        this.decodeMode = decodeMode;
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decoder = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (!running) {
                    return;
                }
                String text = DecodeHandler.decode((byte[]) msg.obj, msg.arg1, msg.arg2, CaptureActivityHandler.this.decodeMode);
                if (text == null || text.length() == 0) {
                    CaptureActivityHandler.this.sendEmptyMessage(NOT_FOUND);
                } else {
                    CaptureActivityHandler.this.obtainMessage(DECODED, text).sendToTarget();
                }
            }
        };
        cameraManager.requestPreviewFrame(decoder, FRAME);
    }

    @Override
    public void handleMessage(Message msg) {
        if (!running) {
            return;
        }
        if (msg.what == DECODED) {
            running = false;
            activity.handleDecode((String) msg.obj);
        } else if (msg.what == NOT_FOUND) {
            cameraManager.requestPreviewFrame(decoder, FRAME);
        }
    }

    /**
     * Stops reading frames and waits for the decode thread to end.
     */
    public void quitSynchronously() {
        running = false;
        removeMessages(DECODED);
        removeMessages(NOT_FOUND);
        decodeThread.quit();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
        }
    }
}
