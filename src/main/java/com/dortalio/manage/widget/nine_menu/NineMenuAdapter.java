/*
 * An adapter that binds UssMenu entries to grid cells showing an icon, a title and an unread
 * badge, and forwards cell clicks to a NineMenuView.Callback. The icon is picked from the menu's
 * icon string in this order: an absolute http or https URL loaded with Glide, a path containing
 * "/" appended to the H5 server address, or a drawable resource name, with a default image as the
 * fallback. Any exception thrown while binding is passed to ErrorLog, not rethrown.
 */
package com.dortalio.manage.widget.nine_menu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.lorletro.UssContext;
import com.github.lorletro.bean.UssMenu;
import com.github.lorletro.util.ErrorLog;
import com.github.lorletro.util.ThemeUtils;
import com.dortalio.manage.R;

import java.util.List;

/**
 * The adapter itself is the click listener for every cell, and the menu stored in each cell's tag
 * tells clicks apart.
 */
public class NineMenuAdapter extends RecyclerView.Adapter<NineMenuAdapter.RecyclerViewHolder> implements View.OnClickListener {

    private Context context;

    private List<UssMenu> menusList;
    private NineMenuView.Callback callback;

    public NineMenuAdapter(Context context, List<UssMenu> menusList, NineMenuView.Callback callback) {
        this.context = context;
        this.menusList = menusList;
        this.callback = callback;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.uss_widget_nine_menu_item, parent, false);
        return new RecyclerViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        try {

            UssMenu menu = menusList.get(position);
            // A null entry returns early, so the holder keeps whatever it showed when last bound.
            if (menu == null) return;

            holder.title.setText(menu.getName());


            RequestOptions options;
            // The icon is set only for a menu with a non-empty name; for an unnamed menu the icon
            // view is left unchanged.
            if (!(menu.getName() == null || menu.getName().length() <= 0)) {
                if (menu.getIcon() == null || menu.getIcon().length() == 0) {
                    holder.icon.setImageResource(R.drawable.work_icon_default);
                    // Holders are recycled, so any accent tint left over from a "more" cell is
                    // removed here.
                    holder.icon.clearColorFilter();
                } else if (menu.getIcon().toLowerCase().startsWith("http")) {
                    //是否是网络连接
                    String url = menu.getIcon();

                    // The prefix test runs on the lower-cased string, so "HTTP" and "https" also
                    // match. Glide shows the default image while it loads and keeps both the
                    // source data and the decoded image in its disk cache.
                    options = new RequestOptions()
                            .placeholder(R.drawable.work_icon_default)
                            .diskCacheStrategy(DiskCacheStrategy.ALL);
                    Glide.with(context).load(url).apply(options).into(holder.icon);
                } else if (menu.getIcon().contains("/")) {
                    // relative path on the H5 server
                    String url = UssContext.getInstance(context).getH5Server() + menu.getIcon();

                    // The url above is the server string followed directly by the icon path, with
                    // no separator added, so any slash between them must come from one of the two
                    // strings.
                    options = new RequestOptions()
                            .placeholder(R.drawable.work_icon_default)
                            .diskCacheStrategy(DiskCacheStrategy.ALL);
                    Glide.with(context).load(url).apply(options).into(holder.icon);
                } else {

                    //是否是本地图片
                    int id = context.getResources().getIdentifier(menu.getIcon(), "drawable", context.getPackageName());
                    // getIdentifier returns 0 when no drawable has that name, so only a positive
                    // id is a real resource.
                    if (id > 0) {
                        holder.icon.setImageResource(id);
                        // The "work_icon_more" icon, which NineMenuView gives to its synthetic
                        // "more" entry, is tinted with the theme's colorAccent. Every other local
                        // icon has any tint cleared.
                        if ("work_icon_more".equals(menu.getIcon())) {
                            int colorAccent = ThemeUtils.getColorByAttributeId(context, R.attr.colorAccent);
                            holder.icon.setColorFilter(colorAccent);
                        } else {
                            holder.icon.clearColorFilter();
                        }

                    } else {
                        holder.icon.setImageResource(R.drawable.work_icon_default);
                        holder.icon.clearColorFilter();
                    }
                }
            }

            if (menu.getUnreadNumber() == 0) {
                // INVISIBLE rather than GONE keeps the badge's space, so the cell's layout does
                // not shift between zero and non-zero counts.
                holder.unreadNumber.setVisibility(View.INVISIBLE);
            } else {
                holder.unreadNumber.setText(String.valueOf(menu.getUnreadNumber()));
                holder.unreadNumber.setVisibility(View.VISIBLE);
            }

            holder.layout.setTag(R.id.app_tag, menu);
            holder.layout.setOnClickListener(this);
        } catch (Exception e) {
            ErrorLog.save("TaskRecyclerAdapter", e, true);
        }
    }

    @Override
    public void onClick(View v) {
        UssMenu menu = (UssMenu) v.getTag(R.id.app_tag);
        // Only a menu with a non-empty code reaches the callback; a cell without a code does
        // nothing when clicked.
        if (callback != null && menu!=null && menu.getCode()!=null && menu.getCode().length()>0) callback.onMenuClick(menu);
    }

    @Override
    public int getItemCount() {
        return menusList.size();
    }


    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView title;
        private TextView unreadNumber;
        private RelativeLayout layout;

        private RecyclerViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.menu_item_image);
            title = itemView.findViewById(R.id.menu_item_title);
            unreadNumber = itemView.findViewById(R.id.unread_number);
            layout = itemView.findViewById(R.id.menu_item_layout);
        }
    }
}
