/*
 * Shows meetings as list rows with the name, an optional room and a begin-to-end time range,
 * colored by whether the meeting is upcoming, running or over. The owning activity is kept both to
 * read colors and to launch the detail screen. Each row's clickable layout carries its Meeting as
 * a view tag, and the one adapter-wide onClick reads that tag back to open the detail activity
 * with the meeting id.
 */
package com.dortalio.manage.oa.meeting.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.lorletro.util.DateTimeUtils;
import com.github.lorletro.util.ErrorLog;
import com.dortalio.manage.R;
import com.dortalio.manage.common.BaseActivity;
import com.dortalio.manage.oa.meeting.MeetDetailActivity;
import com.dortalio.response.FindMeetingListResponse;
import com.dortalio.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MeetRecyclerAdapter extends RecyclerView.Adapter<MeetRecyclerAdapter.RecyclerViewHolder> implements View.OnClickListener {

    /**
     * Starts as an empty list so getItemCount works before setList is called. setList stores the
     * caller's list reference rather than a copy.
     */
    private List<FindMeetingListResponse.Meeting> items;
    private BaseActivity context;

    public MeetRecyclerAdapter(BaseActivity context) {
        this.context = context;
        items = new ArrayList<>();
    }

    public void setList(List<FindMeetingListResponse.Meeting> items)
    {
        this.items = items;
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {

        private ViewGroup blog_list_layout;
        private TextView blog_list_title;
        private TextView blog_list_time;
        private TextView blog_list_room;

        /**
         * Caches the row's views once, so binding does not repeat the findViewById lookups.
         */
        private RecyclerViewHolder(View view) {
            super(view);
            blog_list_layout = (ViewGroup) view.findViewById(R.id.blog_list_layout);
            blog_list_title = (TextView) view.findViewById(R.id.blog_list_title);
            blog_list_time = (TextView) view.findViewById(R.id.blog_list_time);
            blog_list_room = (TextView) view.findViewById(R.id.blog_list_room);
        }
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pm_meet_list_item, parent, false);
        return new RecyclerViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // Any exception while binding is logged, and the row keeps whatever was already set, so
        // one bad record does not end the whole list.
        try {
            FindMeetingListResponse.Meeting meeting = items.get(position);
            // A null entry returns early, so the recycled holder keeps showing what it showed
            // before.
            if (meeting == null)
                return;
            holder.blog_list_title.setText(meeting.getMeetName());

            // The room line is hidden rather than left blank when the boardroom is null or empty.
            // It is set visible again otherwise, because a recycled holder may have been hidden.
            if (meeting.getBoardroom() != null && meeting.getBoardroom().length() > 0) {
                holder.blog_list_room.setText(meeting.getBoardroom());
                holder.blog_list_room.setVisibility(View.VISIBLE);
            }
            else{
                holder.blog_list_room.setVisibility(View.GONE);
            }

            Calendar calendar1 = DateTimeUtils.stringToDateTime(meeting.getBeginTime());
            Calendar calendar2 = DateTimeUtils.stringToDateTime(meeting.getEndTime());
            String text = StringUtils.join(DateTimeUtils.getTimeStampString(calendar1.getTime()),
                    DateTimeUtils.getTimeStampString(calendar2.getTime()), "  -  ");
            holder.blog_list_time.setText(text);


            // Compared against the current time: a begin after now gives red (not started);
            // otherwise an end after now gives yellow (running); otherwise light text (over). For
            // example, a meeting that began an hour ago and ends in an hour fails the first test
            // and is shown yellow.
            if (calendar1.getTimeInMillis() > Calendar.getInstance().getTimeInMillis()) {
                holder.blog_list_time.setTextColor(context.getResources().getColor(R.color.google_red));
            } else {
                if (calendar2.getTimeInMillis() > Calendar.getInstance().getTimeInMillis()) {
                    holder.blog_list_time.setTextColor(context.getResources().getColor(R.color.google_yellow));
                } else {
                    holder.blog_list_time.setTextColor(context.getResources().getColor(R.color.black_text_light));
                }
            }

            // The app_tag key links this to onClick, and the listener is the adapter itself,
            // shared by all rows.
            holder.blog_list_layout.setTag(R.id.app_tag, meeting);
            holder.blog_list_layout.setOnClickListener(this);

        } catch (Exception ex) {
            ErrorLog.save("TaskRecyclerAdapter", ex, true);
        }
    }

    @Override
    public void onClick(View v) {
        FindMeetingListResponse.Meeting meeting = (FindMeetingListResponse.Meeting) v.getTag(R.id.app_tag);
        Intent intent = new Intent(context, MeetDetailActivity.class);
        // Only the id travels in the intent, under the key "id", and a fade replaces the default
        // transition.
        intent.putExtra("id", meeting.getId());
        context.startActivity(intent);
        context.overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


}
