/*
 * Binds a list of brief submissions into RecyclerView rows, each showing the person, the date, an
 * optional type label and two optional text sections that are shown or hidden with their labels.
 * Each brief is stored as a tag on the row's icon, name and layout views, and the adapter itself
 * is their click listener, so onClick reads the brief back from whichever view was tapped. Tapping
 * the icon or name opens ContactDetailActivity for that person when the brief carries a user id.
 * setList replaces the backing list without notifying, so the caller must trigger a refresh
 * afterwards.
 */
package com.dortalio.manage.oa.brief_submit.adapter;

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
import com.dortalio.manage.oa.contact.ContactDetailActivity;
import com.dortalio.manage.widget.doc_view.DocView;
import com.dortalio.response.FindBriefSubmitListResponse;

import java.util.ArrayList;
import java.util.List;

public class BriefSubmitRecyclerAdapter extends RecyclerView.Adapter<BriefSubmitRecyclerAdapter.RecyclerViewHolder> implements View.OnClickListener {
    /**
     * Hosting activity, used to start the contact screen and apply its fade transition.
     */
    private BaseActivity context;
    /**
     * Starts empty so getItemCount returns 0 before setList is called; after setList it is the
     * caller's own list object, not a copy.
     */
    private List<FindBriefSubmitListResponse.Brief> items;

    public BriefSubmitRecyclerAdapter(BaseActivity context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    /**
     * Does not call notifyDataSetChanged. The list must not be null, since getItemCount calls size
     * on it.
     */
    public void setList(List<FindBriefSubmitListResponse.Brief> list) {
        this.items = list;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating against the parent with attachToRoot false gives the row the RecyclerView's
        // layout params while leaving attachment to the RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pm_brief_submit_list_item, viewGroup, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder recyclerViewHolder, int i) {
        // Any exception while binding is logged through ErrorLog instead of crashing the list, so
        // a row may stay partly bound.
        try {
            FindBriefSubmitListResponse.Brief brief = items.get(i);
            // A null entry returns before any view is touched, so a recycled holder keeps the
            // previous item's text and tags.
            if (brief == null) {
                return;
            }

            recyclerViewHolder.mName.setText(brief.getPerson());
            recyclerViewHolder.mTime.setText(brief.getDocDate());

            // The label and value views are shown or hidden as a pair, and an empty string counts
            // as absent. Both branches set visibility because recycled holders may carry the state
            // of another item.
            if(brief.getThisDo() != null && brief.getThisDo().length() != 0) {
                recyclerViewHolder.mText10.setVisibility(View.VISIBLE);
                recyclerViewHolder.mText11.setVisibility(View.VISIBLE);
                recyclerViewHolder.mText11.setText(brief.getThisDo());
            } else {
                recyclerViewHolder.mText10.setVisibility(View.GONE);
                recyclerViewHolder.mText11.setVisibility(View.GONE);
            }

            // Same pairing as the section above, for the next-step text.
            if(brief.getNextDo() != null && brief.getNextDo().length() != 0) {
                recyclerViewHolder.mText20.setVisibility(View.VISIBLE);
                recyclerViewHolder.mText21.setVisibility(View.VISIBLE);
                recyclerViewHolder.mText21.setText(brief.getNextDo());
            } else {
                recyclerViewHolder.mText20.setVisibility(View.GONE);
                recyclerViewHolder.mText21.setVisibility(View.GONE);
            }

            String kind = brief.getDocType();
            // Null or empty type hides the label entirely rather than showing a blank chip.
            if (kind == null || kind.length() == 0) {
                recyclerViewHolder.mKind.setVisibility(View.GONE);
            } else {
                recyclerViewHolder.mKind.setText(kind);
                recyclerViewHolder.mKind.setVisibility(View.VISIBLE);
            }
            // Tags and listeners are reset on every bind so that a recycled row always points at
            // the brief it currently shows.
            recyclerViewHolder.mIcon.setTag(R.id.app_tag, brief);
            recyclerViewHolder.mIcon.setOnClickListener(this);
            recyclerViewHolder.mName.setTag(R.id.app_tag, brief);
            recyclerViewHolder.mName.setOnClickListener(this);
            recyclerViewHolder.mLayout.setTag(R.id.app_tag, brief);
            recyclerViewHolder.mLayout.setOnClickListener(this);
        } catch (Exception ex) {
            ErrorLog.save("TaskRecyclerAdapter", ex, true);
        }
    }

    @Override
    public void onClick(View view) {
        // The row layout also routes its clicks here, but its id matches neither case, so those
        // taps do nothing.
        switch (view.getId()) {
            case R.id.blog_list_icon:
            case R.id.blog_list_name:
                FindBriefSubmitListResponse.Brief brief = (FindBriefSubmitListResponse.Brief) view.getTag(R.id.app_tag);
                // Navigation needs a non-empty user id; a brief with a null or "" user id ignores
                // the tap.
                if (brief.getUserId() != null && brief.getUserId().length() > 0) {
                    Intent intent = new Intent(context, ContactDetailActivity.class);
                    intent.putExtra("Name", brief.getPerson());
                    intent.putExtra("UserId", brief.getUserId());
                    context.startActivity(intent);
                    // Replaces the default activity transition with a cross-fade.
                    context.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up each child view once per inflated row so binding never repeats findViewById.
     */
    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private View mView;
        private ImageView mIcon;
        private TextView mName;
        private TextView mTime;
        private TextView mKind;
        private LinearLayout mLayout;
        private DocView mDocView;
        private TextView mText10;
        private TextView mText11;
        private TextView mText20;
        private TextView mText21;

        private RecyclerViewHolder(View itemView) {
            super(itemView);
            this.mView = itemView;
            mIcon = (ImageView) itemView.findViewById(R.id.blog_list_icon);
            mName = (TextView) itemView.findViewById(R.id.blog_list_name);
            mTime = (TextView) itemView.findViewById(R.id.blog_list_time);
            mKind = (TextView) itemView.findViewById(R.id.blog_list_kind);
            mLayout = (LinearLayout) itemView.findViewById(R.id.blog_list_layout);
            mDocView = (DocView) itemView.findViewById(R.id.docView);

            mText10 = (TextView) itemView.findViewById(R.id.blog_list_text10);
            mText11 = (TextView) itemView.findViewById(R.id.blog_list_text11);
            mText20 = (TextView) itemView.findViewById(R.id.blog_list_text20);
            mText21 = (TextView) itemView.findViewById(R.id.blog_list_text21);
        }
    }
}
