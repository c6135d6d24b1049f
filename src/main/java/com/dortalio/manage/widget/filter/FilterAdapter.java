/*
 * A RecyclerView adapter that shows FilterBean entries as CheckedTextView chips and keeps one
 * chosen bean. Binding copies each bean's checked flag and name onto its chip, colours it, and
 * records a checked bean in oldCheckBean. A click unchecks the recorded bean, checks the clicked
 * one, rebinds every row and then reports the choice to the listener. getCheckBean returns the
 * recorded bean, or scans the list when no bean has been recorded yet.
 */
package com.dortalio.manage.widget.filter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.dortalio.manage.R;

import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<FilterBean> data;
    /**
     * The bean last seen checked, set either during binding or by a click. It is shared by
     * onBindViewHolder, the click handler and getCheckBean.
     */
    private FilterBean oldCheckBean;
    private OnCheckListener listener;

    public FilterAdapter(Context context, List<FilterBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LabelViewHolder(LayoutInflater.from(context).inflate(R.layout.uss_widget_filter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FilterBean itemBean = getData(position);
        // The cast requires the root of the inflated item layout to be a CheckedTextView.
        final CheckedTextView view = (CheckedTextView) ((LabelViewHolder) holder).itemView;
        view.setChecked(itemBean.isChecked());
        view.setText(itemBean.getName());
        // The click handler reads the bean from this tag, so it gets the bean the view is bound to
        // at click time rather than one captured for a position the holder may since have been
        // rebound to.
        view.setTag(itemBean);
        if (itemBean.isChecked()) {
            // If several beans are checked, the one bound last is recorded.
            oldCheckBean = itemBean;
            view.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        } else {
            view.setTextColor(ContextCompat.getColor(context, R.color.label));
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilterBean checkBean = (FilterBean) v.getTag();
                // The identity check keeps a second click on the same chip from unchecking it.
                if (oldCheckBean != null && oldCheckBean != checkBean) oldCheckBean.setChecked(false);
                checkBean.setChecked(true);
                oldCheckBean = checkBean;
                // A full rebind refreshes both the old and the new chip's checked state and
                // colour.
                notifyDataSetChanged();

                if (listener != null) listener.onChargeCheck(checkBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public FilterBean getData(int position) {
        return data.get(position);
    }

    public void setOnCheckListener(OnCheckListener listener) {
        this.listener = listener;
    }

    public interface OnCheckListener {
        void onChargeCheck(FilterBean bean);
    }

    public FilterBean getCheckBean() {
        // Before the chips are first bound, the checked one is the bean created checked.
        if (oldCheckBean == null) {
            for (FilterBean bean : data) {
                // There is no break, so when several beans are checked the last one in the list is
                // kept.
                if (bean.isChecked()) oldCheckBean = bean;
            }
        }
        return oldCheckBean;
    }

    class LabelViewHolder extends RecyclerView.ViewHolder {
        public LabelViewHolder(View itemView) {
            super(itemView);
        }
    }
}
