/*
 * Renders a list of UssMenu items as grid cells, each showing the item's name and a drawable
 * looked up by the item's icon string, and forwards cell taps to a NineMenuTargetView.Callback.
 * The adapter itself is the click listener for every cell: binding stores the item in the cell
 * layout's tag under R.id.app_tag, and onClick reads it back. The list is held by reference and
 * can be swapped through setMenusList, after which the owner must notify the adapter.
 */
package com.dortalio.manage.widget.nine_menu.target;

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

public class NineMenuTargetAdapter extends RecyclerView.Adapter<NineMenuTargetAdapter.RecyclerViewHolder> implements View.OnClickListener {

    /**
     * Held by reference, not copied; getItemCount reads its size directly, so changes to this list
     * show after a notify.
     */
    private List<UssMenu> menusList;
    private Context activity;
    private NineMenuTargetView.Callback callback;

    public NineMenuTargetAdapter(Context activity, List<UssMenu> menusList,NineMenuTargetView.Callback callback) {
        this.activity = activity;
        this.menusList=menusList;
        this.callback=callback;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.uss_widget_nine_menu_item_target, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        try {
            UssMenu apps = menusList.get(position);
            if (apps == null)
                return;
            holder.title.setText(apps.getName());
            // The icon is assigned only when the name is non-empty; a missing or empty icon string
            // gets the default drawable.
            if (apps.getName() != null && apps.getName().length() > 0) {
                if (apps.getIcon() != null && apps.getIcon().length() != 0) {
                    String menuIco = apps.getIcon();
                    // icon names refer to drawables bundled in the app package
                    int resourceId = activity.getResources().getIdentifier(menuIco, "drawable", activity.getPackageName());
                    // getIdentifier returns 0 when no drawable has that name, so an unknown icon
                    // name falls back to work_icon_default.
                    if (resourceId > 0)
                        holder.icon.setImageResource(resourceId);
                    else
                        holder.icon.setImageResource(R.drawable.work_icon_default);
                } else
                    holder.icon.setImageResource(R.drawable.work_icon_default);
            }
            // The tag ties the clicked view back to its item, since one listener instance serves
            // all rows.
            holder.layout.setTag(R.id.app_tag, apps);
            holder.layout.setOnClickListener(this);

        } catch (Exception e) {
            // Any failure while binding is logged, and the row keeps whatever content it already
            // had.
            ErrorLog.save("TaskRecyclerAdapter", e, true);
        }

    }

    @Override
    public void onClick(View v) {
        UssMenu apps = (UssMenu) v.getTag(R.id.app_tag);
        // Taps are ignored when no callback was given or the view carries no item tag.
        if (callback!=null && apps!= null)
            callback.onMenuClick(apps);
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
            imageView = (ImageView) itemView.findViewById(R.id.menu_item_add);
            icon = (ImageView) itemView.findViewById(R.id.menu_item_image);
            title = (TextView) itemView.findViewById(R.id.menu_item_title);
            layout = (RelativeLayout)itemView.findViewById(R.id.menu_item_layout);
        }
    }

    public List<UssMenu> getMenusList() {
        return menusList;
    }

    public void setMenusList(List<UssMenu> menusList) {
        this.menusList = menusList;
    }
}
