/*
 * Backs a RecyclerView list of users that can be checked, and keeps the checked users in a
 * separate selection list so the checks survive row recycling. The hosting activity supplies the
 * users through setList and the starting selection through setDefaultSelected. Each bind sets the
 * row's check box from the selection and tags both the check box and the row with the user. A tap
 * on either toggles that user in the selection, in multiple or single mode as set by setMode, and
 * reports the change to the activity through UserSelector.Callback. getResult hands back the
 * selection list itself.
 */
package com.dortalio.manage.widget.user_selector.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.lorletro.bean.UssUser;
import com.github.lorletro.service.ImageLoader;
import com.github.lorletro.util.ErrorLog;
import com.dortalio.manage.R;
import com.dortalio.manage.common.BaseActivity;
import com.dortalio.manage.widget.user_selector.UserSelector;

import java.util.ArrayList;
import java.util.List;

public class UserAdapter extends RecyclerView.Adapter<UserAdapter.RecyclerViewHolder> implements View.OnClickListener {
    private final String TAG = "UserAdapter";
    private BaseActivity context;
    private List<UssUser> mItems;
    private UserSelector.Callback callback;
    private ImageLoader imageLoader;
    private String tabIndex = "";
    /**
     * Only 1 and 0 have branches in onClick; any other value makes taps change nothing.
     */
    private int mMode = 1; // 1: multiple selection, 0: single selection
    private List<UssUser> mSelectedItems = new ArrayList<>(); //用于标识选中状态

    public UserAdapter(BaseActivity context) {
        this.context = context;
        mItems = new ArrayList<>();
        this.imageLoader = new ImageLoader(context);
        // The activity passed in must implement UserSelector.Callback, or this cast throws
        // ClassCastException when the adapter is built.
        this.callback = (UserSelector.Callback) context;
    }

    public void setList(String tabIndex, List<UssUser> mItems) {
        this.tabIndex = tabIndex;
        // Stores the caller's list object and does not call notifyDataSetChanged, so the caller
        // triggers the refresh, and later edits to that list appear on the next bind.
        this.mItems = mItems;
    }

    public void setMode(int mMode) {
        this.mMode = mMode;
    }

    public void setDefaultSelected(ArrayList<UssUser> mItems) {
        // A null argument becomes a new empty list. notifyDataSetChanged runs only when at least
        // one user is preselected, so visible rows rebind and show their checks.
        this.mSelectedItems = mItems;
        if (mSelectedItems == null)
            mSelectedItems = new ArrayList<>();
        if (mSelectedItems.size() > 0)
            notifyDataSetChanged();
    }

    public List<UssUser> getList() {
        return mItems;
    }

    public List<UssUser> getResult() {
        // Returns the live selection list rather than a snapshot, so it reflects every tap made
        // afterwards.
        return mSelectedItems;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.oa_user_selector_item, parent, false);
        return new RecyclerViewHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        try {
            UssUser mItem = mItems.get(position);
            if (mItem != null) {
                // Holders are reused, so the check state is written on every bind, in both
                // branches; otherwise a recycled row would keep the previous user's tick. The
                // lookup relies on UssUser's equals.
                if (mSelectedItems.contains(mItem)) //缓存选中状态,并完成数据回显
                    holder.mCheck.setChecked(true);
                else
                    holder.mCheck.setChecked(false);

                holder.mIcon.setTag(R.id.app_tag, mItem.getId());
                imageLoader.loadAvatarByUid(mItem.getId(), holder.mIcon);

                holder.mShortName.setVisibility(View.GONE);
                holder.mNameLayout.setVisibility(View.VISIBLE);
                holder.mName.setText(mItem.getName());
                holder.mDesc.setText(mItem.getDepartment());

                // The check box and the row both carry the user under R.id.app_tag, so onClick can
                // read it back from whichever view was tapped.
                holder.mCheck.setTag(R.id.app_tag, mItem);
                holder.mCheck.setOnClickListener(this);
                holder.mLayout.setTag(R.id.app_tag, mItem);
                holder.mLayout.setOnClickListener(this);
            }
        } catch (Exception e) {
            ErrorLog.save(TAG, e, true);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // These are the two views given this listener in onBindViewHolder.
        if (id == R.id.user_selector_check || id == R.id.user_selector_layout) {
            UssUser user = (UssUser) v.getTag(R.id.app_tag);
            if (mMode == 1) {
                // Multiple mode toggles the tapped user: with [A] selected, tapping A leaves []
                // and calls onUserUnselected(A), and tapping B leaves [A, B] and calls
                // onUserSelected(B).
                if (mSelectedItems.contains(user)) {
                    mSelectedItems.remove(user);
                    if (callback != null)
                        callback.onUserUnselected(user);
                } else {
                    mSelectedItems.add(user);
                    if (callback != null)
                        callback.onUserSelected(user);

                }
            } else if (mMode == 0) {
                // Single mode keeps at most one user. With [A] selected, tapping A empties the
                // selection and tapping B replaces it with [B]. onSingleUserSelected receives the
                // tapped user in both cases, even right after a deselect.
                if (mSelectedItems.contains(user)) {
                    mSelectedItems.clear();
                } else {
                    mSelectedItems.clear();
                    mSelectedItems.add(user);
                }
                if (callback != null)
                    callback.onSingleUserSelected(user);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts the list last given to setList, or the empty list created in the constructor.
        return mItems.size();
    }

    /**
     * Looks up each row's views once, when the row is inflated, so binding does not search the
     * layout again.
     */
    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private View mView;
        private ImageView mIcon;
        private TextView mName, mDesc, mShortName;
        private CheckBox mCheck;
        private RelativeLayout mNameLayout;
        private RelativeLayout mLayout;

        private RecyclerViewHolder(View itemView) {
            super(itemView);
            this.mView = itemView;
            this.mCheck = itemView.findViewById(R.id.user_selector_check);
            this.mIcon = itemView.findViewById(R.id.user_selector_icon);
            this.mName = itemView.findViewById(R.id.user_selector_name);
            this.mDesc = itemView.findViewById(R.id.user_selector_name_desc);
            this.mShortName = itemView.findViewById(R.id.user_selector_short_name);
            this.mNameLayout = itemView.findViewById(R.id.user_selector_name_layout);
            this.mLayout = itemView.findViewById(R.id.user_selector_layout);
        }
    }

}
