/*
 * Shows progress tasks in a RecyclerView, one row per task with its WBS code, name and date range,
 * and turns a tap on a row into a single-selection callback. The hosting activity doubles as that
 * callback, so the constructor casts it. Each bound row stores its Task as a view tag, and onClick
 * reads the tag back before forwarding the task.
 */
package com.dortalio.manage.widget.progress_task_selector.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.lorletro.util.ErrorLog;
import com.dortalio.manage.R;
import com.dortalio.manage.common.BaseActivity;
import com.dortalio.manage.widget.progress_task_selector.TaskSelector;
import com.dortalio.response.FindProjProgressTaskListResponse;
import com.dortalio.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.RecyclerViewHolder> implements View.OnClickListener {
    private final String TAG = "ContAdapter";
    private BaseActivity context;
    private TaskSelector.Callback callback;
    private List<FindProjProgressTaskListResponse.Task> mItems;
    private List<FindProjProgressTaskListResponse.Task> mSelectedItems = new ArrayList<>();

    public TaskAdapter(BaseActivity context) {
        this.context = context;
        mItems = new ArrayList<>();
        // The activity passed in must implement TaskSelector.Callback; otherwise this cast throws
        // ClassCastException while the adapter is being built.
        callback = (TaskSelector.Callback) context;
    }

    /**
     * Replaces the backing list without notifying the RecyclerView, so callers must call
     * notifyDataSetChanged afterwards. The list must not be null because getItemCount reads its
     * size.
     */
    public void setList(List<FindProjProgressTaskListResponse.Task> list) {
        mItems = list;
    }

    public List<FindProjProgressTaskListResponse.Task> getList() {
        return mItems;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.uss_widget_progress_task_selector_item, viewGroup, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder recyclerViewHolder, int i) {
        // Any exception thrown while binding is logged through ErrorLog instead of crashing the
        // list, and the row keeps whatever text it held before.
        try {
            FindProjProgressTaskListResponse.Task item = mItems.get(i);
            if (item != null) {
                recyclerViewHolder.mWbs.setText(item.getWbs());
                recyclerViewHolder.mName.setText(item.getName());
                String date = StringUtils.join(item.getStartDate(), item.getEndDate(), " - ");
                recyclerViewHolder.mDesc.setText(date);
                // One listener instance serves every row, so the tag is the only way onClick
                // learns which Task the tapped row shows; rebinding a recycled row overwrites the
                // tag.
                recyclerViewHolder.mLayout.setTag(R.id.app_tag, item);
                recyclerViewHolder.mLayout.setOnClickListener(this);
            }
        } catch (Exception e) {
            ErrorLog.save(TAG, e, true);
        }
    }

    @Override
    public void onClick(View view) {
        // Reads back the Task stored during binding and hands it to the host, which decides what a
        // selection means.
        FindProjProgressTaskListResponse.Task task = (FindProjProgressTaskListResponse.Task) view.getTag(R.id.app_tag);
        if (callback != null) {
            callback.onSingleSelected(task);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private TextView mWbs;
        private TextView mName;
        private TextView mDesc;
        private RelativeLayout mLayout;
        private View mView;

        private RecyclerViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            mWbs = (TextView) itemView.findViewById(R.id.task_selector_wbs);
            mName = (TextView) itemView.findViewById(R.id.task_selector_name);
            mDesc = (TextView) itemView.findViewById(R.id.task_selector_name_desc);
            mLayout = (RelativeLayout) itemView.findViewById(R.id.task_selector_layout);
        }
    }
}
