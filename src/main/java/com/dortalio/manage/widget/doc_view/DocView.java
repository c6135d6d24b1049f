/*
 * A RecyclerView preset as a vertical list with a custom divider line between rows. Both
 * constructors go through init, so a view inflated from XML and one built in code are configured
 * the same way.
 */
package com.dortalio.manage.widget.doc_view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.github.lorletro.common.UssApplication;
import com.dortalio.manage.R;

public class DocView extends RecyclerView {

    private DocAdapter adapter;
    private Context context;

    public DocView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DocView(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * 初始化布局和控件
     *
     * @param context
     * @param attrs
     */
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        // The layout manager is built with the application instance from UssApplication rather
        // than the view's own context.
        setLayoutManager(new LinearLayoutManager(UssApplication.getInstance()));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        // Replaces the divider's default drawable with the app's divider line shape.
        itemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.nav_divider_line_shape));//分割线样式
        addItemDecoration(itemDecoration);
    }

}
