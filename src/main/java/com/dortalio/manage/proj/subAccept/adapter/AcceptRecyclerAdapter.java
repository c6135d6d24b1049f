/*
 * Draws sub-accept records as list rows and handles taps on them. The items list is whatever
 * setList supplied, and getItemCount and onBindViewHolder both read it. Binding fills each
 * labelled text line and hides lines that have no value, builds the image grid and document view,
 * and stores the record in each clickable view's tag. onClick reads that tag back and opens either
 * a contact's detail screen or the record's detail screen.
 */
package com.dortalio.manage.proj.subAccept.adapter;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.lorletro.UssContext;
import com.github.lorletro.util.ErrorLog;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.dortalio.bean.ItemDTO;
import com.dortalio.manage.R;
import com.dortalio.manage.common.BaseActivity;
import com.dortalio.manage.oa.contact.ContactDetailActivity;
import com.dortalio.manage.proj.subAccept.AcceptDetailActivity;
import com.dortalio.manage.widget.doc_view.DocAdapter;
import com.dortalio.manage.widget.doc_view.DocView;
import com.dortalio.response.FindSubAcceptResponse;
import com.dortalio.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AcceptRecyclerAdapter extends RecyclerView.Adapter<AcceptRecyclerAdapter.RecyclerViewHolder> implements View.OnClickListener{

    /**
     * Activity used for strings, colors and starting other screens.
     */
    private BaseActivity context;

    /**
     * After setList this is the caller's own list, so the caller's mutations show up once it
     * notifies the adapter.
     */
    private List<FindSubAcceptResponse.AcceptResult> items;

    /**
     * True when every row belongs to one project, so the project name is dropped from the
     * description line.
     */
    private boolean singleProject = false;

    public AcceptRecyclerAdapter(BaseActivity Context,boolean single) {
        this.context = Context;
        items = new ArrayList<>();
        singleProject = single;
    }

    /**
     * Only stores the reference and does not notify. The caller must call notifyDataSetChanged.
     */
    public void setList(List<FindSubAcceptResponse.AcceptResult> list) {
        items = list;
    }


    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pm_accept_list_item, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        try {
            // The whole binding is inside a try block, so a failing record is logged instead of
            // crashing the list. The row then keeps whatever was set before the failing step.
            FindSubAcceptResponse.AcceptResult item = items.get(position);
            if (null == item)
                return;

            holder.mName.setText(item.getPerson());
            holder.mTime.setText(item.getDocDate());

            if (null != item.getBillCode() && item.getBillCode().length() > 0) {
                String head = context.getString(R.string.pm_accept_doc_no) + "：";
                SpannableString spannableString = new SpannableString(head + item.getBillCode());
                // Only the value after the label gets the light text color: the span runs from
                // head.length() to the end. For example, a 5-character head and bill code "A001"
                // colors characters 5 to 9.
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.black_text_light)), head.length(), spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.mText1.setText(spannableString);
                holder.mText1.setVisibility(View.VISIBLE);
            } else {
                holder.mText1.setVisibility(View.GONE);
            }

            if (null != item.getItemProject() && item.getItemProject().length() > 0) {
                String head = context.getString(R.string.pm_accept_item) + "：";
                SpannableString spannableString = new SpannableString(head + item.getItemProject());
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.black_text_light)), head.length(), spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.mText2.setText(spannableString);
                holder.mText2.setVisibility(View.VISIBLE);
            } else {
                holder.mText2.setVisibility(View.GONE);
            }

            // Combines the sub-unit and its manager into one value. The line is hidden when the
            // result is null or empty.
            String subProj = addString(item.getSubUnit(),item.getSubProjectManager());
            if (null != subProj && subProj.length() > 0) {
                String head = context.getString(R.string.pm_accept_sub_unit) + "：";
                SpannableString spannableString = new SpannableString(head + subProj);
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.black_text_light)), head.length(), spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.mText3.setText(spannableString);
                holder.mText3.setVisibility(View.VISIBLE);
            } else {
                holder.mText3.setVisibility(View.GONE);
            }

            // For a single-project list, an empty string is passed instead of the project name.
            // The line is hidden when the joined text is empty.
            String desc = StringUtils.join(singleProject ? "" : item.getProject(), item.getPosition(), "  •  ");
            if (desc.length() == 0) {
                holder.mKind.setVisibility(View.GONE);
            } else {
                holder.mKind.setText(desc);
                holder.mKind.setVisibility(View.VISIBLE);
            }

            if (null == item.getPics() || item.getPics().size() == 0) {
                holder.mNineGrid.setVisibility(View.GONE);
            } else {
                holder.mNineGrid.setVisibility(View.VISIBLE);
                // 设置图片
                List<ImageInfo> imageInfo = new ArrayList<>();
                // Each picture path is appended to the H5 server base from UssContext, and the
                // same URL serves as both thumbnail and full-size image.
                for (String url : item.getPics()) {
                    String addr = UssContext.getInstance(context).getH5Server() + url;
                    ImageInfo info = new ImageInfo();
                    info.setThumbnailUrl(addr);
                    info.setBigImageUrl(addr);
                    imageInfo.add(info);
                }
                holder.mNineGrid.setAdapter(new NineGridViewClickAdapter(context, imageInfo));
            }

            if (null == item.getDocs() || item.getDocs().size() == 0) {
                holder.mDocView.setVisibility(View.GONE);
            } else {
                holder.mDocView.setVisibility(View.VISIBLE);
                holder.mDocView.setAdapter(new DocAdapter(context, item.getDocs()));
            }

            // The record is stored under app_tag on the icon, name and row layout so that the one
            // shared onClick can recover it.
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

    /**
     * Returns whichever part is non-empty, or both joined by one space. For example, ("A", "B")
     * gives "A B", ("A", null) gives "A", and (null, null) gives null, which the caller treats as
     * no value.
     */
    private String addString(String str1,String str2){
        String result = null;
        if(null == str1 || str1.length() == 0){
            result = str2;
        } else {
            if(null == str2 || str2.length() == 0){
                result = str1;
            } else {
                result = str1 + " " + str2;
            }
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        // The icon and name open the contact detail screen, but only when a user id is present.
        // Any other tagged view, here the row layout, opens the detail screen with the record's
        // id.
        switch (v.getId()){
            case R.id.blog_list_icon:
            case R.id.blog_list_name:{
                ItemDTO item = (ItemDTO) v.getTag(R.id.app_tag);
                if(null != item.getUserId() && item.getUserId().length() > 0){
                    Intent intent = new Intent(context, ContactDetailActivity.class);
                    intent.putExtra("UserId", item.getUserId());
                    context.startActivity(intent);
                    context.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                break;
            }
            default:{
                ItemDTO item = (ItemDTO) v.getTag(R.id.app_tag);
                Intent intent = new Intent(context, AcceptDetailActivity.class);
                intent.putExtra("id",item.getId());
                context.startActivity(intent);
                context.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            }
        }
    }

    /**
     * Looks up each row's child views once when the holder is created, so binding does not repeat
     * findViewById.
     */
    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private View mView;

        private TextView mName;
        private ImageView mIcon;
        private TextView mTime;
        private TextView mKind;
        private LinearLayout mLayout;
        private NineGridView mNineGrid;
        private DocView mDocView;
        private TextView mText1;
        private TextView mText2;
        private TextView mText3;

        private RecyclerViewHolder(View view) {
            super(view);
            mView = view;
            mIcon = (ImageView) view.findViewById(R.id.blog_list_icon);
            mName = (TextView) view.findViewById(R.id.blog_list_name);
            mTime = (TextView) view.findViewById(R.id.blog_list_time);
            mKind = (TextView) view.findViewById(R.id.blog_list_kind);
            mLayout = (LinearLayout) view.findViewById(R.id.blog_list_layout);
            mNineGrid = (NineGridView) view.findViewById(R.id.nineGrid);
            mDocView = (DocView) view.findViewById(R.id.docView);
            mText1 = (TextView) view.findViewById(R.id.blog_list_text1);
            mText2 = (TextView) view.findViewById(R.id.blog_list_text2);
            mText3 = (TextView) view.findViewById(R.id.blog_list_text3);
        }
    }

    @Override
    public int getItemCount() {
        // Counts whatever list setList last supplied, or the empty list made in the constructor.
        return items.size();
    }

}
