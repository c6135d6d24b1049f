/*
 * Binds the review records of one check into pm_check_detail_review_item rows, each with the
 * submitter, text, time, kind label, pictures, documents, an optional nested approval block and an
 * approve button. The kind code "delay" changes both the main text, which is built from the
 * original deadline, the requested date and the reason, and the approve button's label. The
 * adapter is the click listener for the tappable views. User ids, or the whole record, are stored
 * under R.id.app_tag at bind time and read back in onClick to open a contact page or the approval
 * screen. setList swaps the list without notifying the RecyclerView.
 */
package com.dortalio.manage.proj.check.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.lorletro.UssContext;
import com.github.lorletro.service.ImageLoader;
import com.github.lorletro.util.ErrorLog;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.dortalio.manage.R;
import com.dortalio.manage.common.BaseActivity;
import com.dortalio.manage.oa.contact.ContactDetailActivity;
import com.dortalio.manage.proj.check.CheckApproveActivity;
import com.dortalio.manage.widget.doc_view.DocAdapter;
import com.dortalio.manage.widget.doc_view.DocView;
import com.dortalio.response.FindCheckResponse;
import com.dortalio.response.TaskFindListResponse;
import com.dortalio.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ReviewRecycleAdapter extends RecyclerView.Adapter<ReviewRecycleAdapter.RecyclerViewHolder> implements View.OnClickListener {

    private BaseActivity context;
    private List<FindCheckResponse.ReviewResult> items;
    private ImageLoader imageLoader;
    private TaskFindListResponse.Task dynamic;

    public ReviewRecycleAdapter(BaseActivity context) {
        this.context = context;
        items = new ArrayList<>();

        imageLoader = new ImageLoader(context);
    }

    public void setList(List<FindCheckResponse.ReviewResult> list) {
        items = list;
    }

    /**
     * Returns the adapter's own list reference, not a copy, so a caller's changes also change what
     * the adapter shows.
     */
    public List<FindCheckResponse.ReviewResult> getList() {
        return items;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pm_check_detail_review_item, parent, false);
        RecyclerViewHolder viewHolder = new RecyclerViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        try {
            // A stale position throws here and is caught below. A null entry returns early and
            // leaves the recycled row's old content.
            FindCheckResponse.ReviewResult item = items.get(position);
            if (item == null) {
                return;
            }

            holder.mName.setText(item.getPsnName());
            // For delay requests the text is built in parts: the original deadline, then the
            // requested new date, then the reason after a full-width comma. A part is added only
            // when its value is non-empty, and the shown time is the creation date.
            if ("delay".equals(item.getKindCode())) {
                String content = "";
                if (item.getOriginalDate() != null && item.getOriginalDate().length() > 0) {
                    content = StringUtils.join("整改期限", item.getOriginalDate(), " ");
                }

                if (item.getFinishDate() != null && item.getFinishDate().length() > 0) {
                    content = StringUtils.join(content, StringUtils.join("申请延期至", item.getFinishDate(), " "), " ");
                }

                if (item.getContent() != null && item.getContent().length() > 0) {
                    content = StringUtils.join(content, StringUtils.join("延期理由", item.getContent(), "："), "，");
                }

                holder.mText.setText(content);
                holder.mTime.setText(item.getCreateDate());
            } else {
                // Non-delay records show their content as is, with the finish date as the time.
                holder.mText.setText(item.getContent());
                holder.mTime.setText(item.getFinishDate());
            }

            // The list is built even when there are no pictures, so the size check below covers
            // both a null and an empty list. Each relative path gets the H5 server base prefix.
            ArrayList<ImageInfo> imageInfo = new ArrayList<>();
            if(item.getPics()!=null) {
                for (String url : item.getPics()) {
                    url = UssContext.getInstance(context).getH5Server() + url;
                    ImageInfo info = new ImageInfo();
                    info.setThumbnailUrl(url);
                    info.setBigImageUrl(url);
                    imageInfo.add(info);
                }
            }

            if (imageInfo.size() == 0) {
                holder.mNineGrid.setVisibility(View.GONE);
            } else {
                holder.mNineGrid.setVisibility(View.VISIBLE);
                holder.mNineGrid.setAdapter(new NineGridViewClickAdapter(context, imageInfo));
            }

            if (item.getDocs() != null && item.getDocs().size() > 0) {
                holder.mDocView.setVisibility(View.VISIBLE);
                holder.mDocView.setAdapter(new DocAdapter(context, item.getDocs()));
            } else {
                holder.mDocView.setVisibility(View.GONE);
            }

            // The kind label is hidden when empty so a recycled row does not keep another record's
            // label.
            if (item.getKindName() != null && item.getKindName().length() > 0) {
                holder.mKind.setText(item.getKindName());
                holder.mKind.setVisibility(View.VISIBLE);
            } else {
                holder.mKind.setVisibility(View.GONE);
            }

            // The user id tagged here is what onClick passes to the contact page.
            holder.mIcon.setTag(R.id.app_tag, item.getUserId());
            imageLoader.loadAvatarByUserId(item.getUserId(), holder.mIcon,true);
            holder.mIcon.setOnClickListener(this);

            holder.mName.setTag(R.id.app_tag, item.getUserId());
            holder.mName.setOnClickListener(this);

            // The nested approval block shows only when the record has an approval result. Its
            // pictures, documents and avatar follow the same rules as the main record.
            if (item.getApprove() != null) {
                FindCheckResponse.ReviewFixResult review = item.getApprove();
                holder.mReviewName.setText(review.getPsnName());
                holder.mReviewTime.setText(review.getReviewDate());
                holder.mReviewState.setText(review.getState());
                holder.mReviewText.setText(review.getContent());

                ArrayList<ImageInfo> info = new ArrayList<>();
                if(review.getPics()!=null) {
                    for (String url : review.getPics()) {
                        url = UssContext.getInstance(context).getH5Server() + url;
                        ImageInfo reviewImage = new ImageInfo();
                        reviewImage.setThumbnailUrl(url);
                        reviewImage.setBigImageUrl(url);
                        info.add(reviewImage);
                    }
                }

                if (info.size() == 0) {
                    holder.mReviewNineGrid.setVisibility(View.GONE);
                } else {
                    holder.mReviewNineGrid.setVisibility(View.VISIBLE);
                    holder.mReviewNineGrid.setAdapter(new NineGridViewClickAdapter(context, info));
                }

                if (review.getDocs() != null && review.getDocs().size() > 0) {
                    holder.mReviewDocView.setVisibility(View.VISIBLE);
                    holder.mReviewDocView.setAdapter(new DocAdapter(context, review.getDocs()));

                } else {
                    holder.mReviewDocView.setVisibility(View.GONE);
                }

                holder.mReviewIcon.setTag(R.id.app_tag, review.getUserId());
                imageLoader.loadAvatarByUserId(review.getUserId(), holder.mReviewIcon,true);
                holder.mReviewIcon.setOnClickListener(this);

                holder.mReviewName.setTag(R.id.app_tag, review.getUserId());
                holder.mReviewName.setOnClickListener(this);

                // The whole approval layout is toggled as one unit, so its inner views need no
                // reset when it is hidden.
                holder.mReviewLayout.setVisibility(View.VISIBLE);
            } else {
                holder.mReviewLayout.setVisibility(View.GONE);
            }

            // The action string is checked by substring, so any action value that contains
            // "review" shows the button. The button carries the whole record for onClick.
            if (item.getAction() != null && item.getAction().indexOf("review") >= 0) {
                // Delay requests get the delay-approval label; every other kind gets the plain
                // approval label.
                if ("delay".equals(item.getKindCode())) {
                    holder.mApproveButton.setText(context.getString(R.string.pm_check_delay_approve));
                } else {
                    holder.mApproveButton.setText(context.getString(R.string.pm_check_approve));
                }

                holder.mApproveButton.setTag(R.id.app_tag, item);
                holder.mApproveButton.setOnClickListener(this);
                holder.mApproveButton.setVisibility(View.VISIBLE);
            } else {
                holder.mApproveButton.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // Any exception during binding is logged; views set before the failure keep their new
            // values.
            ErrorLog.save("DynamicDoAdapter", e, true);
        }
    }

    @Override
    public void onClick(View view) {
        String id = "";
        Intent intent;
        // Both the submitter's and the approver's name and icon open the contact page, with the
        // user id under the "UserId" key.
        switch (view.getId()) {
            case R.id.do_item_name:
            case R.id.do_item_icon:
                id = (String) view.getTag(R.id.app_tag);
                intent = new Intent(context, ContactDetailActivity.class);
                intent.putExtra("UserId", id);
                context.startActivity(intent);
                context.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;

            case R.id.do_review_name:
            case R.id.do_review_icon:
                id = (String) view.getTag(R.id.app_tag);
                intent = new Intent(context, ContactDetailActivity.class);
                intent.putExtra("UserId", id);
                context.startActivity(intent);
                context.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;

            case R.id.do_item_approve:

                FindCheckResponse.ReviewResult result = (FindCheckResponse.ReviewResult) view.getTag(R.id.app_tag);
                intent = new Intent(context, CheckApproveActivity.class);
                // The id is concatenated into a String so the extra is always a string whatever
                // type getId returns. The kind code is passed so the approval screen can tell
                // delay requests apart.
                intent.putExtra("id", ""+result.getId());
                intent.putExtra("kind", result.getKindCode());
                context.startActivity(intent);
                context.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;

            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Unlike a bare size() call, this tolerates a null list passed to setList and reports zero
        // rows.
        return items == null ? 0 : items.size();
    }

    /**
     * Holds both the submitter's views and the nested approval views, found once when the row is
     * inflated.
     */
    class RecyclerViewHolder extends RecyclerView.ViewHolder {

        private View mView;
        private ImageView mIcon;
        private TextView mName;
        private TextView mText;
        private TextView mTime;
        private TextView mKind;
        private NineGridView mNineGrid;
        private DocView mDocView;


        private ImageView mReviewIcon;
        private TextView mReviewName;
        private TextView mReviewText;
        private TextView mReviewTime;
        private TextView mReviewState;
        private NineGridView mReviewNineGrid;
        private DocView mReviewDocView;

        private LinearLayout mReviewLayout;
        private Button mApproveButton;

        private RecyclerViewHolder(View view) {
            super(view);

            mView = view;

            mName = (TextView) view.findViewById(R.id.do_item_name);
            mTime = (TextView) view.findViewById(R.id.do_item_time);
            mText = (TextView) view.findViewById(R.id.do_item_text);
            mIcon = (ImageView) view.findViewById(R.id.do_item_icon);
            mNineGrid = (NineGridView) view.findViewById(R.id.nineGrid);
            mDocView = (DocView) view.findViewById(R.id.docView);

            mKind=(TextView)view.findViewById(R.id.do_review_kind) ;
            mReviewName = (TextView) view.findViewById(R.id.do_review_name);
            mReviewTime = (TextView) view.findViewById(R.id.do_review_time);
            mReviewText = (TextView) view.findViewById(R.id.do_review_text);
            mReviewState = (TextView) view.findViewById(R.id.do_review_state);
            mReviewIcon = (ImageView) view.findViewById(R.id.do_review_icon);
            mReviewNineGrid = (NineGridView) view.findViewById(R.id.review_nineGrid);
            mReviewDocView = (DocView) view.findViewById(R.id.review_docView);
            mReviewLayout = (LinearLayout) view.findViewById(R.id.do_review_layout);
            mApproveButton = (Button) view.findViewById(R.id.do_item_approve);
        }
    }
}
