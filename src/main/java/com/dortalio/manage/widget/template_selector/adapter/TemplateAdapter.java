/*
 * Binds each template's name and path to a row and turns a row tap into a callback. The template
 * is stored as a tag on the row's layout at bind time, and the adapter itself, as the one click
 * listener shared by every row, reads it back when a row is tapped.
 */
package com.dortalio.manage.widget.template_selector.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortalio.manage.R;
import com.dortalio.manage.common.BaseActivity;
import com.dortalio.manage.widget.template_selector.TemplateSelector;
import com.dortalio.response.FindTemplateListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the template selector; a tap hands the row's template to the hosting activity, which
 * implements TemplateSelector.Callback.
 */
public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.RecyclerViewHolder> implements View.OnClickListener {
    private TemplateSelector.Callback callback;
    private List<FindTemplateListResponse.Template> mItems;

    public TemplateAdapter(BaseActivity context) {
        mItems = new ArrayList<>();
        // The cast throws ClassCastException unless the activity passed in implements
        // TemplateSelector.Callback.
        callback = (TemplateSelector.Callback) context;
    }

    public void setList(List<FindTemplateListResponse.Template> list) {
        // Keeps the caller's list by reference, replacing the empty one made in the constructor,
        // so the caller's later changes show once notifyDataSetChanged() is called.
        mItems = list;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.uss_widget_template_selector_item, viewGroup, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int i) {
        FindTemplateListResponse.Template item = mItems.get(i);
        holder.mName.setText(item.getName());
        holder.mPath.setText(item.getPath());
        // The tag is rewritten on every bind, so a recycled row reports the template it shows now,
        // not the one it first held.
        holder.mLayout.setTag(R.id.app_tag, item);
        holder.mLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Reads back the template stored under R.id.app_tag when the row was bound.
        FindTemplateListResponse.Template item = (FindTemplateListResponse.Template) view.getTag(R.id.app_tag);
        callback.onSingleSelected(item);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private TextView mName;
        private TextView mPath;
        private LinearLayout mLayout;

        private RecyclerViewHolder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.template_selector_name);
            mPath = (TextView) itemView.findViewById(R.id.template_selector_path);
            mLayout = (LinearLayout) itemView.findViewById(R.id.template_selector_layout);
        }
    }
}
