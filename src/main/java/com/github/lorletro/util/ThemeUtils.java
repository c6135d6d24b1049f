package com.github.lorletro.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;

/**
 * Colours and sizes read from the current theme and resources.
 */
public class ThemeUtils {

    /**
     * The colour a theme attribute such as colorPrimaryDark resolves to, 0 when the theme lacks it.
     */
    public static int getColorByAttributeId(Context context, int attrId) {
        TypedValue typedValue = new TypedValue();
        if (!context.getTheme().resolveAttribute(attrId, typedValue, true))
            return 0;
        if (typedValue.resourceId != 0)
            return ContextCompat.getColor(context, typedValue.resourceId);
        return typedValue.data;
    }

    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
