package com.dortalio.manage;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortalio.manage.apkservice.ContextHelper;
import com.dortalio.test.AppTest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the hub's tests: a logged-on session loaded the way log-in loads it, the main screen,
 * the texts a screen shows and the screen the app starts next.
 */
public abstract class HubTest extends AppTest {

    /** Logs on as zhangsan and loads the benches and the user's context (ContextHelper.init). */
    protected static void session() throws Exception {
        logOn("zhangsan", "pm2024");
        final boolean[] done = {false};
        ContextHelper.getInstance().init(context(), null, new ContextHelper.Callback() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onFail() {
                fail("the session did not load");
            }
        });
        await(() -> done[0]);
    }

    protected static MainActivity mainScreen() throws Exception {
        session();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The texts of the visible TextViews under a view, in tree order. */
    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE)
            return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** The visible TextView under a view that shows the text, or null. */
    protected static TextView find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE)
            return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()))
            return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null)
                    return t;
            }
        return null;
    }

    /**
     * Runs the main looper (its clock too) until the app starts one of its screens, and returns
     * the intent; system screens (permission and battery requests) are passed over.
     */
    protected static Intent nextScreen() throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
                if (next.getComponent() != null)
                    return next;
            Thread.sleep(20);
        }
        fail("no screen was started");
        return null;
    }
}
