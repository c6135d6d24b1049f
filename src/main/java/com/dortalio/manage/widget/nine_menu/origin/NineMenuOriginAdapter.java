/*
 * An adapter that binds UssMenu entries to grid cells showing an icon, a title and an add marker,
 * taking icons only from drawable resource names and falling back to a default image. A target
 * list supplied from outside marks every entry whose code already appears in it: such a cell is
 * dimmed and its add marker is hidden. Every click passes the cell's menu to the callback,
 * whatever its code, and any exception thrown while binding is logged through ErrorLog.
 */
package com.dortalio.manage.widget.nine_menu.origin;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.lorletro.bean.UssMenu;
import com.github.lorletro.util.ErrorLog;
import com.dortalio.manage.R;

import java.util.List;

public class NineMenuOriginAdapter extends RecyclerView.Adapter<NineMenuOriginAdapter.RecyclerViewHolder> implements View.OnClickListener {

    private Context activity;

    private List<UssMenu> menusList;
    /**
     * The target list is null until setTargetList is called, and a null list marks no entry.
     */
    private List<UssMenu> targetList;
    private NineMenuOriginView.Callback callback;

    public NineMenuOriginAdapter(Context activity, List<UssMenu> menusList, NineMenuOriginView.Callback callback) {
        this.activity = activity;
        this.menusList = menusList;
        this.callback = callback;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.uss_widget_nine_menu_item_origin, parent, false);
        return new RecyclerViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        try {

            UssMenu menu = menusList.get(position);
            if (menu == null) return;

            holder.title.setText(menu.getName());

            // The icon is set only for a menu with a non-empty name.
            if (!(menu.getName() == null || menu.getName().length() <= 0)) {
                if (menu.getIcon() == null || menu.getIcon().length() == 0) {
                    holder.icon.setImageResource(R.drawable.work_icon_default);
                } else {

                    //是否是本地图片
                    int id = activity.getResources().getIdentifier(menu.getIcon(), "drawable", activity.getPackageName());
                    if (id > 0) {
                        holder.icon.setImageResource(id);
                    } else {
                        holder.icon.setImageResource(R.drawable.work_icon_default);
                    }
                }
            }

            // menus already in the target list are dimmed and lose the add marker
            if (checkExist(menu)) {
                holder.imageView.setVisibility(View.GONE);
                // Both branches set the marker visibility and the alpha of the icon and title,
                // because a recycled holder may still carry the other state.
                holder.icon.setAlpha(0.618f);
                holder.title.setAlpha(0.618f);
            } else {
                holder.imageView.setVisibility(View.VISIBLE);
                holder.icon.setAlpha(1f);
                holder.title.setAlpha(1f);
            }

            holder.layout.setTag(R.id.app_tag, menu);
            holder.layout.setOnClickListener(this);
        } catch (Exception e) {
            ErrorLog.save("TaskRecyclerAdapter", e, true);
        }
    }

    /**
     * A linear scan that compares codes with equals. A target with a null code never matches, and
     * a menu with a null code matches nothing because equals(null) is false. Each bind costs one
     * pass over the target list.
     */
    private boolean checkExist(UssMenu menu) {
        if (targetList == null) return false;
        for (UssMenu target : targetList) {
            if (target.getCode() != null && target.getCode().equals(menu.getCode())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        UssMenu menu = (UssMenu) v.getTag(R.id.app_tag);
        // Unlike NineMenuAdapter, there is no code check, so an entry without a code still reaches
        // the callback.
        if (callback != null && menu != null) callback.onMenuClick(menu);
    }

    @Override
    public int getItemCount() {
        return menusList.size();
    }


    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private ImageView icon;
        private TextView title;
        private RelativeLayout layout;

        private RecyclerViewHolder(View itemView) {
            super(itemView);
            // The add marker that is hidden for entries already in the target list.
            imageView = itemView.findViewById(R.id.menu_item_add);
            icon = itemView.findViewById(R.id.menu_item_image);
            title = itemView.findViewById(R.id.menu_item_title);
            layout = itemView.findViewById(R.id.menu_item_layout);
        }
    }

    public List<UssMenu> getTargetList() {
        return targetList;
    }

    /**
     * The list is only stored here; cells show the change only after a rebind, which
     * NineMenuOriginView.notifyTargetChanged triggers.
     */
    public void setTargetList(List<UssMenu> targetList) {
        this.targetList = targetList;
    }
}
