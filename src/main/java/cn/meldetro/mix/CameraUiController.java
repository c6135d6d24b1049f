/*
 * Switches the camera screen's controls between normal shooting and retake mode, and shows or
 * hides the preview image. It works on views fetched from the activity's drWindow in the
 * constructor.
 */
package cn.meldetro.mix;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.meldetro.uploadSdk.MkxActivityCamera;

public final class CameraUiController {

    private View closeButton;
    private ImageButton takeButton;
    private View retakeButton;
    private ImageView previewImage;
    public RelativeLayout previewLayout;

    public MkxActivityCamera activity;

    public CameraUiController(MkxActivityCamera act) {
        this.activity = act;

        this.previewImage = act.drWindow.getPreviewImage();
        this.previewLayout = act.drWindow.getPreviewLayout();
        this.closeButton = act.drWindow.getCloseButton();
        this.retakeButton = act.drWindow.getRetakeButton();
        this.takeButton = act.drWindow.getTakeButton();

        // Retake button and preview image start hidden until setRetakeMode or setPreviewShown
        // changes them.
        retakeButton.setVisibility(View.INVISIBLE);
        previewImage.setVisibility(View.INVISIBLE);
    }

    public void setRetakeMode(boolean enabled) {
        if (enabled) {	// 启用重拍模式
            // Drawable 1 replaces the take button's image in retake mode and drawable 0 restores
            // it. The close and retake buttons swap visibility, so only one of them shows at a
            // time.
            setButtonImage(takeButton, activity.drWindow.getDrawable(1));
            closeButton.setVisibility(View.INVISIBLE);
            retakeButton.setVisibility(View.VISIBLE);
        } else {	// 普通拍照模式
            setButtonImage(takeButton, activity.drWindow.getDrawable(0));
            closeButton.setVisibility(View.VISIBLE);
            retakeButton.setVisibility(View.INVISIBLE);
        }
    }

    public void setPreviewShown(boolean preview, boolean immediate) {
        if (preview) {
            previewImage.setVisibility(View.VISIBLE);
        } else {
            // A non-immediate hide runs the animation from createSlideAnimation through an
            // AnimationGroup instead of setting INVISIBLE here; showing is always immediate.
            if (!immediate) {
                Animation animation = DataCache.createSlideAnimation(0, -1, 250);
                (new AnimationGroup(false)).add(previewImage, animation, animation).start();
            } else {
                previewImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * A null drawable leaves the button's current image unchanged.
     */
    private static void setButtonImage(ImageButton b, Drawable d) {
        if (d != null) {
            b.setImageDrawable(d);
        }
    }
}
