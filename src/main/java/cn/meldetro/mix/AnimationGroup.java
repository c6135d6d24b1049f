/*
 * Plays a set of view animations together and reports when all of them have ended. add records
 * each view with a reverse and a normal animation; start picks one per view by the group's reverse
 * flag, makes the view visible and starts it, and counts it in pending, which each
 * AnimationEndListener decrements until the listener's onFinished fires.
 */
package cn.meldetro.mix;

import android.view.View;
import android.view.animation.Animation;

import java.util.ArrayList;
import java.util.Iterator;

public final class AnimationGroup {
    int pending;
    boolean reverse;
    private ArrayList items = new ArrayList();
    /**
     * -1 keeps each animation's own duration.
     */
    private long duration = -1;
    private long startOffset = -1;

    public AnimationCallback listener = null;

    public final AnimationGroup add(View view, Animation reverse, Animation normal) {
        AnimationEntry item = new AnimationEntry(view, reverse, normal);
        items.add(item);

        return this;
    }

    public final void start() {
        // With no entries nothing starts and onFinished is never called.
        pending = 0;

        Iterator iter = items.iterator();
        while (iter.hasNext()) {
            AnimationEntry item = (AnimationEntry) iter.next();
            Animation ani;
            if (reverse) {
                ani = item.reverseAnim;
            } else {
                ani = item.normalAnim;
            }
            ani.setAnimationListener(new AnimationEndListener(this, item.view));
            if (duration >= 0) {
                ani.setDuration(duration);
            }
            // -1 keeps each animation's own offset.
            if (startOffset >= 0) {
                ani.setStartOffset(startOffset);
            }
            pending++;
            item.view.setVisibility(View.VISIBLE);
            item.view.startAnimation(ani);
        }
    }

    public AnimationGroup(boolean reverse) {
        this.reverse = reverse;
    }
}
