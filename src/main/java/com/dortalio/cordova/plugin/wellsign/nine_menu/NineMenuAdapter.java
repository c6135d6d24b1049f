/*
 * Shows a list of menu entries as grid cells, each one a RectangleButton, and hands taps back
 * through a NineMenuView.Callback. A null entry in the list is a placeholder: its cell is hidden
 * but keeps its grid slot. Each shown cell stores its menu in a view tag. The adapter itself is
 * the one click listener for every cell: it reads that tag back and forwards the menu to the
 * callback. NineMenuView creates a new adapter with the list and callback on every setMenu call.
 */
package com.dortalio.cordova.plugin.wellsign.nine_menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortalio.cordova.plugin.wellsign.FileStorageHelper;
import com.dortalio.cordova.plugin.wellsign.nine_menu.bean.BenchResponse;
import com.dortalio.cordova.plugin.wellsign.nine_menu.widget.RectangleButton;
import com.dortalio.manage.R;

import java.util.List;

public class NineMenuAdapter extends RecyclerView.Adapter<NineMenuAdapter.RecyclerViewHolder> implements View.OnClickListener {

    private Context activity;
    /**
     * May hold null entries, which are bound as invisible placeholders; its size, placeholders
     * included, is the item count.
     */
    private List<BenchResponse.UssMenu> menusList;
    /**
     * May be null, in which case taps are ignored.
     */
    private NineMenuView.Callback callback;

    public NineMenuAdapter(Context activity, List<BenchResponse.UssMenu> menusList, NineMenuView.Callback callback) {
        this.activity = activity;
        this.menusList = menusList;
        this.callback = callback;
    }

    // 创建新View，被LayoutManager所调用
    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // attachToRoot is false because RecyclerView attaches the item view itself; the layout
        // root must be a RectangleButton for the holder's cast.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.uss_widget_nine_menu_item, viewGroup, false);
        RecyclerViewHolder vh = new RecyclerViewHolder(view);
        return vh;
    }

    // 将数据与界面进行绑定的操作
    @Override
    public void onBindViewHolder(RecyclerViewHolder viewHolder, final int position) {
        try {
            BenchResponse.UssMenu menu = menusList.get(position);
            //假按钮处理
            if (menu == null) {
                // INVISIBLE rather than GONE keeps the cell laid out, so the placeholder still
                // fills its slot and later items stay in their grid positions.
                viewHolder.mView.setVisibility(View.INVISIBLE);
                return;
            }
            // Needed because a recycled holder may have been hidden by an earlier placeholder
            // binding.
            viewHolder.mView.setVisibility(View.VISIBLE);
            // With no icon the background is put back to the one the layout gave the view, so a
            // recycled view does not keep another item's background.
            if (menu.getIcon() != null && menu.getIcon().length() > 0) {
                Drawable drawable = FileStorageHelper.loadImageFromAsserts(activity, menu.getIcon());
                viewHolder.mView.setBackground(drawable);
            } else {
                viewHolder.mView.setBackground(viewHolder.defaultBackground);
            }
            // Storing the menu on the view lets the single shared listener know which item was
            // tapped without capturing the position.
            viewHolder.mView.setTag(R.id.app_tag, menu);
            viewHolder.mView.setOnClickListener(this);
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        // Reads the tag set in onBindViewHolder; a view that never got one yields null and the tap
        // is dropped.
        BenchResponse.UssMenu menu = (BenchResponse.UssMenu) v.getTag(R.id.app_tag);
        if (callback != null && menu != null) {
            callback.onMenuClick(menu);
        }
    }

    @Override
    public int getItemCount() {
        return menusList.size();
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private RectangleButton mView;
        /**
         * Captured once at holder creation, before any binding has changed the background.
         */
        private Drawable defaultBackground;

        private RecyclerViewHolder(View itemView) {
            super(itemView);
            // Fails with ClassCastException if the inflated root is not a RectangleButton.
            mView = (RectangleButton) itemView;
            defaultBackground = mView.getBackground();
        }
    }
}
