/*
 * Runs a portrait barcode scanner that either scans the live camera through a
 * CaptureActivityHandler or decodes a picture chosen from the gallery, then returns the text to
 * the caller as an activity result. The camera, preview view, light sensor listener and beep
 * player are acquired in onResume and released in onPause or on finish, and camera parameters are
 * carried across that cycle. Gallery scans run on a worker thread that shrinks the image and hands
 * it to DecodeHandler.ScanBarCode with this activity as the callback. onSuccess and onFail post
 * messages to mHandler, so the result, camera release and finish happen on the thread that created
 * it. The flags bScanPicture and bLightOn are shared by the buttons, the sensor listener and
 * mHandler; they keep live scanning off in picture mode and respect the user's torch choice.
 */
package com.callavel.barcode.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.callavel.barcode.decode.DecodeCallback;
import com.callavel.barcode.decode.DecodeHandler;
import com.obsessive.zbar.R;

import java.io.IOException;

import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

/**
 * This activity opens the camera for scanning barcodes and can also scan a
 * picture picked from the gallery on a background thread.
 */
public class CaptureActivity extends Activity implements DecodeCallback {

    /**
     * Volume for the left and right channels of the beep, at full scale.
     */
    private static final float BEEP_VOLUME = 1.0f;
    /**
     * Vibration length in milliseconds after a successful scan.
     */
    private static final long VIBRATE_DURATION = 100L;
    /**
     * Message codes sent to mHandler; any code other than PARSE_BARCODE_SUC is handled as a
     * failure.
     */
    private static final int PARSE_BARCODE_SUC = 300;
    private static final int PARSE_BARCODE_FAIL = 303;
    /**
     * Live-scan handler. It is null while paused or in picture mode, and is recreated by
     * startCaptureActivityHandler or after a failed picture scan.
     */
    private CaptureActivityHandler handler;
    private ViewfinderView viewfinderView;
    /**
     * Set in onResume: false when the ringer is silent or vibrate-only, which stops the beep from
     * being loaded or played.
     */
    private boolean playBeep;
    private TextView statusView;
    private MediaPlayer mediaPlayer;
    /**
     * True only while the user has switched the torch on with the flashlight button; while it is
     * set, the light sensor listener leaves the flash alone.
     */
    private boolean bLightOn;
    private ImageButton mBtnLight;
    private CameraManager mCameraManager;
    private FrameLayout mPreviewLayout;
    /**
     * Camera obtained from mCameraManager in onResume and nulled in releaseCamera; every flash
     * change goes through it.
     */
    private Camera mCamera;
    private CameraPreview mPreview;
    private SensorManager mSm;
    /**
     * True from the gallery button press until the picture scan ends or is abandoned; it blocks
     * creation of the live-scan handler in the meantime.
     */
    private boolean bScanPicture = false;
    /**
     * Non-cancelable dialog shown during a picture scan and dismissed by mHandler or
     * onBackPressed.
     */
    private ProgressDialog mProgress = null;
    /**
     * Outer instance kept for the anonymous mHandler, where this refers to the handler.
     */
    private CaptureActivity mActivity = null;
    /**
     * Parameter snapshot taken in onPause and reapplied once to the reopened camera in onResume.
     */
    private Camera.Parameters mParameters;

    /**
     * Request code matched in onActivityResult for the gallery pick.
     */
    public static final int SELECTPICTURE_REQUEST_CODE = 100;

    /**
     * Values stored under RESULT_TYPE in the result bundle; RESULT_STRING holds the decoded text.
     */
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILED = 2;

    public static final String RESULT_TYPE = "result_type";

    public static final String RESULT_STRING = "result_string";

    public Handler getHandler() {
        return handler;
    }

    public CameraManager getCameraManager() {
        return mCameraManager;
    }

    /**
     * 功能: 启动CaptureActivityHandler
     */
    public void startCaptureActivityHandler() {
        android.util.Log.e("CaptureActivity",
                "--------------CameraPreview-------------------");

        // Creates the live-scan handler at most once per camera session and never during a gallery
        // scan, so repeated calls do not stack handlers.
        if ((handler == null) && (bScanPicture == false))
            handler = new CaptureActivityHandler(this, mCameraManager,
                    768);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // initViews creates mCameraManager, which onResume later uses to open the camera.
        findViewById();

        initViews();

        mActivity = this;

    }

