/*
 * Shows knowledge entries in a list row that has two alternative layouts, chosen per entry by how
 * many pictures it has. An entry with exactly one picture gets a title, a single image and
 * optional documents. Any other entry gets a title, a nine-grid of all its pictures and optional
 * documents. A caption is built from release time, writer and, except for three fixed folder
 * names, the folder. Each row's container keeps its entry as a tag, so the single shared click
 * handler can open the detail screen with the entry id and the adapter's title.
 */
package com.dortalio.manage.oa.knowledge.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.lorletro.UssContext;
import com.github.lorletro.util.DateTimeUtils;
import com.github.lorletro.util.ErrorLog;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.dortalio.manage.R;
import com.dortalio.manage.common.BaseActivity;
import com.dortalio.manage.oa.knowledge.KnowledgeDetailActivity;
import com.dortalio.manage.widget.doc_view.DocAdapter;
import com.dortalio.manage.widget.doc_view.DocView;
import com.dortalio.response.FindKnowledgeListResponse;
import com.dortalio.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeRecyclerAdapter extends RecyclerView.Adapter<KnowledgeRecyclerAdapter.RecyclerViewHolder> implements View.OnClickListener {

    private BaseActivity context;
    /**
     * Starts empty; setList replaces the reference and does not notify the adapter, so callers
     * refresh the view themselves.
     */
    private List<FindKnowledgeListResponse.Knowledge> items;
    /**
     * Passed unchanged to every detail screen opened from this list.
     */
    private String title;

    public KnowledgeRecyclerAdapter(BaseActivity context, String title) {
        this.context = context;
        items = new ArrayList<>();
        this.title = title;
    }

    @Override
    public void onBindViewHolder(KnowledgeRecyclerAdapter.RecyclerViewHolder recylerViewHolder, int position) {
        // Any exception while binding is logged and swallowed, so a bad entry leaves the row with
        // whatever it showed before.
        try {
            FindKnowledgeListResponse.Knowledge model = items.get(position);
            // A null entry returns early, so a recycled row keeps its previous content.
            if (model == null) return;

            // piccount stays 0 for a null or empty picture list, which routes the entry to the
            // grid layout.
            int piccount = 0;
            if (model.getPics() != null && model.getPics().size() > 0) {
                piccount = model.getPics().size();
            }
            // The caption starts from the formatted release time and the writer, joined by
            // StringUtils.join with a single space as separator.
            String time = StringUtils.join(DateTimeUtils.getTimeStampString(model.getReleaseTime()), model.getWriter(), " ");
            // The folder is appended only when it is non-empty and not one of the three fixed
            // names listed, so those entries show only time and writer.
            if (model.getFolder() != null &&
                    model.getFolder().length() > 0 &&
                    !model.getFolder().equals("新闻") &&
                    !model.getFolder().equals("通知") &&
                    !model.getFolder().equals("公告"))
                time = StringUtils.join(time, model.getFolder(), " ");

            // Every branch sets the visibility of both layouts and both caption views, because
            // recycled rows may still show the other layout.
            if (piccount == 1) {
                recylerViewHolder.blog_list_layout1.setVisibility(View.VISIBLE);
                recylerViewHolder.blog_list_layout2.setVisibility(View.GONE);
                recylerViewHolder.blog_list_title1.setText(model.getTitle());
                // Picture paths are relative: the H5 server address is prefixed to form the full
                // URL, and NineGridView's global image loader draws it.
                String pic1 = UssContext.getInstance(context).getH5Server() + model.getPics().get(0);
                NineGridView.getImageLoader().onDisplayImage(context, recylerViewHolder.blog_list_icon1, pic1);
                // The one-picture layout has two caption views: blog_list_time11 is used when
                // documents are shown and blog_list_time10 when they are not, and the unused one
                // is hidden.
                if (model.getDocs() != null && model.getDocs().size() != 0) {
                    recylerViewHolder.docView1.setVisibility(View.VISIBLE);
                    recylerViewHolder.docView1.setAdapter(new DocAdapter(context, model.getDocs()));
                    recylerViewHolder.blog_list_time11.setText(time);
                    recylerViewHolder.blog_list_time11.setVisibility(View.VISIBLE);
                    recylerViewHolder.blog_list_time10.setVisibility(View.GONE);
                } else {
                    recylerViewHolder.docView1.setVisibility(View.GONE);
                    recylerViewHolder.blog_list_time10.setText(time);
                    recylerViewHolder.blog_list_time10.setVisibility(View.VISIBLE);
                    recylerViewHolder.blog_list_time11.setVisibility(View.GONE);
                }
            } else {
                // Covers both zero pictures and two or more.
                recylerViewHolder.blog_list_layout1.setVisibility(View.GONE);
                recylerViewHolder.blog_list_layout2.setVisibility(View.VISIBLE);
                recylerViewHolder.blog_list_title2.setText(model.getTitle());
                if (model.getPics() != null && model.getPics().size() != 0) {
                    recylerViewHolder.nineGrid.setVisibility(View.VISIBLE);
                    ArrayList<ImageInfo> imageInfo = new ArrayList<>();
                    // Each picture gets one ImageInfo using the same full URL for thumbnail and
                    // large image, so the preview opens the same file.
                    for (String path : model.getPics()) {
                        String pic = UssContext.getInstance(context).getH5Server() + path;
                        ImageInfo info = new ImageInfo();
                        info.setThumbnailUrl(pic);
                        info.setBigImageUrl(pic);
                        imageInfo.add(info);
                    }
                    recylerViewHolder.nineGrid.setAdapter(new NineGridViewClickAdapter(context, imageInfo));
                } else {
                    recylerViewHolder.nineGrid.setVisibility(View.GONE);
                }
                if (model.getDocs() != null && model.getDocs().size() != 0) {
                    recylerViewHolder.docView2.setVisibility(View.VISIBLE);
                    recylerViewHolder.docView2.setAdapter(new DocAdapter(context, model.getDocs()));
                } else {
                    recylerViewHolder.docView2.setVisibility(View.GONE);
                }
                recylerViewHolder.blog_list_time2.setText(time);
            }
            // The entry is stored under R.id.app_tag so onClick can read it back from the clicked
            // view.
            recylerViewHolder.mLayout.setTag(R.id.app_tag, model);
            recylerViewHolder.mLayout.setOnClickListener(this);
        } catch (Exception e) {
            ErrorLog.save("TaskRecyclerAdapter", e, true);
        }
    }

    /**
     * Joins two strings with a single space, returning the other one alone when either is null or
     * empty, e.g. ("a", "") gives "a" and ("a", "b") gives "a b".
     */
    private String addString(String str, String addstr) {
        if (str == null || str.length() == 0) return addstr;
        if (addstr == null || addstr.length() == 0) return str;
        return str + " " + addstr;
    }

    public void setList(List<FindKnowledgeListResponse.Knowledge> docList) {
        this.items = docList;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's layout params but does not attach, since RecyclerView adds
        // the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.pm_knowledge_list_item, parent, false);
        return new RecyclerViewHolder(v);
    }

    @Override
    public void onClick(View v) {
        // Clicks from a view with the single-image id are ignored; any other clicked view must
        // carry a Knowledge tag under R.id.app_tag, as set in onBindViewHolder.
        if (v.getId() != R.id.blog_list_icon1) {
            FindKnowledgeListResponse.Knowledge model = (FindKnowledgeListResponse.Knowledge) v.getTag(R.id.app_tag);
            Intent intent = new Intent(context, KnowledgeDetailActivity.class);
            intent.putExtra("id", model.getId());
            intent.putExtra("title", title);
            context.startActivity(intent);
            // Replaces the default activity transition with a fade in and fade out.
            context.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches every view the two row layouts need, looked up once per inflated row.
     */
    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private ViewGroup mLayout, blog_list_layout1, blog_list_layout2;
        private TextView blog_list_title1, blog_list_title2, blog_list_time10, blog_list_time11, blog_list_time2;
        private ImageView blog_list_icon1;
        private DocView docView1, docView2;
        private NineGridView nineGrid;

        private RecyclerViewHolder(View itemview) {
            super(itemview);
            mLayout = (ViewGroup) itemview.findViewById(R.id.blog_list_layout);
            blog_list_layout1 = (ViewGroup) itemview.findViewById(R.id.blog_list_layout1);
            blog_list_title1 = (TextView) itemview.findViewById(R.id.blog_list_title1);
            blog_list_icon1 = (ImageView) itemview.findViewById(R.id.blog_list_icon1);
            blog_list_time10 = (TextView) itemview.findViewById(R.id.blog_list_time10);
            blog_list_time11 = (TextView) itemview.findViewById(R.id.blog_list_time11);
            docView1 = (DocView) itemview.findViewById(R.id.docView1);

            blog_list_layout2 = (ViewGroup) itemview.findViewById(R.id.blog_list_layout2);
            blog_list_title2 = (TextView) itemview.findViewById(R.id.blog_list_title2);
            nineGrid = (NineGridView) itemview.findViewById(R.id.nineGrid);
            docView2 = (DocView) itemview.findViewById(R.id.docView2);
            blog_list_time2 = (TextView) itemview.findViewById(R.id.blog_list_time2);
        }
    }
}
