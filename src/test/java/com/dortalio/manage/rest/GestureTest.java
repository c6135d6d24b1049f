/*
 * Drives the gesture password screens by synthesizing touches on a LockPatternView. The static
 * draw helper turns cell indexes into finger positions, and the unlock test reuses it. The test
 * follows the guide into the create screen and checks the prompt after a too-short pattern, a
 * first pattern and a differing repeat. It then checks that a matching pair is saved through
 * LockPatternUtils and sets the preference. Finally the guide's stop button must clear both.
 */
package com.dortalio.manage.rest;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.dortalio.manage.R;
import com.dortalio.widget.gesture.LockPatternUtils;
import com.dortalio.widget.gesture.LockPatternView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GestureTest {

    /** Draws a pattern through the given cells (0..8, row by row) with the finger. */
    static void draw(LockPatternView view, int... cells) {
        // Idles the main looper first so pending layout has run before the view's width and height
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        float w = view.getWidth() / 3f, h = view.getHeight() / 3f;
        for (int i = 0; i < cells.length; i++) {
            // Cell n is column n % 3 and row n / 3, touched at the centre of its third; on a 300
            // by 300 view, cell 5 is column 2, row 1, so the touch lands at (250, 150).
            float x = (cells[i] % 3 + 0.5f) * w, y = (cells[i] / 3 + 0.5f) * h;
            // The first cell starts the stroke with ACTION_DOWN and the rest follow as
            // ACTION_MOVE, one millisecond apart from the same down time.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            // An ACTION_UP at the last point ends the stroke so the view evaluates the pattern.
            if (i == cells.length - 1)
                view.dispatchTouchEvent(MotionEvent.obtain(t, t + i + 1, MotionEvent.ACTION_UP, x, y, 0));
        }
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void guideLeadsToCreateWhichSavesAPatternDrawnTwiceTheSame() {
        GuideGesturePasswordActivity guide = Robolectric.buildActivity(GuideGesturePasswordActivity.class).setup().get();
        // With no saved pattern, the guide is expected to start the create screen at once and
        // finish itself.
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(CreateGesturePasswordActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());

        CreateGesturePasswordActivity create = Robolectric.buildActivity(CreateGesturePasswordActivity.class, next).setup().get();
        LockPatternView view = create.findViewById(R.id.gesturepwd_create_lockview);
        TextView text = create.findViewById(R.id.gesturepwd_create_text);
        // Three cells are rejected as too short.
        draw(view, 0, 1, 2);
        assertEquals(create.getString(R.string.gesture_too_short), text.getText().toString());
        draw(view, 0, 1, 2, 5, 8);
        assertEquals(create.getString(R.string.gesture_draw_again), text.getText().toString());
        // A second pattern that differs from the first is refused, and nothing is saved.
        draw(view, 0, 3, 6, 7, 8);
        assertEquals(create.getString(R.string.gesture_differ), text.getText().toString());
        assertFalse(new LockPatternUtils(context()).savedPatternExists());

        // Two draws are needed here, so after the mismatch the screen is asking for a first
        // pattern again.
        draw(view, 0, 1, 2, 5, 8);
        draw(view, 0, 1, 2, 5, 8);
        assertTrue(create.isFinishing());
        LockPatternUtils utils = new LockPatternUtils(context());
        // Cell.of takes (row, column), so this list is cells 0, 1, 2, 5, 8 as drawn above.
        assertTrue(utils.checkPattern(Arrays.asList(LockPatternView.Cell.of(0, 0), LockPatternView.Cell.of(0, 1),
                LockPatternView.Cell.of(0, 2), LockPatternView.Cell.of(1, 2), LockPatternView.Cell.of(2, 2))));
        // The test expects "1" under IsStartGesture once a pattern is saved, and "0" after the
        // stop button below.
        assertEquals("1", context().getSharedPreferences("loginvalue", 0).getString("IsStartGesture", ""));

        // With a pattern set, the guide stays open and its stop button clears the lock.
        guide = Robolectric.buildActivity(GuideGesturePasswordActivity.class).setup().get();
        assertFalse(guide.isFinishing());
        guide.findViewById(R.id.gesturepwd_guide_stop).performClick();
        assertFalse(utils.savedPatternExists());
        assertEquals("0", context().getSharedPreferences("loginvalue", 0).getString("IsStartGesture", ""));
    }
}
