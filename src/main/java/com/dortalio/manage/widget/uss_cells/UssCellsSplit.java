/*
 * Text view styled by the uss_cells_split theme, applied through a ContextThemeWrapper, with no
 * attribute set and a default style attribute of 0.
 */
package com.dortalio.manage.widget.uss_cells;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.support.v7.widget.AppCompatTextView;

import com.dortalio.manage.R;

public class UssCellsSplit extends AppCompatTextView {
    public UssCellsSplit(Context context) {
        super(new ContextThemeWrapper(context, R.style.uss_cells_split), null, 0);
    }

}
