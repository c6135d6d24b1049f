/*
 * Builds the camera screen's whole view tree in code and exposes the pieces through getters.
 * Button and door images are loaded from asset paths through DataCache, and every loader call gets
 * the same bitmaps list; recycleBitmaps later recycles whatever that list holds. The root
 * RelativeLayout stacks, bottom to top: the SurfaceView, the preview image, the viewfinder mask,
 * the right-hand control bar with three buttons, and a two-door layout over everything.
 * getSideMarginPx gives the right strip width used here, and it is also called through drWindow by
 * the preview sizing code.
 */
package cn.meldetro.mix;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.SurfaceView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

public final class CameraWindow {
	private Activity activity;
    private SurfaceView surfaceView;          // 相机回显
    private RelativeLayout previewLayout;   // 相机回显
    private ImageView previewImage;           // 相机回显
    private RelativeLayout maskLayout;
    private RelativeLayout controlLayout;
    private ImageButton takeButton;   // 拍照,拍照(重拍),下一页(重拍模式)
    private ImageButton closeButton;  // 关闭
    private ImageButton retakeButton; // 重拍
    private TextView leftDoor;
    private TextView rightDoor;
    private LinearLayout doorLayout;
    private RelativeLayout rootLayout;

    private static final String[] imagePaths = {
            "mkx/mkx_camera_take_normal.png",
            "mkx/mkx_camera_take_select.png",
            "mkx/mkx_camera_close_normal.png",
            "mkx/mkx_camera_close_select.png",
            "mkx/mkx_camera_retake_normal.png",
            "mkx/mkx_camera_retake_select.png",
            "mkx/mkx_camera_door_left.png",
            "mkx/mkx_camera_door_right.png",
            "mkx/mkx_camera_next_normal.png",
            "mkx/mkx_camera_next_select.png"
    };
    private ArrayList bitmaps = new ArrayList();

    /**
     * Slot 0 holds the take button's normal/selected pair and slot 1 the next-page pair;
     * getDrawable chooses between them.
     */
    private Drawable[] drawables = new Drawable[2];

    public CameraWindow(Activity act) {
        this.activity = act;

        // 加载拍照与下一页按钮的图片
        drawables[0] = DataCache.createStateDrawable(activity, bitmaps, imagePaths[0], imagePaths[1],
                240);
        drawables[1] = DataCache.createStateDrawable(activity, bitmaps, imagePaths[8], imagePaths[9],
                240);

        this.surfaceView = new SurfaceView(activity);
        this.previewImage = new ImageView(activity);
        this.previewLayout = new RelativeLayout(activity);
        previewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // 取景框
        maskLayout = new RelativeLayout(activity);
        // The mask's shape reads maskLayout's own width and height when drawn, so the viewfinder
        // follows whatever size the layout gets.
        maskLayout.setBackgroundDrawable(new ShapeDrawable(new CameraOverlayShape(maskLayout)));

        // 控制栏
        controlLayout = new RelativeLayout(activity);
        controlLayout.setBackgroundDrawable(new ShapeDrawable(new ControlBarShape(controlLayout)));

        // 控制按钮
        takeButton = new ImageButton(activity);
        closeButton = new ImageButton(activity);
        retakeButton = new ImageButton(activity);

        CameraWindow.setButtonImage(takeButton, drawables[0]);
        CameraWindow.setButtonImage(closeButton, DataCache.createStateDrawable(activity,
                bitmaps, imagePaths[2], imagePaths[3], 240));
        CameraWindow.setButtonImage(retakeButton, DataCache.createStateDrawable(activity,
                bitmaps, imagePaths[4], imagePaths[5], 240));


        // 左右拉门的位图
        Drawable leftDoor = DataCache.createDrawable(activity, bitmaps, imagePaths[6]);
        Drawable rightDoor = DataCache.createDrawable(activity, bitmaps, imagePaths[7]);

        this.leftDoor = new TextView(activity);
        this.rightDoor = new TextView(activity);

        // Door backgrounds are set only when both images loaded, so one door never shows an image
        // without the other.
        if (leftDoor != null && rightDoor != null) {
            this.leftDoor.setBackgroundDrawable(leftDoor);
            this.rightDoor.setBackgroundDrawable(rightDoor);
        }

        this.doorLayout = new LinearLayout(activity);

        // 布局上述控件
        rootLayout = new RelativeLayout(activity);
        float density = activity.getResources().getDisplayMetrics().density;
        int m = getSideMarginPx();

        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT; a RelativeLayout draws children in the order
        // they are added, so later views cover earlier ones.
        rootLayout.addView(this.surfaceView, new RelativeLayout.LayoutParams(-1, -1));
        RelativeLayout.LayoutParams lf = new RelativeLayout.LayoutParams(-1, -1);
        // Right margin m keeps the preview out of the control strip, which is m wide and pinned to
        // the right edge.
        lf.setMargins(0, 0, m, 0);
        previewLayout.addView(this.previewImage, new RelativeLayout.LayoutParams(-1, -1));
        rootLayout.addView(previewLayout, lf);
        rootLayout.addView(this.maskLayout, new RelativeLayout.LayoutParams(-1, -1));
        RelativeLayout.LayoutParams cf = new RelativeLayout.LayoutParams(m, -1);
        // The -1 passed to addRule is RelativeLayout.TRUE.
        cf.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        rootLayout.addView(controlLayout, cf);

        int vp = CameraWindow.dpToPx(30, density);
        int hp = CameraWindow.dpToPx(10, density);
        takeButton.setPadding(hp, vp, hp, vp);
        closeButton.setPadding(hp, vp, hp, vp);
        retakeButton.setPadding(hp, vp, hp, vp);

        RelativeLayout.LayoutParams pt = new RelativeLayout.LayoutParams(-2, -2);
        RelativeLayout.LayoutParams pc = new RelativeLayout.LayoutParams(-2, -2);
        RelativeLayout.LayoutParams pr = new RelativeLayout.LayoutParams(-2, -2);
        // All three buttons sit in the right strip: take is centred vertically, close is at the
        // top and retake at the bottom.
        pt.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        pc.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        pr.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        pt.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        pc.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        pr.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);

