/*
 * A compound view that inflates a title above a three-column grid and shows one EZ device.
 * setDevice writes the device name into the title and installs a new EZCameraAdapter for that
 * device's cameras, passing the caller's callback through. Both constructors run init first, so
 * the title, the grid and its layout manager exist before setDevice is called.
 */
package com.dortalio.manage.widget.ez_camera;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.dortalio.manage.R;

public class EZCameraView extends LinearLayout {

    private EZCameraAdapter adapter;
    private Context context;
    private TextView title;
    private RecyclerView recyclerView;

    public EZCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public EZCameraView(Context context) {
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
        LayoutInflater.from(context).inflate(R.layout.uss_widget_ez_camera, this);
        this.title = findViewById(R.id.nine_menu_title);
        this.recyclerView = findViewById(R.id.nine_menu_item);
        // Three columns match the adapter padding its list to a multiple of three, so the last
        // grid row has no gaps.
        this.recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
    }

    /**
     * 初始化设备
     *
     * @param deviceInfo
     * @param callback
     */
    public void setDevice(EZDeviceInfo deviceInfo, Callback callback) {
        title.setText(deviceInfo.getDeviceName());
        // A new adapter is built on every call, so the padding and bindings are computed fresh for
        // each device shown.
        adapter = new EZCameraAdapter(context, deviceInfo, callback);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * 回调接口
     */
    public interface Callback {
        /**
         * Receives the device and the tapped camera. The adapter calls it only for cells whose
         * camera has a non-empty name.
         */
        void onMenuClick(EZDeviceInfo camera, EZCameraInfo channel);
    }
}
