/*
 * Binds a list of Ezviz devices to recycler rows, each row holding an EZCameraView that receives
 * its device and the menu callback given to the constructor. The constructor starts with an empty
 * list so getItemCount works before setList is called. setList keeps the caller's list reference,
 * and the caller must trigger the refresh itself. Binding errors are logged instead of being
 * thrown.
 */
package com.dortalio.manage.proj.videogo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.lorletro.util.ErrorLog;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.dortalio.manage.R;
import com.dortalio.manage.common.BaseActivity;
import com.dortalio.manage.widget.ez_camera.EZCameraView;

import java.util.ArrayList;
import java.util.List;

public class EZCameraRecyclerAdapter extends RecyclerView.Adapter<EZCameraRecyclerAdapter.RecyclerViewHolder> {

    private BaseActivity context;
    private List<EZDeviceInfo> items;
    private boolean singleProject;
    private EZCameraView.Callback callback;

    public EZCameraRecyclerAdapter(BaseActivity context, boolean singleProject, EZCameraView.Callback callback) {
        this.context = context;
        this.items = new ArrayList<EZDeviceInfo>();
        this.singleProject = singleProject;
        this.callback = callback;
    }

    /**
     * Only swaps the reference; rows change only after the caller calls a notify method.
     */
    public void setList(List<EZDeviceInfo> list) {
        this.items = list;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ez_camera_list_item, parent, false);
        return new RecyclerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // Any exception while binding is logged under a fixed tag, so one bad row does not stop
        // the others from binding.
        try {
            EZDeviceInfo item = items.get(position);
            // A null entry returns early, so a recycled row keeps showing the device it had
            // before.
            if (item == null) {
                return;
            }
            holder.mLayout.setDevice(item, this.callback);

        } catch (Exception e) {
            ErrorLog.save("TaskRecyclerAdapter", e, true);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {

        private View mView;
        private EZCameraView mLayout;

        private RecyclerViewHolder(View itemView) {
            super(itemView);
            mView = itemView;

            // The camera view is looked up once per inflated row and reused on every bind.
            mLayout = (EZCameraView) itemView.findViewById(R.id.ez_camera_layout);
        }
    }
}
