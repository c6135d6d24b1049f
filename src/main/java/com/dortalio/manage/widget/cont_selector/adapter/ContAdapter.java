/*
 * Feeds a RecyclerView with contract results. Each row shows the second party and, when one is
 * present, the second-party charge after a label. Tapping a row passes that row's ContResult to
 * the hosting activity through ContSelector.Callback. The constructor casts the activity to that
 * callback, so the BaseActivity passed in must implement it.
 */
package com.dortalio.manage.widget.cont_selector.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.lorletro.util.ErrorLog;
import com.dortalio.manage.R;
import com.dortalio.manage.common.BaseActivity;
import com.dortalio.manage.widget.cont_selector.ContSelector;
import com.dortalio.response.FindSupplyContractListResponse.ContResult;

import java.util.ArrayList;
import java.util.List;

public class ContAdapter extends RecyclerView.Adapter<ContAdapter.RecyclerViewHolder> implements View.OnClickListener {
    private final String TAG = "ContAdapter";

    //填充数据
    private List<ContResult> mItems;
    private List<ContResult> mSelectedItems = new ArrayList<>();

    //适配器I/O全局
    private BaseActivity context;
    //事件回调
    private ContSelector.Callback callback;

    /**
     * Keeps the caller's list reference and does not notify the RecyclerView, so the caller must
     * refresh the view after swapping lists. The list must not be null, because getItemCount reads
     * its size.
     */
    public void setList(List<ContResult> mItems) {
        this.mItems = mItems;
    }

    public List<ContResult> getList() {
        return mItems;
    }

    public ContAdapter(BaseActivity context) {
        this.context = context;
        this.mItems = new ArrayList<>();
        // Throws ClassCastException at construction if the activity does not implement
        // ContSelector.Callback.
        this.callback = (ContSelector.Callback) context;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Context mContext = parent.getContext();
        // attachToRoot is false because RecyclerView attaches each row itself; the parent is
        // passed only so the row's layout params are resolved.
        View view = LayoutInflater.from(mContext).inflate(R.layout.oa_proj_selector_item, parent, false);
        RecyclerViewHolder viewHolder = new RecyclerViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        try {
            ContResult item = mItems.get(position);
            if (item == null) return;
            holder.mName.setText(item.getSecondParty());
            // A null or empty charge clears the description, so a recycled row never keeps the
            // previous contract's text.
            if (item.getSecondCharge() != null && item.getSecondCharge().length() > 0) {
                holder.mDesc.setText("项目经理：" + item.getSecondCharge());
            } else {
                holder.mDesc.setText("");
            }
            //赋对象，取用对象
            holder.mLayout.setTag(R.id.app_tag, item);
            //设置点击事件
            holder.mLayout.setOnClickListener(this);
        } catch (Exception e) {
            // A failure while binding is logged instead of crashing the list, and the row keeps
            // whatever it showed before.
            ErrorLog.save(TAG, e, true);
        }
    }

    /**
     * 点击事件处理
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // The tag was stored in onBindViewHolder, so the clicked row's contract is read back
        // without any position lookup.
        ContResult item = (ContResult) v.getTag(R.id.app_tag);
        if (callback != null) {
            callback.onSingleSelected(item);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }


    /**
     * 内部类，绑定控件
     */
    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private View mView;
        private TextView mName, mDesc;
        private RelativeLayout mLayout;

        private RecyclerViewHolder(View view) {
            super(view);
            mView = view;
            mName = view.findViewById(R.id.proj_selector_name);
            mDesc = view.findViewById(R.id.proj_selector_name_desc);

            mLayout = view.findViewById(R.id.proj_selector_layout);
        }
    }
}
