/*
 * Shows a list of UssUser entries in a RecyclerView, one inflated row per user with an avatar
 * loaded by user id and the user's name. Callers swap the whole list with setList and read it back
 * with getList. One shared click listener, if one has been set, is attached to each row view as
 * the row is bound.
 */
package com.dortalio.manage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.lorletro.bean.UssUser;
import com.github.lorletro.service.ImageLoader;
import com.github.lorletro.util.ErrorLog;
import com.dortalio.manage.R;
import com.dortalio.manage.common.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class UserViewAdapter extends RecyclerView.Adapter<UserViewAdapter.RecyclerViewHolder> implements View.OnClickListener {

    private final String TAG = "UserViewAdapter";
    private BaseActivity context;
    /**
     * Starts as an empty list, so getItemCount is 0 before setList is called. setList must not be
     * given null, because getItemCount calls size() on it without a guard.
     */
    private List<UssUser> mItems;
    private ImageLoader imageLoader;
    private View.OnClickListener mOnClickListener;

    public UserViewAdapter(BaseActivity context) {
        this.context = context;
        mItems = new ArrayList<>();
        imageLoader = new ImageLoader(context);

    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.oa_user_selector_result_item, parent, false);
        RecyclerViewHolder recyclerViewHolder = new RecyclerViewHolder(view);
        return recyclerViewHolder;
    }

    public void setList(List<UssUser> itemList) {
        // Only the reference is replaced. The adapter sends no change notification here, so the
        // RecyclerView redraws only when something else tells it to.
        mItems = itemList;
    }

    public List<UssUser> getList() {
        return mItems;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        try {
            // A null entry is skipped, so a recycled row keeps whatever it showed before.
            UssUser item = mItems.get(position);
            if (item != null) {
                // The user id is stored on the icon under R.id.app_tag before the avatar load is
                // started for that same view.
                holder.mIcon.setTag(R.id.app_tag, item.getId());
                imageLoader.loadAvatarByUid(item.getId(), holder.mIcon);
                holder.mName.setText(item.getName());
                // Rows bound before setOnClickListener was called get no listener until they are
                // bound again.
                if (mOnClickListener != null) {
                    holder.mView.setOnClickListener(mOnClickListener);
                }
            }
        } catch (Exception e) {
            // Any exception during binding, such as an out-of-range position after the list
            // shrank, is logged here and not rethrown. The row is left as it was.
            ErrorLog.save(TAG, e, true);
        }

    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private View mView;
        private ImageView mIcon;
        private TextView mName;

        private RecyclerViewHolder(View v) {
            super(v);
            mView = v;
            mIcon = (ImageView) v.findViewById(R.id.user_selector_icon);
            mName = (TextView) v.findViewById(R.id.user_selector_name);
        }

    }

    @Override
    public void onClick(View view) {

    }
}
