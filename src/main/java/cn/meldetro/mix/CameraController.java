package cn.meldetro.mix;

import android.view.View;
import android.view.animation.Animation;

import cn.meldetro.uploadSdk.MkxActivityCamera;

/**
 * The two doors over the camera screen: start slides them open once the camera is ready (the
 * screen hears the end as an AnimationCallback), stop slides them shut as the screen leaves.
 */
public final class CameraController {
    private final MkxActivityCamera activity;

    public CameraController(MkxActivityCamera activity) {
        this.activity = activity;
    }

    public final void start() {
        CameraWindow window = activity.drWindow;
        window.getDoorLayout().setVisibility(View.VISIBLE);
        Animation left = DataCache.createSlideAnimation(0, -1, 400);
        Animation right = DataCache.createSlideAnimation(0, 1, 400);
        AnimationGroup group = new AnimationGroup(false)
                .add(window.getLeftDoor(), left, left)
                .add(window.getRightDoor(), right, right);
        group.listener = activity;
        group.start();
    }

    public final void stop(MkxActivityCamera act) {
        CameraWindow window = act.drWindow;
        window.getDoorLayout().setVisibility(View.VISIBLE);
        Animation left = DataCache.createSlideAnimation(-1, 0, 250);
        Animation right = DataCache.createSlideAnimation(1, 0, 250);
        left.setFillAfter(true);
        right.setFillAfter(true);
        new AnimationGroup(true)
                .add(window.getLeftDoor(), left, left)
                .add(window.getRightDoor(), right, right)
                .start();
    }
}
