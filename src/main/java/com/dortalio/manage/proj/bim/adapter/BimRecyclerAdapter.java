/*
 * Binds each Bim from the owner's list to a row view and turns taps into screen changes.
 * onBindViewHolder fills the person, time, model text and kind label, then stores the Bim on the
 * icon, name and layout views under R.id.app_tag with this adapter as their click listener.
 * onClick reads that tag back to decide what to open. setList keeps the caller's list rather than
 * a copy, so the caller must call notifyDataSetChanged after changing it.
 */
package com.dortalio.manage.proj.bim.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.lorletro.util.ErrorLog;
import com.lzy.ninegrid.NineGridView;
import com.dortalio.bean.ItemDTO;
import com.dortalio.manage.R;
import com.dortalio.manage.WebJsActivity;
import com.dortalio.manage.common.BaseActivity;
import com.dortalio.manage.oa.contact.ContactDetailActivity;
import com.dortalio.manage.widget.doc_view.DocView;
import com.dortalio.response.FindBimListResponse.Bim;

import java.util.ArrayList;
import java.util.List;

public class BimRecyclerAdapter extends RecyclerView.Adapter<BimRecyclerAdapter.RecyclerViewHolder> implements View.OnClickListener {
    private BaseActivity context;
    /**
     * Starts as an empty list so getItemCount is valid even before setList is called.
     */
    private List<Bim> items;

    public BimRecyclerAdapter(BaseActivity context) {
        this.context = context;
        items = new ArrayList<>();
    }

    public void setList(List<Bim> items) {
        this.items = items;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pm_bim_list_item, parent, false);
        RecyclerViewHolder viewHolder = new RecyclerViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // Any exception while binding is logged through ErrorLog, and the row keeps whatever it
        // showed before.
        try {
            Bim item = items.get(position);
            if(item == null) return;

            holder.mName.setText(item.getPerson());
            holder.mTime.setText(item.getCreateTime());
            holder.mText1.setText(addString(item.getModelName(), item.getModelVersion()));
            // The kind label is hidden when the type name is null or empty; it is set back to
            // VISIBLE in the other branch because recycled holders may still be hidden.
            if(item.getTypeName() == null || item.getTypeName().length() <= 0) {
                holder.mKind.setVisibility(View.GONE);
            }else {
                holder.mKind.setText(item.getTypeName());
                holder.mKind.setVisibility(View.VISIBLE);
            }

            // The tag carries the bound item to onClick; rebinding a recycled holder replaces it
            // with the new row's item.
            holder.mIcon.setTag(R.id.app_tag, item);
            holder.mIcon.setOnClickListener(this);
            holder.mName.setTag(R.id.app_tag, item);
            holder.mName.setOnClickListener(this);
            holder.mLayout.setTag(R.id.app_tag, item);
            holder.mLayout.setOnClickListener(this);

        } catch (Exception e) {
            ErrorLog.save("TaskRecyclerAdapter", e, true);
        }
    }

    /**
     * Joins the two parts with one space and skips an empty side: ("Tower", "V2") gives "Tower
     * V2", ("", "V2") gives "V2", and two nulls give null.
     */
    private String addString(String s1, String s2) {
        if(s1 == null || s1.length() == 0) {
            return s2;
        }
        if(s2 == null || s2.length() == 0) {
            return s1;
        }
        return s1 + " " + s2;
    }

    @Override
    public void onClick(View view) {
        // Taps on the icon or name take this branch and return early; any other tagged view, here
        // the row layout, falls through to open the model.
        switch (view.getId()) {
            case R.id.blog_list_icon:
            case R.id.blog_list_name:
                ItemDTO item = (ItemDTO) view.getTag(R.id.app_tag);
                if (item.getUserId() != null && item.getUserId().length() > 0) {
                    //查看用户
                    Intent intent = new Intent(context, ContactDetailActivity.class);
                    intent.putExtra("UserId", item.getUserId());
                    context.startActivity(intent);
                    context.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                return;
        }
        // Builds the viewer title the same way as the row text, so the screen title matches the
        // list entry.
        Bim item = (Bim) view.getTag(R.id.app_tag);
        String title = addString(item.getModelName(), item.getModelVersion());

        Intent intent = new Intent(context, WebJsActivity.class);
        intent.putExtra("url", item.getUrl());
        intent.putExtra("title", title);
        context.startActivity(intent);
        context.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

    }

    @Override
    public int getItemCount() {
        // The count follows the shared list's current size, so it must change only on the UI
        // thread before a notify call.
        return items.size();
    }


    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private View mView;
        private ImageView mIcon;
        private TextView mName;
        private TextView mTime;
        private TextView mText1;
        private LinearLayout mLayout;
        private NineGridView mNineGrid;
        private DocView mDocView;
        private TextView mKind;

        /**
         * Looks up the child views once per inflated row so that binding does not repeat
         * findViewById.
         */
        private RecyclerViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            mIcon = (ImageView) itemView.findViewById(R.id.blog_list_icon);
            mName = (TextView) itemView.findViewById(R.id.blog_list_name);
            mTime = (TextView) itemView.findViewById(R.id.blog_list_time);
            mKind = (TextView) itemView.findViewById(R.id.blog_list_kind);
            mLayout = (LinearLayout) itemView.findViewById(R.id.blog_list_layout);
            mNineGrid = (NineGridView) itemView.findViewById(R.id.nineGrid);
            mDocView = (DocView) itemView.findViewById(R.id.docView);
            mText1 = (TextView) itemView.findViewById(R.id.blog_list_text1);

        }

    }
}
