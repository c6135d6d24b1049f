package com.dortalio.manage.oa;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortalio.test.AppTest;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the office screens' tests: lays a screen out on a tall window (so every row of its
 * lists is bound) and reads the texts it shows.
 */
public abstract class OaTest extends AppTest {

    /** The texts of the screen's shown TextViews, in layout order, after a layout pass. */
    protected static List<String> texts(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 6000);
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE)
            return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** Waits until the screen shows the text. */
    protected static void awaitText(Activity activity, String text) throws Exception {
        await(() -> texts(activity).contains(text));
    }

    /** The shown TextView holding exactly this text (after a layout pass), or null. */
    protected static TextView viewWithText(Activity activity, String text) {
        texts(activity);
        return find(activity.getWindow().getDecorView(), text);
    }

    /** Taps the row (the nearest clickable view) that holds the text. */
    protected static void tapRow(Activity activity, String text) {
        View v = viewWithText(activity, text);
        while (!v.hasOnClickListeners())
            v = (View) v.getParent();
        v.performClick();
    }

    private static TextView find(View v, String text) {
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
}
