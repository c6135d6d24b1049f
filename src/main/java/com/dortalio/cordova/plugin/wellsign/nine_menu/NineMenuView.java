/*
 * Compound view that inflates a layout holding a RecyclerView and lays the menu out as a grid. The
 * grid has 4 columns in landscape and 3 in portrait. The column count is chosen once, at
 * construction. setMenu then attaches a new NineMenuAdapter that binds the list and routes taps to
 * the given Callback.
 */
package com.dortalio.cordova.plugin.wellsign.nine_menu;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dortalio.cordova.plugin.wellsign.nine_menu.bean.BenchResponse;
import com.dortalio.manage.R;

import java.util.List;

public class NineMenuView extends LinearLayout {

    private Context context;

    private RecyclerView recyclerView;
    private NineMenuAdapter adapter;

    public NineMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);

    }

    public NineMenuView(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.uss_widget_nine_menu, this);

        recyclerView = (RecyclerView) findViewById(R.id.nine_menu_item);
        // The orientation is read only here, so a rotation that keeps this view instance keeps the
        // old column count; any other orientation value sets neither grid.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        }
    }

    public void setMenu(List<BenchResponse.UssMenu> menus, Callback callback) {
        // A new adapter on every call replaces both the previous list and the previous callback.
        adapter = new NineMenuAdapter(context, menus, callback);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Receives the menu of the tapped cell; placeholder cells never reach it because they carry no
     * menu tag.
     */
    public interface Callback {
        void onMenuClick(BenchResponse.UssMenu menu);
    }
}
