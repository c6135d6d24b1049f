/*
 * Binds brief rows into list items and routes taps on them. Each bind fills the name, date and
 * title, plus an optional type label and an optional attachment DocView. It also stores the Brief
 * under the R.id.app_tag tag of the icon, name and layout views, all of which use this adapter as
 * click listener. onClick reads that tag back: the icon and name open the author's contact detail,
 * and any other tagged view opens the brief's detail.
 */
package com.dortalio.manage.oa.brief.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.lorletro.util.ErrorLog;
import com.dortalio.manage.R;
import com.dortalio.manage.common.BaseActivity;
import com.dortalio.manage.oa.brief.BriefDetailActivity;
import com.dortalio.manage.oa.contact.ContactDetailActivity;
import com.dortalio.manage.widget.doc_view.DocAdapter;
import com.dortalio.manage.widget.doc_view.DocView;
import com.dortalio.response.FindBriefListResponse;

import java.util.ArrayList;
import java.util.List;

public class BriefRecyclerAdapter
        extends RecyclerView.Adapter<BriefRecyclerAdapter.RecyclerViewHolder>
        implements View.OnClickListener {

    private BaseActivity context;
    /**
     * Holds whatever list setList received; it starts empty, so getItemCount returns 0 until then.
     */
    private List<FindBriefListResponse.Brief> items;

    public BriefRecyclerAdapter(BaseActivity context) {

        this.context = context;
        this.items = new ArrayList<>();
    }

    /**
     * Stores the reference and does not notify, so the caller must call notifyDataSetChanged after
     * changing or replacing the list.
     */
    public void setList(List<FindBriefListResponse.Brief> items) {

        this.items = items;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pm_brief_list_item, parent, false);

        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {

        // Any exception during binding is logged through ErrorLog and swallowed, so one bad row
        // does not stop the list but may stay partly bound.
        try {

            FindBriefListResponse.Brief item = items.get(position);
            if (item == null) {
                return;
            }

            holder.mName.setText(item.getPerson());
            holder.mTime.setText(item.getDocDate());
            holder.mText.setText(item.getTitle());

            String type = item.getDocType();
            // A null or empty type hides the label with GONE so it takes no space; the else branch
            // must set VISIBLE again because holders are recycled.
            if (type == null || type.length() == 0) {
                holder.mKind.setVisibility(View.GONE);
            } else {
                holder.mKind.setText(type);
                holder.mKind.setVisibility(View.VISIBLE);
            }

            // Rows with attachments get a new DocAdapter on every bind; rows without attachments
            // hide the DocView.
            if (item.getDocs() != null && item.getDocs().size() != 0) {
                holder.mDocView.setVisibility(View.VISIBLE);
                DocAdapter docAdapter = new DocAdapter(context, item.getDocs());
                holder.mDocView.setAdapter(docAdapter);
            } else {
                holder.mDocView.setVisibility(View.GONE);
            }

            // The Brief is stored under R.id.app_tag so the one shared onClick can tell which row
            // was tapped.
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

    @Override
    public void onClick(View v) {
        // Dispatch is by view id: the icon and name share the contact branch, and every other id,
        // here the row layout, falls to default.
        switch (v.getId()) {
            case R.id.blog_list_icon:
            case R.id.blog_list_name:
                FindBriefListResponse.Brief item = (FindBriefListResponse.Brief) v.getTag(R.id.app_tag);
                // Tapping an author with no user id does nothing.
                if (item.getUserId() != null && item.getUserId().length() > 0) {
                    Intent intent = new Intent(context, ContactDetailActivity.class);
                    intent.putExtra("Name", item.getPerson());
                    intent.putExtra("UserId", item.getUserId());
                    context.startActivity(intent);
                    context.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                break;
            default:
                FindBriefListResponse.Brief item2 = (FindBriefListResponse.Brief) v.getTag(R.id.app_tag);

                Intent intent = new Intent(context, BriefDetailActivity.class);
                // BriefDetailActivity receives only the brief id, under the extra key "id".
                intent.putExtra("id", item2.getId());
                context.startActivity(intent);
                context.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the row's child views once per inflated item, so binding avoids repeated
     * findViewById calls.
     */
    class RecyclerViewHolder extends RecyclerView.ViewHolder {

        private View mView;

        private ImageView mIcon;
        private TextView mName;
        private TextView mTime;
        private TextView mKind;
        private LinearLayout mLayout;
        private DocView mDocView;
         private TextView mText;


        private RecyclerViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            mIcon = (ImageView) mView.findViewById(R.id.blog_list_icon);
            mName = (TextView) mView.findViewById(R.id.blog_list_name);
            mTime = (TextView) mView.findViewById(R.id.blog_list_time);
            mKind = (TextView) mView.findViewById(R.id.blog_list_kind);
            mLayout = (LinearLayout) mView.findViewById(R.id.blog_list_layout);
            mDocView = (DocView) mView.findViewById(R.id.docView);
            mText = (TextView) mView.findViewById(R.id.blog_list_text);
        }
    }
}
