/*
 * Shows each video item as a grid cell with a title and a live preview, and opens the full stream
 * when the cell or its play button is tapped. The activity sets the platform, PTZ flag, app key,
 * token and app id through setters before binding. onClick gets the item back from the clicked
 * view's tag. For the Ezviz platform it builds a UssMenu and routes it through RouteUtils. For
 * other platforms it prefers the RTMP URL, falls back to the plain URL, and launches
 * PLVideoTextureActivity.
 */
package com.dortalio.manage.proj.videogo.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.lorletro.bean.UssMenu;
import com.github.lorletro.util.ErrorLog;
import com.github.lorletro.util.ToastUtils;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.pili.pldroid.playerdemo.PLVideoTextureActivity;
import com.dortalio.manage.R;
import com.dortalio.manage.apkservice.RouteUtils;
import com.dortalio.manage.common.BaseActivity;
import com.dortalio.response.VideoFindListResponse;
import com.dortalio.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoRecyclerAdapter extends RecyclerView.Adapter<VideoRecyclerAdapter.RecyclerViewHolder> implements View.OnClickListener {
    private final String TAG = "VideoRecyclerAdapter";

    private BaseActivity context;
    private List<VideoFindListResponse.Item> items;
    private String authPTZ;
    private String openPlat;
    private String appKey;
    private String accessToken;
    private String appId;

    /**
     * Every holder this adapter creates is recorded here, and the list only grows.
     */
    private List<RecyclerViewHolder> holders = new ArrayList<>();

    public VideoRecyclerAdapter(BaseActivity context) {
        this.context = context;
        this.items = new ArrayList<VideoFindListResponse.Item>();
    }

    public void setList(List<VideoFindListResponse.Item> list) {
        this.items = list;
    }

    /**
     * 创建 ViewHolder
     */
    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pm_video_list_item, parent, false);
        RecyclerViewHolder holder = new RecyclerViewHolder(itemView);
        this.holders.add(holder);
        return holder;
    }

    /**
     * 绑定 ViewHolder
     */
    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, int position) {
        try {
            VideoFindListResponse.Item item = items.get(position);
            if (item == null) {
                return;
            }

            holder.item_title.setText(item.getName());
            // The item is stored under R.id.app_tag on both clickable views, so onClick can
            // recover it without knowing a row position.
            holder.item_play_btn.setTag(R.id.app_tag, item);
            holder.item_play_btn.setOnClickListener(this);
            holder.item_layout.setTag(R.id.app_tag, item);
            // The adapter itself handles clicks for every row, dispatching through the stored tag.
            holder.item_layout.setOnClickListener(this);

            // Clears any image left from the row's previous item before the new one is shown.
            holder.mIcon.setImageDrawable(null);
            holder.mIcon.setTag(R.id.app_tag, item);

            // Each bind, including rebinds from notifyDataSetChanged, starts playback again from
            // the item's URL.
            holder.mVideoView.setVideoPath(item.getUrl());
            holder.mVideoView.start();
            holder.mVideoView.setOnInfoListener(new PLOnInfoListener() {

                @Override
                public void onInfo(int what, int extra) {
                    // Playback is stopped when the player reports info code 3; any other code is
                    // ignored.
                    if (what == 3) {
                        holder.mVideoView.stopPlayback();
                    }
                }
            });

        } catch (Exception e) {
            ErrorLog.save("TaskRecyclerAdapter", e, true);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag was set in onBindViewHolder, and both the layout and the play button carry the
        // same item.
        VideoFindListResponse.Item itemData = (VideoFindListResponse.Item) v.getTag(R.id.app_tag);

        if ("萤石云".equals(this.openPlat)) {
            // The channel string must be numeric; otherwise Integer.valueOf throws
            // NumberFormatException, which is not caught here.
            Integer cameraNo = Integer.valueOf(itemData.getChannel());

            UssMenu menu = new UssMenu();
            menu.setTarget("native");
            menu.setCode("open.video");
            menu.setPlatform(this.openPlat);
            // The menu's app id is filled from appKey, not from appId.
            menu.setAppId(this.appKey);
            menu.setAccessToken(this.accessToken);

            menu.setDeviceSerial(itemData.getCode());
            menu.setCameraNo(cameraNo);
            menu.setAuthPTZ(this.authPTZ);

            RouteUtils.route(context, menu);

        } else {

            // If the RTMP URL is empty the plain URL is used, for example an item with only a
            // plain URL plays that. If both are empty a toast is shown and nothing opens.
            String videoPath = itemData.getRtmpUrl();
            if (StringUtils.isEmpty(videoPath)) {
                videoPath = itemData.getUrl();
            }
            if (StringUtils.isEmpty(videoPath)) {
                ToastUtils.show(context, "视频地址不能为空");
                return;
            }

            Intent intent = new Intent(context, PLVideoTextureActivity.class);
            intent.putExtra("name", itemData.getName());
            intent.putExtra("videoPath", videoPath);
            // appId and the item code are passed on so the player screen can identify the source.
            intent.putExtra("appId", appId);
            intent.putExtra("code", itemData.getCode());

            intent.putExtra("openPlat", this.openPlat);
            context.startActivity(intent);
            context.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    public int getItemCount() {
        // The constructor's empty list keeps this at zero before setList is called.
        return items.size();
    }

    public String getOpenPlat() {
        return openPlat;
    }

    public void setOpenPlat(String openPlat) {
        this.openPlat = openPlat;
    }

    public String getAuthPTZ() {
        return authPTZ;
    }

    public void setAuthPTZ(String authPTZ) {
        this.authPTZ = authPTZ;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {

        private ImageView mIcon;
        private TextView item_title;
        private ImageButton item_play_btn;
        private RelativeLayout item_layout;
        private PLVideoTextureView mVideoView;

        private RecyclerViewHolder(View itemView) {
            super(itemView);
            mIcon = (ImageView) itemView.findViewById(R.id.item_icon);
            item_title = (TextView) itemView.findViewById(R.id.item_title);
            item_play_btn = (ImageButton) itemView.findViewById(R.id.item_play_btn);
            item_layout = (RelativeLayout) itemView.findViewById(R.id.item_layout);
            mVideoView = (PLVideoTextureView) itemView.findViewById(R.id.item_video);
        }
    }
}