    private void findViewById() {
        mPreviewLayout = (FrameLayout) findViewById(R.id.capture_preview);

        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        statusView = (TextView) findViewById(R.id.status_view);

        // An optional PROMPT_MESSAGE extra replaces the default status text; null or empty strings
        // are ignored.
        Intent intent = getIntent();
        if (intent != null) {
            String text = intent.getStringExtra("PROMPT_MESSAGE");
            if (text != null && text.length() > 0)
                statusView.setText(text);
        }
    }

    private void initViews() {
        // Both flags start false, so the sensor listener may control the flash and live scanning
        // is allowed.
        bLightOn = false;
        bScanPicture = false;

        mCameraManager = new CameraManager(this);
        try {
            Button btnBackward = (Button) findViewById(R.id.button_back);
            btnBackward.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            mBtnLight = (ImageButton) findViewById(R.id.btn_flashlight);
            mBtnLight.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Toggles torch mode on the open camera and records the choice in bLightOn.
                    // That flag also mutes the light sensor logic and decides the flash state
                    // restored after a failed picture scan.
                    if (bLightOn) {

                        Camera.Parameters parameter = mCamera.getParameters();
                        parameter.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        mCamera.setParameters(parameter);

                        bLightOn = false;
                        mBtnLight.setImageResource(R.drawable.flashlight_on);
                    } else {

                        Camera.Parameters parameter = mCamera.getParameters();
                        parameter.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        mCamera.setParameters(parameter);

                        bLightOn = true;
                        mBtnLight.setImageResource(R.drawable.flashlight_off);
                    }
                }
            });

            ImageButton mBtnPhotoLib = (ImageButton) findViewById(R.id.btn_gallery);
            mBtnPhotoLib.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        // The preview is stopped and the flash turned off before leaving for the
                        // picker; failures are only logged, so the picker still opens.
                        mCameraManager.stopPreview();
                        Camera.Parameters parameter = mCamera.getParameters();
                        parameter.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        mCamera.setParameters(parameter);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // Set before the picker starts, so no live-scan handler is created while the
                    // user is choosing; onActivityResult clears it on every early exit.
                    bScanPicture = true;

                    Intent innerIntent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    innerIntent
                            .setDataAndType(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    "image/*");

                    // The answer arrives in onActivityResult under SELECTPICTURE_REQUEST_CODE.
                    startActivityForResult(innerIntent,
                            SELECTPICTURE_REQUEST_CODE);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The sensor listener is removed first, so it cannot touch the camera while the camera is
        // being released.
        if (mSm != null)
            mSm.unregisterListener(myEventListener);

        try {
            // The handler is quit before the camera is released, and the field is nulled so
            // onResume or mHandler can create a fresh one.
            if (handler != null) {
                handler.quitSynchronously();
                handler = null;
            }
            // The snapshot is taken before releaseCamera forces the flash off, so a torch that was
            // on is restored in onResume.
            mParameters = mCamera.getParameters();

            releaseCamera();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reset on each resume, then cleared again if the ringer mode is not normal.
        playBeep = true;
        try {
            // The light sensor drives automatic torch use; SENSOR_DELAY_NORMAL is throttled
            // further by the listener's own 3000 ms gate.
            mSm = (SensorManager) getSystemService(SENSOR_SERVICE);
            Sensor sensor = mSm.getDefaultSensor(Sensor.TYPE_LIGHT);
            mSm.registerListener(myEventListener, sensor,
                    SensorManager.SENSOR_DELAY_NORMAL);

            AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
            if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                playBeep = false;
            }
            // Loads the beep only once. The player survives pause and is released on back, on a
            // decoded picture result or in handleDecode.
            initBeepSound();

            mCameraManager.openDriver();
            mCamera = mCameraManager.getCamera();
            // Restores the parameters saved in onPause, then drops them, so a later resume starts
            // from the camera defaults unless the activity paused again.
            if (mParameters != null) {
                mCamera.setParameters(mParameters);
                mParameters = null;
            }

            // Create the preview view and add it to the preview layout.
            mPreview = new CameraPreview(this, mCamera);
            // A new preview view is added on every resume; releaseCamera removes it, so only one
            // is attached at a time.
            mPreviewLayout.addView(mPreview);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {

        // Hides a running picture-scan dialog so it does not outlive the activity.
        if ((mProgress != null) && mProgress.isShowing()) {
            mProgress.dismiss();
            mProgress = null;
        }

        // Result code 0 is Activity.RESULT_CANCELED, with no data.
        setResult(0, null);

        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying())
                mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        finish();
    }

    /**
     * Turns the flash off, releases the camera through both the Camera object and mCameraManager,
     * detaches the preview and drops the sensor listener. A second call finds mCamera null and
     * returns at once.
     */
    private void releaseCamera() {
        if (mCamera != null) {
            try {
                // Flash failures are logged and do not stop the release that follows.
                Camera.Parameters parameter = mCamera.getParameters();
                parameter.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                mCamera.setParameters(parameter);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mCamera.release(); // release the camera for other applications
            mCameraManager.closeDriver();

            mPreviewLayout.removeView(mPreview);
            mPreview = null;
            mCamera = null;

            // mSm is always set here, because mCamera only becomes non-null in onResume after mSm
            // has been assigned.
            mSm.unregisterListener(myEventListener);

        }
    }

    private void initBeepSound() {
        // Creates and prepares the player only when beeping is allowed and no player exists. If
        // loading the raw beep fails, the player is dropped and later beeps are skipped, while
        // vibration still happens.
        if (playBeep && mediaPlayer == null) {
            // Play the beep on the music stream.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                // The descriptor is closed once setDataSource has taken its offset and length.
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    /**
     * Vibrates on every success, but beeps only when beeping is allowed and the player loaded.
     */
    private void playBeepSoundAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(VIBRATE_DURATION);
    }

    // When the beep has finished playing, rewind to queue up another one.
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    // Switches the torch on in low light and off again when it gets brighter,
    // unless the user turned the flashlight on.
    SensorEventListener myEventListener = new SensorEventListener() {

        private boolean bLighting = false;
        private long pretime = System.currentTimeMillis();

        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        public void onSensorChanged(SensorEvent event) {
            // Readings are ignored until 3000 ms have passed since the last handled reading, or
            // since the listener was created.
            if ((System.currentTimeMillis() - pretime) < 3000) {
                android.util.Log.e("CaptureActivity",
                        "--------------<3000--------");
                return;

            }
            pretime = System.currentTimeMillis();

            // Automatic control runs only while the user's torch is off. A value below 10 lux
            // turns the torch on, a value above 10 turns it off, and exactly 10 changes nothing;
            // bLighting keeps the same change from repeating. For example, readings of 4 and then
            // 25 three seconds later switch the torch on, then off.
            if (!bLightOn) {
                int retval = Float.compare(event.values[0], 10);
                android.util.Log.e("CaptureActivity", "--------------retval ="
                        + retval);
                if ((retval < 0) && (bLighting == false)) {
                    if (mCamera != null) {
                        Camera.Parameters parameters = mCamera.getParameters();
                        if (parameters != null) {
                            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                            mCamera.setParameters(parameters);
                            bLighting = true;
                        }
                    }
                } else if ((retval > 0) && (bLighting == true)) {
                    if (mCamera != null) {
                        Camera.Parameters parameters = mCamera.getParameters();
                        if (parameters != null) {
                            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                            mCamera.setParameters(parameters);
                            bLighting = false;
                        }
                    }
                }
            }
        }

    };

    /**
     * Decodes a picked image file. With sampleSize below 2 it reads the bounds first. Images under
     * 1280x720 in area (921,600 pixels) decode at full size; larger ones are subsampled toward
     * 1280x720 if wider than tall, else toward 720x1280. A sampleSize of 2 or more is applied
     * directly. Any exception is swallowed and null returned, which the caller treats as a failed
     * scan.
     */
    public static Bitmap createImageThumbnail(String filePath, int sampleSize) {
        Bitmap bitmap = null;
        try {
            if (sampleSize < 2) {
                BitmapFactory.Options imgOptions = new BitmapFactory.Options();
                imgOptions.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(filePath, imgOptions);
                // For example, 1000x800 gives 800,000, which is under the limit, so the file
                // decodes unscaled.
                int iImageSize = imgOptions.outHeight * imgOptions.outWidth;
                if (iImageSize < (1280 * 720)) {
                    bitmap = BitmapFactory.decodeFile(filePath);
                } else {
                    if (imgOptions.outWidth > imgOptions.outHeight) {
                        imgOptions.inSampleSize = getFitInSampleSize(1280, 720,
                                imgOptions);
                    } else {
                        imgOptions.inSampleSize = getFitInSampleSize(720, 1280,
                                imgOptions);
                    }
                    // Turns off bounds-only mode so the second decode returns pixels.
                    imgOptions.inJustDecodeBounds = false;
                    bitmap = BitmapFactory.decodeFile(filePath, imgOptions);
                }
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = sampleSize;
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeFile(filePath, options);
            }

        } catch (Exception e) {

        }
        return bitmap;
    }

    /**
     * Returns 1 when both sides already fit, else the smaller of the rounded width and height
     * ratios. For a 4000x3000 image against 1280x720, 4000/1280 rounds to 3 and 3000/720 rounds to
     * 4, so 3 is used.
     */
    public static int getFitInSampleSize(int reqWidth, int reqHeight,
                                         BitmapFactory.Options options) {

        int inSampleSize = 1;
        if (options.outWidth <= reqWidth && options.outHeight <= reqHeight)
            return inSampleSize;
        final int widthRatio = Math.round((float) options.outWidth / reqWidth);
        final int heightRatio = Math.round((float) options.outHeight
                / reqHeight);
        inSampleSize = Math.min(widthRatio, heightRatio);

        return inSampleSize;
    }

    /**
     * Result path for live scanning: beeps and vibrates, then returns the text under
     * RESULT_STRING, with RESULT_TYPE set to RESULT_SUCCESS and result code RESULT_OK, and
     * finishes.
     */
    public void handleDecode(String rawResult) {
        playBeepSoundAndVibrate();
        Log.e("barcode result:", rawResult);

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt(RESULT_TYPE, RESULT_SUCCESS);
        bundle.putString(RESULT_STRING, rawResult);
        intent.putExtras(bundle);

        setResult(Activity.RESULT_OK, intent);

        // If the beep is still playing, waits 200 ms before stopping it so some of the sound is
        // heard, then frees the player.
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    Thread.sleep(200);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        finish();
    }

    /**
     * Runs a ZBar scan and returns -1 when nothing is found, otherwise 0. With several symbols,
     * only the last one's data is kept, and a success message is posted to mHandler only if that
     * data is non-empty.
     */
    private int scanningImage(ImageScanner scanner, Image barcode) {
        int result = scanner.scanImage(barcode);

        if (result != 0) {
            SymbolSet syms = scanner.getResults();

            String strBarcode = null;
            for (Symbol sym : syms) {
                strBarcode = sym.getData();
            }
            if (!TextUtils.isEmpty(strBarcode)) {
                playBeepSoundAndVibrate();
                Log.e("barcode result:", strBarcode);
                Message message = mHandler.obtainMessage();
                message.what = PARSE_BARCODE_SUC;
                message.obj = strBarcode;
                mHandler.sendMessage(message);
            }
        } else {
            return -1;
        }

        return 0;
    }

    /**
     * Created on the thread that constructs the activity, so messages posted from the picture-scan
     * worker are handled there. It dismisses the progress dialog first, then either returns the
     * decoded text or restores live scanning.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if ((mProgress != null) && mProgress.isShowing()) {
                mProgress.dismiss();
                mProgress = null;
            }

            if (msg.what == PARSE_BARCODE_SUC) {
                // The camera is released before finishing; releaseCamera returns at once if the
                // camera was already released.
                releaseCamera();

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt(RESULT_TYPE, RESULT_SUCCESS);
                bundle.putString(RESULT_STRING, (String) msg.obj);
                intent.putExtras(bundle);

                setResult(Activity.RESULT_OK, intent);

                setVisible(false);

                // Frees the beep player the same way onBackPressed does.
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying())
                        mediaPlayer.stop();
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }

                finish();
            } else {
                // On failure, picture mode ends, the flash goes back to the user's torch choice,
                // and a capture handler is created if none exists while the camera is open, so
                // camera scanning resumes.
                bScanPicture = false;

                Toast.makeText(getApplicationContext(), "未发现二维码/条码！",
                        Toast.LENGTH_SHORT).show();

                if (mCamera != null && bLightOn) {
                    Camera.Parameters parameter = mCamera.getParameters();
                    parameter.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    mCamera.setParameters(parameter);
                } else if (mCamera != null) {
                    Camera.Parameters parameter = mCamera.getParameters();
                    parameter.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    mCamera.setParameters(parameter);
                }

                if (handler == null && mCamera != null)
                    handler = new CaptureActivityHandler(mActivity,
                            mCameraManager, 768);
            }

        }

    };

    /**
     * Only SELECTPICTURE_REQUEST_CODE with RESULT_OK is handled. A cancelled pick clears
     * bScanPicture so the live-scan handler can be created again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            bScanPicture = false;
            return;
        }

        switch (requestCode) {
            case SELECTPICTURE_REQUEST_CODE:
                try {
                    if (data == null) {
                        bScanPicture = false;
                        return;
                    }

                    String imagePath = null;
                    ContentResolver resolver = getContentResolver();
                    // Resolves the picked content URI to a file path through the DATA column. The
                    // cursor is closed in all cases, and a missing row or null path ends picture
                    // mode.
                    Cursor cursor = resolver.query(data.getData(), null, null,
                            null, null);
                    try {
                        if (cursor.moveToFirst())
                            imagePath = cursor.getString(cursor
                                    .getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                    } finally {
                        cursor.close();
                    }

                    if (imagePath == null) {
                        bScanPicture = false;
                        return;
                    }
                    viewfinderView.drawViewfinder();

                    mProgress = new ProgressDialog(CaptureActivity.this);
                    mProgress.setMessage("正在扫描图片...");
                    // The user cannot cancel it; mHandler dismisses it when the scan reports back.
                    mProgress.setCancelable(false);
                    mProgress.show();

                    final String photo_path = imagePath;
                    // Decoding and scaling run off the UI thread. Outcomes come back through
                    // onFail here or through the DecodeCallback methods, all of which post to
                    // mHandler.
                    new Thread(new Runnable() {

                        public void run() {
                            // A sampleSize of 1 selects the bounds-checked path of
                            // createImageThumbnail; a null bitmap is reported as a failure.
                            Bitmap lastBitmap = createImageThumbnail(photo_path,
                                    1);
                            if (lastBitmap == null) {
                                onFail();
                            } else {
                                // Scale large pictures down towards 1920x1080
                                // (landscape) or 1080x1920 (portrait).
                                if (lastBitmap.getWidth() > lastBitmap
                                        .getHeight()) {
                                    if (lastBitmap.getWidth() > 1920
                                            || lastBitmap.getHeight() > 1080) {
                                        double scaleW = 1920.0
                                                / lastBitmap.getWidth();
                                        double scaleH = 1080.0
                                                / lastBitmap.getHeight();

                                        // The larger factor is applied to both sides, which keeps
                                        // the aspect ratio and brings one side to its bound. For
                                        // 3000x1500, 1920/3000 = 0.64 and 1080/1500 = 0.72, so
                                        // 0.72 gives 2160x1080.
                                        double scale = Math.max(scaleW, scaleH);

                                        Matrix scaleMatrix = new Matrix();
                                        scaleMatrix.postScale((float) scale,
                                                (float) scale);

                                        Bitmap finalBitmap = Bitmap
                                                .createBitmap(lastBitmap, 0, 0,
                                                        lastBitmap.getWidth(),
                                                        lastBitmap.getHeight(),
                                                        scaleMatrix, true);

                                        lastBitmap = finalBitmap;
                                    }
                                } else {
                                    if (lastBitmap.getWidth() > 1080
                                            || lastBitmap.getHeight() > 1920) {
                                        double scaleW = 1080.0
                                                / lastBitmap.getWidth();
                                        double scaleH = 1920.0
                                                / lastBitmap.getHeight();

                                        // Same rule for portrait: for 1500x3000, 1080/1500 = 0.72
                                        // and 1920/3000 = 0.64, so 0.72 gives 1080x2160.
                                        double scale = Math.max(scaleW, scaleH);
                                        Matrix scaleMatrix = new Matrix();
                                        scaleMatrix.postScale((float) scale,
                                                (float) scale);

                                        Bitmap finalBitmap = Bitmap
                                                .createBitmap(lastBitmap, 0, 0,
                                                        lastBitmap.getWidth(),
                                                        lastBitmap.getHeight(),
                                                        scaleMatrix, true);

                                        lastBitmap = finalBitmap;

                                    }
                                }

                                DecodeHandler.ScanBarCode(lastBitmap,
                                        CaptureActivity.this);
                                lastBitmap.recycle();
                            }
                        }
                    }).start();

                } catch (Exception e) {
                    // An error before the worker starts ends picture mode, so live scanning may be
                    // set up again.
                    e.printStackTrace();
                    bScanPicture = false;
                }

                break;
        }
    }

    /**
     * Posts a failure message instead of touching the UI directly, because the picture-scan worker
     * thread calls it; the toast, flash restore and handler creation then run on mHandler's
     * thread.
     */
    @Override
    public void onFail() {
        Message message = mHandler.obtainMessage();
        message.what = PARSE_BARCODE_FAIL;
        message.obj = null;
        mHandler.sendMessage(message);
    }

    /**
     * Posts the decoded text to mHandler, which returns it as the activity result and finishes.
     */
    @Override
    public void onSuccess(String bar) {
        Message message = mHandler.obtainMessage();
        message.what = PARSE_BARCODE_SUC;
        message.obj = bar;
        mHandler.sendMessage(message);
    }
}
