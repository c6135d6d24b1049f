/*
 * Binds a list of Contracts records to contact rows in a RecyclerView and opens
 * ContactDetailActivity when a row is tapped. Each row shows the name and a subtitle built from
 * job, org and corp, joined by '|'. Binding stores the record as a tag on the row's RelativeLayout
 * and registers the adapter as that layout's click listener. onClick reads the tag back, copies
 * selected fields into Intent extras and starts the detail screen with a fade transition. The list
 * is held by reference, so the getter and setter share it with the caller.
 */
package com.dortalio.manage.oa.contact.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.lorletro.util.ErrorLog;
import com.dortalio.bean.Contracts;
import com.dortalio.manage.R;
import com.dortalio.manage.oa.contact.ContactDetailActivity;

import java.util.ArrayList;

/**
 * A single listener instance serves every row; the tapped record is found through the view tag,
 * not through an adapter position.
 */
public class ContactsListAdapter extends RecyclerView.Adapter<ContactsListAdapter.RecyclerViewHolder> implements View.OnClickListener {
    private static final String TAG = "TaskRecyclerAdapter";

    private Activity activity;
    /**
     * Not copied and never null-checked; getItemCount reads its size on every call, so it must be
     * set to a non-null list.
     */
    private ArrayList<Contracts> contactsList;

    public ContactsListAdapter(Activity activity, ArrayList<Contracts> contactsList){
        this.activity = activity;
        this.contactsList = contactsList;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.office_contacts_list_item, parent, false);
        RecyclerViewHolder vh = new RecyclerViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        try{
            holder.position = position;
            Contracts contracts = contactsList.get(position);
            // A null entry returns before any text, tag or listener is set on the row.
            if(contracts == null)
                return;

            holder.mName.setText(contracts.getName());
            // Only non-empty parts are added, and '|' goes in only when text is already present,
            // so there is no leading or doubled separator. For example, job "J", empty org and
            // corp "C" give "J|C".
            String str = "";
            if(contracts.getJob() != null && contracts.getJob().length() > 0)
                str = contracts.getJob();
            if(contracts.getOrg() != null && contracts.getOrg().length() > 0){
                if(str.length() > 0)
                    str += '|';
                str += contracts.getOrg();
            }
            if(contracts.getCorp() != null && contracts.getCorp().length() > 0){
                if(str.length() > 0)
                    str += '|';
                str += contracts.getCorp();
            }
            holder.mJob.setText(str);
            // Keyed by R.id.app_tag so onClick can get the record straight from the clicked view.
            holder.mRelativeLayout.setTag(R.id.app_tag, contracts);
            holder.mRelativeLayout.setOnClickListener(this);
        }catch (Exception ex){
            // Any exception during binding is logged through ErrorLog.save instead of propagating,
            // so the row may be left partly filled.
            ErrorLog.save(TAG, ex, true);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the row layout registers this listener; the id check ignores clicks from any other
        // view.
        if(v.getId() == R.id.office_contacts_list_item_RelativeLayout){
            Contracts contracts = (Contracts)v.getTag(R.id.app_tag);

            Intent intent = new Intent(activity, ContactDetailActivity.class);
            // Fields go into the intent one by one under these string keys rather than as the
            // whole object.
            intent.putExtra("Id", contracts.getId());
            intent.putExtra("Name", contracts.getName());
            intent.putExtra("Org", contracts.getOrg());
            intent.putExtra("Job", contracts.getJob());
            intent.putExtra("UserId", contracts.getUserId());
            intent.putExtra("Icon", contracts.getIcon());
            intent.putExtra("MobilePhone", contracts.getMobilePhone());

            activity.startActivity(intent);
            // Called right after startActivity so the fade animations apply to this transition.
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    public int getItemCount() {
        return contactsList.size();
    }

    public ArrayList<Contracts> getContactsList() {
        return contactsList;
    }

    public void setContactsList(ArrayList<Contracts> contactsList) {
        // Only swaps the reference; the caller must notify the adapter for the RecyclerView to
        // redraw.
        this.contactsList = contactsList;
    }

    /**
     * Looks up the row's child views once per inflated row so that binding does not repeat
     * findViewById.
     */
    class RecyclerViewHolder extends RecyclerView.ViewHolder{
        private View mView;
        private TextView mName;
        private TextView mJob;
        private ImageView mAvatar;
        private RelativeLayout mRelativeLayout;
        private int position;

        private RecyclerViewHolder(View view) {
            super(view);
            mView = view;
            mName = (TextView) view.findViewById(R.id.office_contacts_list_item_name);
            mJob = (TextView) view.findViewById(R.id.office_contacts_list_item_job);
            mAvatar = (ImageView) view.findViewById(R.id.avatar);
            mRelativeLayout = (RelativeLayout)view.findViewById(R.id.office_contacts_list_item_RelativeLayout);
        }
    }
}
