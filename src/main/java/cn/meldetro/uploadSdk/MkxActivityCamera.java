/*
 * Runs a full-screen landscape camera screen that takes a photo, shows a downscaled preview of it,
 * and on a second shutter press saves that bitmap, records it in up.store.locations and passes it
 * to DataCache.downloadFile. configureParameters sets JPEG output, sizes for the screen and an
 * auto or macro focus mode. A shutter press seeds focusStep and starts autofocus, and
 * evaluateFocus then steps through macro and auto attempts. savePicture switches into the confirm
 * state and replaces lastBitmap; the next shutter press saves it, and the retake button returns to
 * live preview. Focus success and animation finish each set one FlagGroup flag, which drives the
 * UI update task.
 */
package cn.meldetro.uploadSdk;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;

import java.util.List;

import cn.meldetro.ctrl.module.RqUploadLocation;
import cn.meldetro.mix.AnimationCallback;
import cn.meldetro.mix.AnimationGroup;
import cn.meldetro.mix.ByteImageSource;
import cn.meldetro.mix.CameraActivity;
import cn.meldetro.mix.CameraController;
import cn.meldetro.mix.CameraParams;
import cn.meldetro.mix.CameraUiController;
import cn.meldetro.mix.CameraWindow;
import cn.meldetro.mix.DataCache;
import cn.meldetro.mix.FlagGroup;
import cn.meldetro.mix.FlagGroupListener;
import cn.meldetro.mix.PreviewFadeListener;
import cn.meldetro.mix.PreviewSizeSelector;
import cn.meldetro.mix.UiUpdateTask;
import cn.meldetro.mix.Uploader;

/**
 * Acts as the click listener for all three buttons, as the FlagGroup's listener and as the
 * animation callback whose onFinished sets flag 1.
 */
public final class MkxActivityCamera extends CameraActivity implements OnClickListener, FlagGroupListener, AnimationCallback
{
    /**
     * Shows the scaled bitmap produced by savePicture, or null when decoding produced none.
     */
    public ImageView photoView;
    /**
     * Owned by this activity: savePicture recycles the previous bitmap before replacing it, and
     * the shutter's confirm press saves whatever is held here.
     */
    public Bitmap    lastBitmap  = null;
    /**
     * Counts confirm presses whose save returned a non-null name, including an empty name that
     * gets no location entry.
     */
    public int       uploadCount = 0;
    public CameraWindow drWindow;
    
    // 0: not yet checked, 1: macro focus supported, 2: macro focus not supported
    private static int strModePos    = 0;
    // 0: auto focus, 1: macro focus
    private static int strModeQueried = 0;
    /**
     * Current focus attempt: 1 shows the macro message, 0 and 2 the auto message, and 3 ends the
     * sequence; set by the shutter press and advanced by evaluateFocus.
     */
    private int focusStep;
    /**
     * True from savePicture until the next shutter or retake press; it decides whether the shutter
     * takes a new picture or confirms the last one.
     */
    private boolean uploading   = false;
    private SurfaceView surfaceView;
    private FlagGroup overlayController;
    private View shutterButton, cancelButton, retryButton;
    private CameraUiController cameraPanel;
    private PreviewSizeSelector cameraSettings;
    private CameraController cameraController;
    /**
     * Read from the DEL_CARD intent extra; when non-null, confirming a photo closes the screen
     * instead of returning to live preview.
     */
    private String deleteCardId = null;
    
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
       
        // 定义UI布局
        drWindow = new CameraWindow(this);
        setContentView(drWindow.getRootLayout());
        // mSurfaceView and surfaceView below hold the same view from drWindow.
        mSurfaceView = drWindow.getSurfaceView();
        mSurfaceView.getHolder().addCallback(this);
        mSurfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        
        shutterButton = drWindow.getTakeButton();
        cancelButton = drWindow.getCloseButton();
        retryButton = drWindow.getRetakeButton();
        surfaceView = drWindow.getSurfaceView();
        photoView = drWindow.getPreviewImage();
        
        Intent it = getIntent();
        deleteCardId = it.getStringExtra("DEL_CARD");
        // Two flags, both cleared. onFocusSuccess sets flag 0 and onFinished sets flag 1;
        // onFlagsChanged posts the UI update only when it receives true.
        overlayController = new FlagGroup(this, 2);
        overlayController.resetAll(false);
        cameraPanel = new CameraUiController(this);
        cameraSettings = new PreviewSizeSelector(this);
        cameraController = new CameraController(this);
        
        shutterButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        Uploader up = hApp.uploader;
        
