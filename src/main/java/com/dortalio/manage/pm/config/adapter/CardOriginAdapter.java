/*
 * Shows a list of UssMenu entries as rows of the pm_card_config_item_origin layout, each
 * displaying the entry's name, and reports a tapped row to an OriginCallback. Binding stores each
 * row's UssMenu as a view tag under R.id.app_tag, and the adapter itself is the one click listener
 * for every row, reading that tag back, so a row can only report a click after it has been bound.
 */
package com.dortalio.manage.pm.config.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.lorletro.bean.UssMenu;
import com.github.lorletro.util.ErrorLog;
import com.dortalio.manage.R;

import java.util.List;

public class CardOriginAdapter extends RecyclerView.Adapter<CardOriginAdapter.RecyclerViewHolder> implements View.OnClickListener {

    private Context activity;

    /**
     * The list is kept by reference, not copied, so it must be non-null for getItemCount, and
     * changes the owner makes to it appear after a notify call.
     */
    private List<UssMenu> list;

    /**
     * May be null, in which case clicks are simply ignored.
     */
    private OriginCallback callback;

    public CardOriginAdapter(Context activity, List<UssMenu> list, OriginCallback callback) {
        this.activity = activity;
        this.callback = callback;
        this.list = list;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pm_card_config_item_origin, viewGroup, false);
        return new RecyclerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        try {
            // A null entry returns early, so the reused row keeps the text and tag from the
            // position it last showed.
            UssMenu item = list.get(position);
            if (item == null) {
                return;
            }
            holder.title.setText(item.getName());

            holder.layout.setTag(R.id.app_tag, item);
            holder.layout.setOnClickListener(this);

        } catch (Exception e) {
            // Any exception while binding is logged through ErrorLog instead of being thrown, so
            // one bad entry does not stop the list from drawing.
            ErrorLog.save("TaskRecyclerAdapter", e, true);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is the item stored by onBindViewHolder; an unbound view gives null, which the
        // check below drops.
        UssMenu item = (UssMenu) v.getTag(R.id.app_tag);

        if (callback != null && item != null) {

            callback.onOriginMenuClick(item);

        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private LinearLayout layout;

        private RecyclerViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.menu_item_title);
            layout = (LinearLayout) itemView.findViewById(R.id.menu_item_layout);

        }

    }

    public interface OriginCallback {

        void onOriginMenuClick(UssMenu menu);

    }

}
