/*
 * Binds each task to a row showing its creator, status, title, type name and creation time, and
 * turns taps on a row into navigation. At bind time the task is stored as a tag on the icon, the
 * name and the row layout. The single onClick reads that tag back: the icon or the name opens the
 * creator's contact page, and any other tapped view routes to the task itself through RouteUtils.
 */
package com.dortalio.manage.oa.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.lorletro.bean.UssMenu;
import com.github.lorletro.util.ErrorLog;
import com.dortalio.manage.R;
import com.dortalio.manage.apkservice.RouteUtils;
import com.dortalio.manage.common.BaseActivity;
import com.dortalio.manage.oa.contact.ContactDetailActivity;
import com.dortalio.response.TaskFindListResponse;

import java.util.ArrayList;
import java.util.List;

public class TaskRecyclerAdapter extends RecyclerView.Adapter<TaskRecyclerAdapter.RecyclerViewHolder> implements View.OnClickListener {
    /**
     * Holds whatever list setList was last given; TaskListActivity passes its own dataList, so
     * rows it appends show up after notifyDataSetChanged.
     */
    private List<TaskFindListResponse.Task> items;
    private BaseActivity context;

    public TaskRecyclerAdapter(BaseActivity context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    /**
     * Stores the reference without copying it; callers must notify the adapter after changing the
     * list.
     */
    public void setList(List<TaskFindListResponse.Task> list) {
        this.items = list;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView;
        mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.oa_main_message_item, parent, false);
        RecyclerViewHolder recyclerViewHolder = new RecyclerViewHolder(mView);
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // A failure while binding one row is caught and logged through ErrorLog, so one bad task
        // does not stop the rest of the list from binding.
        try {
            TaskFindListResponse.Task model = items.get(position);
            if (model == null) {
                return;
            }

            holder.mName.setText(model.getCreatorPerson());
            holder.mStatus.setText(model.getStatus());
            holder.mContent.setText(model.getTitle());
            holder.mKind.setText(model.getTypeName());
            holder.mTime.setText(model.getCreateTime());

            // onClick reads the task back under the same key, R.id.app_tag. Setting a listener on
            // all three views means a tap anywhere on the row is handled.
            holder.mIcon.setTag(R.id.app_tag, model);
            holder.mIcon.setOnClickListener(this);

            holder.mName.setTag(R.id.app_tag, model);
            holder.mName.setOnClickListener(this);

            holder.mLayout.setTag(R.id.app_tag, model);
            holder.mLayout.setOnClickListener(this);
        } catch (Exception e) {
            ErrorLog.save("TaskRecyclerAdapter", e, true);
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatch is by view id, so the icon and the name share one case and any other view, here
        // the row layout, falls to default.
        switch (view.getId()) {
            case R.id.blog_list_name:
            case R.id.blog_list_icon: {
                TaskFindListResponse.Task model = (TaskFindListResponse.Task) view.getTag(R.id.app_tag);

                // Passes the creator's name and id as the "Name" and "Id" extras, then fades
                // between the two screens.
                Intent intentContact = new Intent(context, ContactDetailActivity.class);
                intentContact.putExtra("Name", model.getCreatorPerson());
                intentContact.putExtra("Id", model.getCreatorPersonId());
                context.startActivity(intentContact);
                context.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                break;
            }
            default: {
                TaskFindListResponse.Task model = (TaskFindListResponse.Task) view.getTag(R.id.app_tag);

                // RouteUtils takes a UssMenu, so the task's target, url, type code and id are
                // copied into one.
                UssMenu menu = new UssMenu();
                menu.setTarget(model.getTarget());
                menu.setUrl(model.getUrl());
                menu.setCode(model.getTypeCode());
                menu.setId(model.getId());

                RouteUtils.route(context, menu);
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up each child view once, when the row is created, so binding only sets text and tags.
     */
    class RecyclerViewHolder extends RecyclerView.ViewHolder {

        private View mView;
        private ImageView mIcon;
        private TextView mName;
        private TextView mTime;
        private TextView mStatus;
        private TextView mContent;
        private TextView mKind;
        private LinearLayout mLayout;

        private RecyclerViewHolder(View itemView) {
            super(itemView);
            mView = itemView;

            mIcon = (ImageView) itemView.findViewById(R.id.blog_list_icon);
            mName = (TextView) itemView.findViewById(R.id.blog_list_name);
            mTime = (TextView) itemView.findViewById(R.id.blog_list_time);
            mStatus = (TextView) itemView.findViewById(R.id.blog_list_status);
            mContent = (TextView) itemView.findViewById(R.id.blog_list_text);
            mKind = (TextView) itemView.findViewById(R.id.blog_list_kind);
            mLayout = (LinearLayout) itemView.findViewById(R.id.blog_list_layout);
        }
    }
}
