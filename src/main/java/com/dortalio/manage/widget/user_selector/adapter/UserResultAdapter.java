/*
 * Shows a list of users as rows with an avatar and a name. When keepOriginal is "0", a tap on a
 * row removes that user from the list and reports the removal to the hosting activity through
 * onUserUnselected of UserSelector.Callback. The activity supplies the list through setList and
 * must implement that callback, because the constructor casts it.
 */
package com.dortalio.manage.widget.user_selector.adapter;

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
import com.dortalio.manage.widget.user_selector.UserSelector;

import java.util.ArrayList;
import java.util.List;

public class UserResultAdapter extends RecyclerView.Adapter<UserResultAdapter.RecyclerViewHolder> implements View.OnClickListener {
    private final String TAG = "UserViewAdapter";
    private BaseActivity context;
    private List<UssUser> mItems;
    private UserSelector.Callback callback;
    private ImageLoader imageLoader;
    /**
     * Only the exact string "0" attaches the remove-on-tap listener in onBindViewHolder; any other
     * value leaves it off.
     */
    private String keepOriginal = "0";

    public UserResultAdapter(BaseActivity context) {
        this.context = context;
        mItems = new ArrayList<>();
        this.imageLoader = new ImageLoader(context);
        this.callback = (UserSelector.Callback) context;
    }

    public void setKeepOriginal(String keepOriginal) {
        this.keepOriginal = keepOriginal;
    }

    public void setList(List<UssUser> mItems) {
        // Keeps the caller's list object, so removals made in onClick change that same list.
        this.mItems = mItems;
    }

    public List<UssUser> getList() {
        return mItems;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.oa_user_selector_result_item, parent, false);
        return new RecyclerViewHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {

        try {
            UssUser user = mItems.get(position);
            if (user != null) {
                holder.mIcon.setTag(R.id.app_tag, user.getId());
                imageLoader.loadAvatarByUid(user.getId(), holder.mIcon);
                holder.mName.setText(user.getName());

                // The row root carries the user, so onClick can tell which user to remove.
                holder.mView.setTag(R.id.app_tag, user);
                if (keepOriginal.equals("0"))
                    holder.mView.setOnClickListener(this);
            }
        } catch (Exception e) {
            ErrorLog.save(TAG, e, true);
        }
    }


    @Override
    public void onClick(View v) {
        // The listener is set on the row root, so a removal happens only when that root view's id
        // is R.id.user_selector_layout.
        if (v.getId() == R.id.user_selector_layout) {
            UssUser user = (UssUser) v.getTag(R.id.app_tag);
            // Removal finds the user through UssUser's equals and shrinks the list object that was
            // passed to setList.
            mItems.remove(user);
            if (callback != null)
                callback.onUserUnselected(user);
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

        private RecyclerViewHolder(View itemView) {
            super(itemView);
            this.mView = itemView;
            this.mIcon = itemView.findViewById(R.id.user_selector_icon);
            this.mName = itemView.findViewById(R.id.user_selector_name);
        }
    }

}
