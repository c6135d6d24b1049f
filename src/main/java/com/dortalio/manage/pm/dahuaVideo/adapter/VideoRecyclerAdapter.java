/*
 * Shows video channels as grid tiles with a title and a play button, and opens RealPlayActivity
 * when one is tapped. Binding puts the item as a tag under R.id.app_tag on both the tile layout
 * and its play button. The adapter is the click listener for both, reads the tag back to fill the
 * intent, and starts the player with a fade transition. The item list starts empty until setList
 * supplies one.
 */
package com.dortalio.manage.pm.dahuaVideo.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dh.activity.RealPlayActivity;
import com.github.lorletro.util.ErrorLog;
import com.dortalio.manage.R;
import com.dortalio.manage.common.BaseActivity;
import com.dortalio.response.VideoFindListResponse;

import java.util.ArrayList;
import java.util.List;

public class VideoRecyclerAdapter extends RecyclerView.Adapter<VideoRecyclerAdapter.RecyclerViewHolder> implements View.OnClickListener {

    private BaseActivity context;

    /**
     * Starts as an empty list so getItemCount works before setList is called.
     */
    private List<VideoFindListResponse.Item> items;

    public VideoRecyclerAdapter(BaseActivity context) {
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * Keeps the caller's list itself, not a copy, so the caller can change it and notify the
     * adapter without calling setList again.
     */
    public void setList(List<VideoFindListResponse.Item> items){
        this.items = items;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pm_video_list_item, viewGroup, false);
        return new RecyclerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        try {
            VideoFindListResponse.Item item = items.get(position);
            // A null entry returns early, leaving the recycled tile with its earlier title and
            // tags.
            if (item == null) {
                return;
            }
            holder.item_title.setText(item.getName());

            // The button and the whole tile carry the same item, so tapping either opens the same
            // channel.
            holder.item_play_btn.setTag(R.id.app_tag, item);
            holder.item_play_btn.setOnClickListener(this);

            holder.item_layout.setTag(R.id.app_tag, item);
            holder.item_layout.setOnClickListener(this);

        } catch (Exception e) {
            // Binding errors are logged through ErrorLog instead of being thrown.
            ErrorLog.save("TaskRecyclerAdapter", e, true);
        }
    }

    @Override
    public void onClick(View v) {
        VideoFindListResponse.Item item = (VideoFindListResponse.Item) v.getTag(R.id.app_tag);
        // The player receives the channel name and the item's url, the latter under the
        // "channelId" key.
        Intent intent = new Intent(context, RealPlayActivity.class);
        intent.putExtra("channelName", item.getName());
        intent.putExtra("channelId", item.getUrl());
        context.startActivity(intent);
        // Called after startActivity so that the fade replaces the default transition into the
        // player.
        context.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private View mView;
        private TextView item_title;
        private ImageButton item_play_btn;
        private RelativeLayout item_layout;

        /**
         * Looks up the three child views once per holder, so binding does not search the layout
         * again.
         */
        private RecyclerViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            item_title = (TextView) itemView.findViewById(R.id.item_title);
            item_play_btn = (ImageButton) itemView.findViewById(R.id.item_play_btn);
            item_layout = (RelativeLayout) itemView.findViewById(R.id.item_layout);
        }
    }
}