        up.permission.init();
        up.startupModule.setStartupEnabled(false);
    }
    
    @Override
    protected final void onDestroy()
    {
        drWindow.recycleBitmaps();
        
        super.onDestroy();
    }
    
    @Override
    protected final void configureParameters(CameraParams camParams)
    {
        Camera.Parameters pms = null;
        
        // 闪光灯 ====================================
        
        pms = camParams.getParameters();
        // Each section reads the parameters afresh and writes them back, so a null from
        // getParameters skips only that section.
        if (pms != null)
        {
            String mode = Camera.Parameters.FLASH_MODE_ON;
            pms.setFlashMode(mode);
            camParams.setParameters(pms);
        }
        
        pms = camParams.getParameters();
        if (pms != null)
        {
            String mode = Camera.Parameters.FLASH_MODE_OFF;
            pms.setFlashMode(mode);
            camParams.setParameters(pms);
        }
        
        // 图片格式 ====================================
        
        pms = camParams.getParameters();
        if (pms != null)
        {
            int format = ImageFormat.JPEG;
            pms.setPictureFormat(format);
            camParams.setParameters(pms);
        }
        
        // 图片尺寸 ====================================
        
        pms = camParams.getParameters();
        if (pms != null)
        {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // pms goes to chooseSizes with the screen size in pixels and is then written back, so
            // any sizes set on it take effect.
            cameraSettings.chooseSizes(pms, dm.widthPixels, dm.heightPixels);
            camParams.setParameters(pms);
        }
        
        // 聚焦模式 ====================================
        
        pms = camParams.getParameters();
        if (pms != null)
        {
            // strModePos is static, so the supported-mode check runs once per process and later
            // camera sessions reuse its result.
            if (strModePos == 0)
            {
                List<String> modes = pms.getSupportedFocusModes();
                strModePos = modes.contains(Camera.Parameters.FOCUS_MODE_MACRO) ? 1 : 2;
            }
            // Without macro support a remembered macro choice is dropped, so the mode set below is
            // auto in that case.
            if (strModePos == 2)
                strModeQueried = 0;
            pms.setFocusMode(strModeQueried == 0 ? Camera.Parameters.FOCUS_MODE_AUTO : Camera.Parameters.FOCUS_MODE_MACRO);
            camParams.setParameters(pms);
        }
    }
    
    @Override
    protected final void onCameraReady()
    {
        cameraController.start();
    }
    
    @Override
    protected final int evaluateFocus(boolean refocus)
    {
        if (refocus)
        {
            // A refocus keeps macro as the remembered mode only if the current attempt was the
            // macro one (step 1), then jumps to step 3 so no further attempts follow.
            strModeQueried = focusStep == 1 ? 1 : 0;
            focusStep = 3;
        }
        else
        {
            // Each call advances one step: from a start of 0 the calls reach 1 (macro message,
            // returns 2), then 2 (auto message, returns 2), then 3 (returns 1); a start of 2
            // returns 1 on the first call.
            ++focusStep;
            if (focusStep < 3)
            {
                setFocusMessage(focusStep == 1 ? Camera.Parameters.FOCUS_MODE_MACRO : Camera.Parameters.FOCUS_MODE_AUTO);
                return 2;
            }
        }
        return 1;
    }
    
    @Override
    public final void onClick(View sender)
    {
        if (sender.equals(shutterButton))
        {
            // In the confirm state the shutter saves lastBitmap; otherwise it starts a new focus
            // and capture.
            if (uploading)
            {
                // 插入 up img
                
                if (lastBitmap != null)
                {
                    // A null name skips the location entry, the download call and the upload count
                    // together.
                    String name = DataCache.saveBitmap(hApp, lastBitmap);
                    // Whole seconds since the epoch, the same unit MkxServer.uploadImage passes to
                    // downloadFile.
                    long times = System.currentTimeMillis() / 1000;
                    if (name != null)
                    {
                        Uploader up = hApp.uploader;
                        // An empty name still reaches downloadFile and the count, but gets no
                        // location entry.
                        if (!TextUtils.isEmpty(name))
                        {
                            // Append the new card to the pending location list
                            RqUploadLocation location = new RqUploadLocation();
                            location.carduuid = name;
                            location.time = times;
                            RqUploadLocation[] oldLocations = up.store.locations;
                            RqUploadLocation[] locations;
                            if (oldLocations != null)
                            {
                                // The array grows by one with a copy on each save, so the new
                                // location always lands at the last index; a null list starts with
                                // length 1.
                                locations = new RqUploadLocation[oldLocations.length + 1];
                                System.arraycopy(oldLocations, 0, locations, 0, oldLocations.length);
                            }
                            else
                            {
                                locations = new RqUploadLocation[1];
                            }
                            locations[locations.length - 1] = location;
                            up.store.locations = locations;
                        }
                        DataCache.downloadFile(hApp, name, times);
                        ++uploadCount;
                    }
                }
                // Without a card id the screen returns to live preview for another shot; with one,
                // the confirmed photo ends the screen.
                if (deleteCardId == null) {
                	uploading = false;
                	cameraPanel.setRetakeMode(false);
                	cameraPanel.setPreviewShown(false, false);
                } else {
                	// 直接返回
                	stopPreview();
                }
            }
            else
            {
                // 主动聚焦
                
                cancelButton.setVisibility(View.INVISIBLE);
                // Devices without macro start at step 2, so evaluateFocus finishes after one call;
                // otherwise the start is the remembered mode, 0 or 1.
                focusStep = strModePos == 2 ? 2 : strModeQueried;
                setFocusMessage(focusStep == 1 ? Camera.Parameters.FOCUS_MODE_MACRO : Camera.Parameters.FOCUS_MODE_AUTO);
				
                boolean focused = muDestroyCamera.state.flags[2];
                boolean ready = muDestroyCamera.state.flags[1];
                // Capture starts only when both base-class flags are set; otherwise the press only
                // hides the close button and shows the focus message.
                if (focused && ready)
                {
                    // Play short sound
                    camSound.play();
                    
                    muDestroyCamera.setAvailable(false);
                    
                    moduleAutoFocus.start();
                }
            }
            
            return;
        }
        
        if (sender.equals(retryButton))
        {
            // Retake acts only in the confirm state; lastBitmap stays held until savePicture
            // replaces it.
            if (uploading)
            {
                uploading = false;
                cameraPanel.setRetakeMode(false);
                cameraPanel.setPreviewShown(false, true);
            }
            
            return;
        }
        
        if (sender.equals(cancelButton))
        {
            stopPreview();
            return;
        }
        
    }
    
    @Override
    public final void onBackPressed()
    {
        // Back behaves like the close button: the preview is hidden, the controller stopped and
        // the screen exited.
        stopPreview();
    }
    
    @Override
    protected final void onBackPressTimeout()
    {
        // White flash over the panel
        CameraUiController panel = cameraPanel;
        // A plain white view is added over the whole preview layout and handed, with its
        // animation, to PreviewFadeListener.
        View flashView = new View(panel.activity);
        flashView.setBackgroundColor(Color.WHITE);
        panel.previewLayout.addView(flashView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        AnimationSet set = new AnimationSet(true);
        AlphaAnimation alphaStart = new AlphaAnimation(1.0F, 0.01F);
        AlphaAnimation alphaMiddle = new AlphaAnimation(1.0F, 100.0F);
        AlphaAnimation alphaEnd = new AlphaAnimation(1.0F, 0.01F);
        alphaStart.setDuration(0L);
        alphaMiddle.setDuration(100L);
        alphaEnd.setDuration(200L);
        alphaStart.setStartOffset(0L);
        alphaMiddle.setStartOffset(1L);
        alphaEnd.setStartOffset(250L);
        set.addAnimation(alphaStart);
        set.addAnimation(alphaMiddle);
        set.addAnimation(alphaEnd);
        AnimationGroup group = new AnimationGroup(true).add(flashView, set, set);
        group.listener = new PreviewFadeListener(panel, flashView);
        group.start();
    }
    
    @Override
    protected final void savePicture(byte[] data)
    {
        // The confirm state and preview panel are switched before the bitmap is decoded.
        uploading = true;
        cameraPanel.setRetakeMode(true);
        cameraPanel.setPreviewShown(true, false);
        
        int maxSize;
        int type = DataCache.getNetworkType(hApp.application);
        // Wi-Fi allows a 1280 pixel bound, any other network type 1024.
        if (type == ConnectivityManager.TYPE_WIFI)
        {
            maxSize = 1280;
        }
        else
        {
            maxSize = 1024;
        }
        
        Bitmap memorySmall = null;
        
        // Assure Garbage Collector achieves it's duty <!>
        System.gc();
        
        if (data != null)
        {
            int length = data.length;
            ByteImageSource byteSource = new ByteImageSource(data, 0, length, (byte) 0);
            
            BitmapFactory.Options optSource = new BitmapFactory.Options();
            // This first pass, with inJustDecodeBounds set, is used only to read the source size
            // into optSource.
            optSource.inJustDecodeBounds = true;
            
            ByteImageSource.decodeBitmap(byteSource, optSource);
            int sourceWidth = optSource.outWidth;
            int sourceHeight = optSource.outHeight;
            
            BitmapFactory.Options options = new BitmapFactory.Options();
            
            if (maxSize <= 0 && maxSize <= 0)
            {
                options.inSampleSize = 1;
            }
            else
            {
                if (maxSize <= 0)
                {
                    options.inSampleSize = sourceHeight / maxSize;
                }
                else
                {
                    if (maxSize <= 0)
                    {
                        options.inSampleSize = sourceWidth / maxSize;
                    }
                    else
                    {
                        // For example a 4000x3000 JPEG on Wi-Fi gives max(3000/1280, 4000/1280) =
                        // max(2, 3) = 3.
                        options.inSampleSize = Math.max(sourceHeight / maxSize, sourceWidth / maxSize);
                    }
                }
            }
            
            // Integer division yields 0 for a source smaller than maxSize, so the sample size is
            // raised to 1.
            if (options.inSampleSize <= 0)
                options.inSampleSize = 1;
            
            memorySmall = ByteImageSource.decodeBitmap(byteSource, options);
            
            // The decoded size is read back from options instead of being computed, and the check
            // below skips scaling when either side is not positive.
            int naturalWidth = options.outWidth;
            int naturalHeight = options.outHeight;
            
            if (naturalWidth > 0 && naturalHeight > 0)
            {
                float scaleWidth = 1;
                float scaleHeight = 1;
                
                if (maxSize <= 0 && maxSize <= 0)
                {
                    scaleWidth = scaleHeight = 1;
                }
                else
                {
                    if (maxSize <= 0)
                    {
                        scaleHeight = maxSize / (float)naturalHeight;
                        scaleWidth = scaleHeight;
                    }
                    else
                    {
                        if (maxSize <= 0)
                        {
                            scaleWidth = maxSize / (float)naturalWidth;
                            scaleHeight = scaleWidth;
                        }
                        else
                        {
                            scaleWidth = maxSize / (float)naturalWidth;
                            scaleHeight = maxSize / (float)naturalHeight;
                            
                            // The smaller ratio keeps the aspect ratio and fits both sides within
                            // maxSize: a decoded 2000x1500 on Wi-Fi gives min(0.64, 0.853) = 0.64,
                            // so 1280x960.
                            float scaleCroprect = Math.min(scaleWidth, scaleHeight);
                            scaleWidth = scaleCroprect;
                            scaleHeight = scaleCroprect;
                        }
                    }
                }
                
                // Only an exact scale of 1 skips the resize, so a decoded image smaller than
                // maxSize is scaled up to it.
                if (scaleWidth != 1 || scaleHeight != 1)
                {
                    Matrix matrix = new Matrix();
                    matrix.setScale(scaleWidth, scaleHeight);
                    Bitmap temp = Bitmap.createBitmap(memorySmall, 0, 0, naturalWidth, naturalHeight, matrix, true);
                    
                    // createBitmap can return the source instance itself, so the source is
                    // recycled only when a new bitmap came back.
                    if (temp != memorySmall)
                    {
                        memorySmall.recycle();
                        memorySmall = temp;
                    }
                }
            }
        }
        
        // 设置图片预览
        
        photoView.setImageBitmap(memorySmall);
        
        // The old bitmap is recycled only after photoView has been given the new one.
        recycleBitmap(lastBitmap);
        lastBitmap = memorySmall;
    }
    
    @Override
    public final void onFinished()
    {
        overlayController.setFlag(1, true);
    }
    
    @Override
    protected final void onFocusSuccess()
    {
        overlayController.setFlag(0, true);
    }
    
    @Override
    public final void onFlagsChanged(boolean permission)
    {
        if (permission)
        {
            // Posted with runOnUiThread so the update runs on the UI thread whichever thread set
            // the flag.
            runOnUiThread(new UiUpdateTask(this));
        }
    }
    
    // Private
    // ------------------------------------------------------------------------
    
    private void stopPreview()
    {
        // The surface is hidden before the controller stops and onExit runs.
        surfaceView.setVisibility(View.GONE);
        cameraController.stop(MkxActivityCamera.this);
        
        onExit();
    }
    
    // Methods / Misc
    // ------------------------------------------------------------------------
    
    public static void recycle(Bitmap b)
    {
        // Public entry for other classes; a null bitmap is ignored.
        recycleBitmap(b);
    }
    
    private static void recycleBitmap(Bitmap b)
    {
        if (b != null)
        {
            b.recycle();
        }
    }
}
