/*
 * Binds inspection check items into rows of pm_check_list_item, each showing the author, time, a
 * coloured status, the content with an optional level badge, a rectification line, a project/area
 * line, a picture grid and attached documents. The adapter is the click listener for every
 * tappable view in a row. Each bind stores either a person id string or the whole item under
 * R.id.app_tag, and onClick reads that tag back, choosing by view id, to open a contact page, the
 * project portal or the check detail screen. setList swaps the backing list without notifying the
 * RecyclerView, so the caller must trigger a refresh.
 */
package com.dortalio.manage.proj.check.adapter;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.dortalio.manage.apkservice.RouteUtils;
import com.dortalio.manage.common.BaseActivity;
import com.dortalio.manage.oa.contact.ContactDetailActivity;
import com.dortalio.manage.proj.check.CheckDetailActivity;
import com.dortalio.manage.widget.doc_view.DocAdapter;
import com.dortalio.manage.widget.doc_view.DocView;
import com.dortalio.manage.widget.spannable.UssRadiusSpan;
import com.dortalio.response.FindCheckListResponse;
import com.dortalio.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CheckRecyclerAdapter extends RecyclerView.Adapter<CheckRecyclerAdapter.RecyclerViewHolder> implements View.OnClickListener {

    /**
     * Must be an activity, not a plain Context, because onClick starts activities from it and
     * calls overridePendingTransition on it; it also resolves colours and strings during binding.
     */
    private BaseActivity context;
    private List<FindCheckListResponse.CheckListItem> items;

    /**
     * When true, the project name is left out of the kind line and only the check area is shown
     * there.
     */
    private boolean singleProject;

    private ImageLoader imageLoader;

    public CheckRecyclerAdapter(BaseActivity context, boolean singleProject) {
        this.context = context;
        items = new ArrayList<>();
        this.singleProject = singleProject;

        imageLoader = new ImageLoader(context);
    }

    /**
     * Keeps the caller's list reference as is and calls no notify method. A null list would make
     * getItemCount throw.
     */
    public void setList(List<FindCheckListResponse.CheckListItem> list) {
        items = list;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pm_check_list_item, parent, false);
        RecyclerViewHolder viewHolder = new RecyclerViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        try {
            // A position that has gone stale after setList throws here; the catch below logs it
            // and the row is left unbound.
            FindCheckListResponse.CheckListItem item = items.get(position);
            // A null entry returns early, so a recycled row keeps showing the previous item's
            // data.
            if (item == null) {
                return;
            }

            holder.mName.setText(item.getPerson());
            holder.mTime.setText(item.getCreateOn());
            holder.mStatus.setText(item.getState());
            // Status colours: waitRectify and refuseRectify are red, tesReplying is yellow,
            // finishRectify is green, and any other or null code is light black. Every branch sets
            // a colour because recycled holders would otherwise keep the last row's colour.
            if ("waitRectify".equals(item.getStateCode()) || "refuseRectify".equals(item.getStateCode())) {
                holder.mStatus.setTextColor(ContextCompat.getColor(context, R.color.google_red));
            } else if ("tesReplying".equals(item.getStateCode())) {
                holder.mStatus.setTextColor(ContextCompat.getColor(context, R.color.google_yellow));
            } else if ("finishRectify".equals(item.getStateCode())) {
                holder.mStatus.setTextColor(ContextCompat.getColor(context, R.color.google_green));
            } else {
                holder.mStatus.setTextColor(ContextCompat.getColor(context, R.color.black_text_light));
            }

            // The badge needs both a non-empty level text and a non-empty level code; if either is
            // missing, only the plain content is shown.
            if (item.getLevel() == null || item.getLevel().length() <= 0 || item.getLevelCode() == null || item.getLevelCode().length() <= 0) {
                holder.mContent.setText(item.getContent());
            } else {
                // The span range starts at 0 and runs for level.length(), so it assumes the level
                // label is the leading text. With a two-character level the badge covers indices 0
                // to 2 and the content starts at index 2.
                SpannableString text = new SpannableString(StringUtils.join(item.getLevel(), item.getContent(), ""));
                // Level code "02" gets a yellow badge, "03" a red one, and any other code a blue
                // one, all with white text. The size arguments come from the content view's text
                // size: a 40px size passes 40 and 32 (0.8 × 40, cast to int).
                if (item.getLevelCode().equals("02")) {
                    text.setSpan(new UssRadiusSpan(context, ContextCompat.getColor(context, R.color.google_yellow), ContextCompat.getColor(context, R.color.white), 8, (int) holder.mContent.getTextSize(), (int) (holder.mContent.getTextSize() * 0.8f), 4), 0, item.getLevel().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if (item.getLevelCode().equals("03")) {
                    text.setSpan(new UssRadiusSpan(context, ContextCompat.getColor(context, R.color.google_red), ContextCompat.getColor(context, R.color.white), 8, (int) holder.mContent.getTextSize(), (int) (holder.mContent.getTextSize() * 0.8f), 4), 0, item.getLevel().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    text.setSpan(new UssRadiusSpan(context, ContextCompat.getColor(context, R.color.google_blue), ContextCompat.getColor(context, R.color.white), 8, (int) holder.mContent.getTextSize(), (int) (holder.mContent.getTextSize() * 0.8f), 4), 0, item.getLevel().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                holder.mContent.setText(text);
            }

            // The second content line shows only for non-empty rectification text. Otherwise it is
            // set GONE so recycled rows do not show stale text.
            if (item.getRectifyContent() != null && item.getRectifyContent().length() > 0) {
                holder.mContent2.setText(item.getRectifyContent());
                holder.mContent2.setVisibility(View.VISIBLE);
            } else {
                holder.mContent2.setVisibility(View.GONE);
            }

            // The responsible-person and deadline line applies only while rectification is waiting
            // or refused; every other state hides it.
            if ("waitRectify".equals(item.getStateCode()) || "refuseRectify".equals(item.getStateCode())) {
                String text = "";
                if (item.getRectificationPsn() != null && item.getRectificationPsn().length() > 0) {
                    text = "整改责任人 " + item.getRectificationPsn();
                }

                if (item.getRectifyDate() != null && item.getRectifyDate().length() > 0) {
                    // The deadline, with its localized label, is joined after the person part
                    // using a bullet separator.
                    text = StringUtils.join(text, context.getString(R.string.pm_check_fix_date) + " " + item.getRectifyDate(), "  •  ");
                }

                // The line is hidden when neither the responsible person nor the deadline is
                // present, so no empty text view stays visible.
                if (text.length() == 0) {
                    holder.mFix.setVisibility(View.GONE);
                } else {
                    holder.mFix.setText(text);
                    holder.mFix.setVisibility(View.VISIBLE);
                }

            } else {
                holder.mFix.setVisibility(View.GONE);
            }

            String str = "";
            // The project name is prefixed only in multi-project mode; the check area is then
            // joined after it with a bullet.
            if (!singleProject && item.getProject() != null) str = item.getProject();
            str = StringUtils.join(str, item.getCheckArea(), "  •  ");

            // The null check guards whatever join returns; the line is hidden for a null or empty
            // result.
            if (str != null && str.length() != 0) {
                holder.mKind.setText(str);
                holder.mKind.setVisibility(View.VISIBLE);
            } else {
                holder.mKind.setVisibility(View.GONE);
            }

            if (item.getPics() == null || item.getPics().size() == 0) {
                holder.mNineGrid.setVisibility(View.GONE);
            } else {
                holder.mNineGrid.setVisibility(View.VISIBLE);

                ArrayList<ImageInfo> imageInfo = new ArrayList<>();
                for (String url : item.getPics()) {
                    // Picture paths are relative, so each one is prefixed with the H5 server base.
                    // The same full URL serves as both the thumbnail and the large preview.
                    url= UssContext.getInstance(context).getH5Server()+url;
                    ImageInfo info = new ImageInfo();
                    info.setThumbnailUrl(url);
                    info.setBigImageUrl(url);
                    imageInfo.add(info);
                }

                // A new grid adapter is built on every bind, so the grid always reflects the
                // current item's pictures.
                holder.mNineGrid.setAdapter(new NineGridViewClickAdapter(context, imageInfo));
            }

            if (item.getDocs() != null && item.getDocs().size() != 0) {
                holder.mDocView.setVisibility(View.VISIBLE);
                holder.mDocView.setAdapter(new DocAdapter(context, item.getDocs()));
            } else {
                holder.mDocView.setVisibility(View.GONE);
            }

            // The icon and name carry the author's person id for onClick. The fix, layout and kind
            // views carry the whole item.
            holder.mIcon.setTag(R.id.app_tag, item.getPersonId());
            holder.mIcon.setOnClickListener(this);
            imageLoader.loadAvatarByUid(item.getPersonId(), holder.mIcon);

            holder.mName.setTag(R.id.app_tag, item.getPersonId());
            holder.mName.setOnClickListener(this);

            holder.mFix.setTag(R.id.app_tag, item);
            holder.mFix.setOnClickListener(this);

            holder.mLayout.setTag(R.id.app_tag, item);
            holder.mLayout.setOnClickListener(this);

            holder.mKind.setTag(R.id.app_tag, item);
            holder.mKind.setOnClickListener(this);

        } catch (Exception e) {
            // Any binding failure is logged. Views set before the failure keep their new values,
            // and later ones keep recycled values.
            ErrorLog.save("TaskRecyclerAdapter", e, true);
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Dispatches on the clicked view's id. Only the views given this listener in
        // onBindViewHolder reach here.
        switch (view.getId()) {
            case R.id.blog_list_name:
            case R.id.blog_list_icon:
                // Opens the author's contact page, passing the person id under the "Id" extra key.
                String id = (String) view.getTag(R.id.app_tag);
                intent = new Intent(context, ContactDetailActivity.class);
                intent.putExtra("Id", id);
                context.startActivity(intent);
                context.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;

            case R.id.blog_list_fix:
                FindCheckListResponse.CheckListItem item = (FindCheckListResponse.CheckListItem) view.getTag(R.id.app_tag);
                // The rectification line opens the responsible person's contact page only when
                // that person's id is non-empty; otherwise the tap does nothing.
                if (item.getRectificationPsnId() != null && item.getRectificationPsnId().length() > 0) {
                    intent = new Intent(context, ContactDetailActivity.class);
                    intent.putExtra("Name", item.getRectificationPsn());
                    intent.putExtra("Id", item.getRectificationPsnId());
                    context.startActivity(intent);
                    context.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                break;

            case R.id.blog_list_kind:
                item = (FindCheckListResponse.CheckListItem) view.getTag(R.id.app_tag);
                // The kind line always opens the project portal for the item's project id, even in
                // single-project mode where the project name is hidden.
                RouteUtils.toProjPortal(context, item.getProjectId());
                break;

            default:
                // Only the row layout falls through to here; it opens the check detail screen with
                // the id under the lowercase "id" key.
                FindCheckListResponse.CheckListItem task = (FindCheckListResponse.CheckListItem) view.getTag(R.id.app_tag);
                intent = new Intent(context, CheckDetailActivity.class);
                intent.putExtra("id", task.getId());
                context.startActivity(intent);
                context.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                Log.i("CheckRecyclerAdapter", task.getId());
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Assumes setList was never given null.
        return items.size();
    }

    /**
     * Looks up each child view once per inflated row so binding avoids repeated findViewById
     * calls.
     */
    class RecyclerViewHolder extends RecyclerView.ViewHolder {

        private View mView;
        private ImageView mIcon;
        private TextView mName;
        private TextView mContent;
        private TextView mContent2;
        private TextView mTime;
        private TextView mStatus;
        private TextView mKind;
        private TextView mFix;
        private LinearLayout mLayout;
        private NineGridView mNineGrid;
        private DocView mDocView;

        private RecyclerViewHolder(View view) {
            super(view);

            mView = view;

            mIcon = (ImageView) view.findViewById(R.id.blog_list_icon);
            mName = (TextView) view.findViewById(R.id.blog_list_name);
            mTime = (TextView) view.findViewById(R.id.blog_list_time);
            mStatus = (TextView) view.findViewById(R.id.blog_list_status);
            mContent = (TextView) view.findViewById(R.id.blog_list_content);
            mContent2 = (TextView) view.findViewById(R.id.blog_list_content2);
            mFix = (TextView) view.findViewById(R.id.blog_list_fix);
            mKind = (TextView) view.findViewById(R.id.blog_list_kind);
            mLayout = (LinearLayout) view.findViewById(R.id.blog_list_layout);
            mNineGrid = (NineGridView) view.findViewById(R.id.nineGrid);
            mDocView = (DocView) view.findViewById(R.id.docView);
        }
    }
}
