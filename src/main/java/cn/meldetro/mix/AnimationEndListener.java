/*
 * Counts down its group's pending animations as each one ends, hiding the view unless the group
 * plays in reverse, and calls the group's finish callback when the count reaches zero.
 */
package cn.meldetro.mix;

import android.view.View;
import android.view.animation.Animation;

final class AnimationEndListener implements Animation.AnimationListener {
    private AnimationGroup group = null;
    private View view = null;

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }

    public final void onAnimationEnd(Animation animation) {
        group.pending--;
        if (!group.reverse) {
            this.view.setVisibility(View.INVISIBLE);
        }
        // Only the end that brings the count to zero fires the callback.
        if ((group.pending == 0) && group.listener != null) {
            group.listener.onFinished();
        }
    }

    AnimationEndListener(AnimationGroup group, View view) {
        this.group = group;
        this.view = view;
    }
}
