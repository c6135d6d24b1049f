package com.dortalio.manage.proj;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads what a list screen shows: lays the list out, then collects the texts of its rows.
 */
public class ListViews {

    public static List<String> texts(View v) {
        if (v instanceof RecyclerView) {
            v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, 1080, 8000);
        }
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE)
            out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** True when one of the texts holds the given part. */
    public static boolean shows(View v, String part) {
        for (String t : texts(v))
            if (t.contains(part))
                return true;
        return false;
    }

    /** The list row (a direct child of the list) one of whose texts holds the given part. */
    public static View row(RecyclerView list, String part) {
        texts(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> t = new ArrayList<>();
            collect(list.getChildAt(i), t);
            for (String s : t)
                if (s.contains(part))
                    return list.getChildAt(i);
        }
        throw new AssertionError("no row shows " + part);
    }
}
