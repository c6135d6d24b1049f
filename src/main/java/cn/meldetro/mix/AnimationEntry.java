package cn.meldetro.mix;

import android.view.View;
import android.view.animation.Animation;

/**
 * One view of an AnimationGroup with the animation it plays in reverse and in normal mode.
 */
final class AnimationEntry {
    final View view;
    final Animation reverseAnim;
    final Animation normalAnim;

    AnimationEntry(View view, Animation reverseAnim, Animation normalAnim) {
        this.view = view;
        this.reverseAnim = reverseAnim;
        this.normalAnim = normalAnim;
    }
}
