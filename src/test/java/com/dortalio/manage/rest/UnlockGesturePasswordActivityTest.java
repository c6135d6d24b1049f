/*
 * Saves a four-cell pattern, then draws a wrong one five times on the unlock screen. Each attempt
 * must show Wrong mode and a prompt whose remaining count falls from 4 to 0. After three simulated
 * seconds the view is disabled with a countdown prompt. Thirty more seconds enable it again, and
 * the saved pattern is then accepted.
 */
package com.dortalio.manage.rest;

import android.os.Looper;
import android.widget.TextView;

import com.dortalio.manage.R;
import com.dortalio.widget.gesture.LockPatternUtils;
import com.dortalio.widget.gesture.LockPatternView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

import static com.dortalio.manage.rest.GestureTest.draw;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnlockGesturePasswordActivityTest {

    @Test
    public void fiveWrongPatternsLockFor30SecondsThenTheRightOneIsCorrect() {
        // The saved cells (0,0), (1,1), (2,2), (2,1) are indexes 0, 4, 8, 7, the pattern drawn at
        // the end.
        new LockPatternUtils(RuntimeEnvironment.getApplication()).saveLockPattern(Arrays.asList(
                LockPatternView.Cell.of(0, 0), LockPatternView.Cell.of(1, 1), LockPatternView.Cell.of(2, 2), LockPatternView.Cell.of(2, 1)));
        UnlockGesturePasswordActivity a = Robolectric.buildActivity(UnlockGesturePasswordActivity.class).setup().get();
        LockPatternView view = a.findViewById(R.id.gesturepwd_unlock_lockview);
        TextView text = a.findViewById(R.id.gesturepwd_unlock_text);
        for (int i = 1; i <= 5; i++) {
            draw(view, 0, 1, 2, 5);
            assertEquals(LockPatternView.DisplayMode.Wrong, view.getDisplayMode());
            assertEquals("还可以输入" + (5 - i) + "次", text.getText().toString());
        }
        // idleFor moves the looper's clock forward and runs the delayed messages due within that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(view.isEnabled());
        assertTrue(text.getText().toString().endsWith("秒后重试"));
        // Thirty more seconds of simulated time must lift the lockout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(view.isEnabled());

        draw(view, 0, 4, 8, 7);
        assertEquals(LockPatternView.DisplayMode.Correct, view.getDisplayMode());
    }
}
