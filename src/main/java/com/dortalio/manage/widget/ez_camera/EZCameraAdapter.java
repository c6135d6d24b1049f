/*
 * Shows the cameras of one EZ device as grid cells. The list is padded with empty EZCameraInfo
 * placeholders to a multiple of three, so the last row of a three-column grid is full. Binding a
 * real camera sets its title and shows its icon and play button. It then starts an AsyncTask that
 * captures a snapshot through EZOpenSDK off the main thread and loads the returned address into
 * the icon with Glide. Tapping the cell or the play button passes the device and the camera to
 * EZCameraView.Callback. The context is cast to Activity to check isDestroyed, so it must be an
 * Activity.
 */
package com.dortalio.manage.widget.ez_camera;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.lorletro.util.ErrorLog;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.dortalio.manage.R;

import java.util.List;

public class EZCameraAdapter extends RecyclerView.Adapter<EZCameraAdapter.RecyclerViewHolder> implements View.OnClickListener {

    //填充数据
    private List<EZCameraInfo> menusList;
    private Context context;
    private EZCameraView.Callback callback;
    private EZDeviceInfo deviceInfo;

    public EZCameraAdapter(Context context, EZDeviceInfo deviceInfo, EZCameraView.Callback callback) {
        this.context = context;
        this.callback = callback;
        this.deviceInfo = deviceInfo;
        this.menusList = deviceInfo.getCameraInfoList();
        // With 7 cameras, 7 % 3 = 1 and count = 2, giving 9 cells. With 6 cameras, or with none,
        // count is 3 and nothing is added. The placeholders are appended to the list obtained from
        // getCameraInfoList.
        int count = 3 - this.menusList.size() % 3;
        if (count < 3) {
            for (int i = 0; i < count; i++) {
                this.menusList.add(new EZCameraInfo());
            }
        }
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).
                inflate(R.layout.uss_widget_ez_camera_item, parent, false);
        RecyclerViewHolder viewHolder = new RecyclerViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        try {
            EZCameraInfo ussMenu = menusList.get(position);
            if (ussMenu == null) return;
            // Placeholder cells are recognised by an empty serial. They get a blank title, hidden
            // icon and play button, and a bottom-line background, and binding stops before any
            // tag, listener or capture is set up.
            if (ussMenu.getDeviceSerial() == null || ussMenu.getDeviceSerial().length() == 0) {
                holder.mTitle.setText("");
                holder.mIcon.setVisibility(View.INVISIBLE);
                holder.mPlay.setVisibility(View.INVISIBLE);
                holder.mLayout.setBackgroundResource(R.drawable.nav_bottom_line_shape);
                return;
            }

            // Only the part before the first "@" is shown, so a camera named "Gate@North" is
            // titled "Gate".
            if (ussMenu.getCameraName().contains("@")) {
                String[] arrays = ussMenu.getCameraName().split("@");
                holder.mTitle.setText(arrays[0]);
            } else {
                holder.mTitle.setText(ussMenu.getCameraName());
            }
            holder.mIcon.setVisibility(View.VISIBLE);
            holder.mPlay.setVisibility(View.VISIBLE);

            holder.mPlay.setTag(R.id.app_tag, ussMenu);
            holder.mPlay.setOnClickListener(this);

            holder.mLayout.setTag(R.id.app_tag, ussMenu);
            holder.mLayout.setOnClickListener(this);

            // Each bind of a real camera starts its own capture task, so scrolling rows back into
            // view captures again.
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... voids) {
                    try {
                        // Skips the SDK call once the activity is gone. A null result then makes
                        // onPostExecute return early.
                        if (context == null || ((Activity) context).isDestroyed()) {
                            return null;
                        } else {
                            // Returns the snapshot's address, which onPostExecute hands to Glide.
                            return EZOpenSDK.getInstance().captureCamera(ussMenu.getDeviceSerial(), ussMenu.getCameraNo());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    // A null or empty result leaves the icon as it was.
                    if (s == null || s.length() <= 0) return;
                    RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
                    // Checked again because the activity can be destroyed while the capture runs,
                    // and Glide refuses to start a load for a destroyed activity.
                    if (context == null || ((Activity) context).isDestroyed()) {
                        return;
                    } else {
                        Glide.with(context).load(s).apply(options).into(holder.mIcon);
                    }
                }
            }.execute();
        } catch (Exception e) {
            ErrorLog.save("TaskRecyclerAdapter", e, true);
        }
    }

    @Override
    public void onClick(View v) {
        EZCameraInfo ussMenu = (EZCameraInfo) v.getTag(R.id.app_tag);
        // Clicks are ignored unless the tagged camera has a non-empty name. Placeholder cells
        // never get a tag set during their own binding.
        if (callback != null && ussMenu != null && ussMenu.getCameraName() != null && ussMenu.getCameraName().length() > 0) {
            callback.onMenuClick(deviceInfo, ussMenu);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the padded list, so the grid always has a multiple of three cells whenever any
        // padding applied.
        return menusList.size();
    }


    /**
     * 内部类，绑定控件
     */
    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIcon;
        private ImageButton mPlay;
        private TextView mTitle;
        private RelativeLayout mLayout;

        private RecyclerViewHolder(View view) {
            super(view);
            mIcon = view.findViewById(R.id.item_icon);
            mPlay = view.findViewById(R.id.item_play_btn);
            mTitle = view.findViewById(R.id.item_title);
            mLayout = view.findViewById(R.id.item_layout);
        }
    }
}