        rootLayout.addView(takeButton, pt);
        rootLayout.addView(closeButton, pc);
        rootLayout.addView(retakeButton, pr);

        // Zero width with weight 1 on each door splits the layout into two equal halves whatever
        // the image sizes.
        LinearLayout.LayoutParams pl = new LinearLayout.LayoutParams(0, -1, 1);
        LinearLayout.LayoutParams pr2 = new LinearLayout.LayoutParams(0, -1, 1);
        doorLayout.addView(this.leftDoor, pl);
        doorLayout.addView(this.rightDoor, pr2);
        rootLayout.addView(doorLayout, new RelativeLayout.LayoutParams(-1, -1));
    }

    public final void recycleBitmaps() {
        // 按钮的位图资源
        Iterator iterator = bitmaps.iterator();
        while (iterator.hasNext()) {
            Bitmap b = (Bitmap) iterator.next();
            if (b != null) b.recycle();
        }
    }

    private static void setButtonImage(ImageButton b, Drawable d) {
        if (d != null) {
            b.setBackgroundColor(0);    // Color.TRANSPARENT
            b.setImageDrawable(d);
        }
    }

    private static int dpToPx(int dp, float density) {
        // Rounds to the nearest pixel: 60 dp at density 1.5 gives 90.5, which truncates to 90; at
        // density 2 it gives 120.
        return (int) (dp * density + 0.5f);
    }

    public final android.view.SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public final android.widget.ImageView getPreviewImage() {
        return previewImage;
    }

    public final android.widget.RelativeLayout getPreviewLayout() {
        return previewLayout;
    }

    public final android.widget.ImageButton getTakeButton() {
        return takeButton;
    }

    public final android.widget.ImageButton getCloseButton() {
        return closeButton;
    }

    public final android.widget.ImageButton getRetakeButton() {
        return retakeButton;
    }

    public final TextView getLeftDoor() {
        return leftDoor;
    }

    public final TextView getRightDoor() {
        return rightDoor;
    }

    public final android.widget.LinearLayout getDoorLayout() {
        return doorLayout;
    }

    public final android.widget.RelativeLayout getRootLayout() {
        return rootLayout;
    }

    public final android.graphics.drawable.Drawable getDrawable(int index) {
        // Any index other than 1 falls back to 0, so callers can't index past the two-slot array.
        if (index != 1) index = 0;
        return drawables[index];
    }

    public final int getSideMarginPx() {
        float density = activity.getResources().getDisplayMetrics().density;
        return dpToPx(60, density);
    }
}
