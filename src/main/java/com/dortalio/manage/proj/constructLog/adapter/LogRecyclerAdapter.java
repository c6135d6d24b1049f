/*
 * Binds construction-log entries to rows of a RecyclerView, each showing the author, date and
 * weekday, a weather summary, six labelled record sections, a project/part line, an image grid and
 * a document list, and hiding any part whose data is empty. The adapter keeps the exact list
 * object passed to setList, so the caller fills or changes that list and then calls
 * notifyDataSetChanged itself. onBindViewHolder stores the row's LogResult as a tag on the icon,
 * the name and the row layout. onClick reads that tag back to open either the author's contact
 * page or the log's detail page.
 */
package com.dortalio.manage.proj.constructLog.adapter;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.dortalio.manage.R;
import com.dortalio.manage.common.BaseActivity;
import com.dortalio.manage.oa.contact.ContactDetailActivity;
import com.dortalio.manage.proj.constructLog.LogDetailActivity;
import com.dortalio.manage.widget.doc_view.DocAdapter;
import com.dortalio.manage.widget.doc_view.DocView;
import com.dortalio.response.FindConstructLogResponse;
import com.dortalio.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One adapter instance is the click listener for every row, and the id of the clicked view decides
 * which screen opens.
 */
public class LogRecyclerAdapter extends RecyclerView.Adapter<LogRecyclerAdapter.RecyclerViewHolder> implements View.OnClickListener {

    /**
     * Starts as an empty list so getItemCount works before setList is called; setList replaces it
     * wholesale.
     */
    private List<FindConstructLogResponse.LogResult> items;

    private BaseActivity context;

    /**
     * When true, the project name is left out of the kind line, since every row would repeat the
     * same project.
     */
    private boolean singleProject;//是否只有一个项目的数据

    public LogRecyclerAdapter(BaseActivity context,boolean singleProject) {
        this.context = context;
        this.items = new ArrayList<>();
        this.singleProject=singleProject;
    }

    /**
     * Stores the reference without notifying, so the caller must call notifyDataSetChanged
     * afterwards; the list must not be null because getItemCount calls size on it.
     */
    public void setList(List<FindConstructLogResponse.LogResult> result) {
        this.items = result;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params while leaving the attaching to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pm_log_list_item,parent,false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // Any exception while binding is logged through ErrorLog instead of propagating, so one
        // bad entry does not crash the list.
        try {
            FindConstructLogResponse.LogResult data = items.get(position);

            if(data==null)
                return;


            holder.mName.setText(data.getPerson());

            // Date and weekday are joined by addString, so a date "D" and week "W" show as "D W",
            // and a missing date leaves just the weekday.
            String timeString="";
            timeString=addString(timeString,data.getDocDate());
            timeString=addString(timeString,data.getWeek());
            holder.mTime.setText(timeString);

            // The same variable is reused for the weather line, and each part is added with its
            // label only when it is non-empty; for example weather 晴 plus wind 3 gives "晴 风力 3".
            timeString="";
            if(data.getWeather()!=null&&data.getWeather().length()>0){
                timeString=addString(timeString,data.getWeather());
            }
            if(data.getWindDirection()!=null&&data.getWindDirection().length()>0){
                timeString=addString(timeString,"风力 "+data.getWindDirection());
            }
            if(data.getTemperatureMax()!=null&&data.getTemperatureMax().length()>0){
                timeString=addString(timeString,"最高温度 "+data.getTemperatureMax());
            }
            if(data.getTemperatureMin()!=null&&data.getTemperatureMin().length()>0){
                timeString=addString(timeString,"最低温度 "+data.getTemperatureMin());
            }
            // If no weather part was present, the whole line is hidden rather than showing the
            // prefix alone.
            if(timeString.length()>0){
                SpannableString ss2= new SpannableString("天气情况："+timeString);
                // 从前缀"天气情况："（5个字符）之后开始着色
                ss2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,R.color.black_text_light)), 5, ss2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.mText1.setText(ss2);
                holder.mText1.setVisibility(View.VISIBLE);
            }
            else
                holder.mText1.setVisibility(View.GONE);

            // The six record sections below share one pattern: a resource label plus a full-width
            // colon, then the text. Only the text after the prefix is coloured, because the span
            // starts at the prefix length, so it adapts to the label's length. Null or empty text
            // sets the view to GONE, which also clears a recycled row.
            if(data.getProgressRecord()!=null&&data.getProgressRecord().length()>0){
                timeString=context.getString(R.string.pm_log_progress)+"：";
                SpannableString ss2= new SpannableString(timeString+data.getProgressRecord());
                ss2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,R.color.black_text_light)), timeString.length(), ss2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.mText2.setText(ss2);
                holder.mText2.setVisibility(View.VISIBLE);
            }
            else
                holder.mText2.setVisibility(View.GONE);

            if(data.getEmergencyRecord()!=null&&data.getEmergencyRecord().length()>0){
                timeString=context.getString(R.string.pm_log_emergency)+"：";
                SpannableString ss2= new SpannableString(timeString+data.getEmergencyRecord());
                ss2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,R.color.black_text_light)), timeString.length(), ss2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.mText3.setText(ss2);
                holder.mText3.setVisibility(View.VISIBLE);
            }
            else
                holder.mText3.setVisibility(View.GONE);

            if(data.getProductionRecord()!=null&&data.getProductionRecord().length()>0){
                timeString=context.getString(R.string.pm_log_production)+"：";
                SpannableString ss2= new SpannableString(timeString+data.getProductionRecord());
                ss2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,R.color.black_text_light)), timeString.length(), ss2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.mText4.setText(ss2);
                holder.mText4.setVisibility(View.VISIBLE);
            }
            else
                holder.mText4.setVisibility(View.GONE);

            if(data.getTechnicalQulSafe()!=null&&data.getTechnicalQulSafe().length()>0){
                timeString=context.getString(R.string.pm_log_tech)+"：";
                SpannableString ss2= new SpannableString(timeString+data.getTechnicalQulSafe());
                ss2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,R.color.black_text_light)), timeString.length(), ss2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.mText5.setText(ss2);
                holder.mText5.setVisibility(View.VISIBLE);
            }
            else
                holder.mText5.setVisibility(View.GONE);

            if(data.getLocaleProblemRecord()!=null&&data.getLocaleProblemRecord().length()>0){
                timeString=context.getString(R.string.pm_log_locale)+"：";
                SpannableString ss2= new SpannableString(timeString+data.getLocaleProblemRecord());
                ss2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,R.color.black_text_light)), timeString.length(), ss2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.mText6.setText(ss2);
                holder.mText6.setVisibility(View.VISIBLE);
            }
            else
                holder.mText6.setVisibility(View.GONE);

            if(data.getOtherRecord()!=null&&data.getOtherRecord().length()>0){
                timeString=context.getString(R.string.pm_log_other)+"：";
                SpannableString ss2= new SpannableString(timeString+data.getOtherRecord());
                ss2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,R.color.black_text_light)), timeString.length(), ss2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.mText7.setText(ss2);
                holder.mText7.setVisibility(View.VISIBLE);
            }
            else
                holder.mText7.setVisibility(View.GONE);

            // Reset so that in single-project mode the kind line starts from nothing and holds
            // only the part.
            timeString="";
            if(!singleProject)
                timeString=data.getProject();
            // The project and the part are joined with a bullet separator, and the kind view is
            // hidden when the joined text is empty.
            timeString = StringUtils.join(timeString, data.getPart(), "  •  ");
            if(timeString.length()==0)
                holder.mKind.setVisibility(View.GONE);
            else{
                holder.mKind.setText(timeString);
                holder.mKind.setVisibility(View.VISIBLE);
            }

            // An empty or null picture list hides the grid, so a recycled row does not keep the
            // previous entry's images.
            if(data.getPics()==null||data.getPics().size()==0)
                holder.mNineGrid.setVisibility(View.GONE);
            else{
                holder.mNineGrid.setVisibility(View.VISIBLE);
                ArrayList<ImageInfo> mList = new ArrayList<>();
                for(String url : data.getPics()) {
                    // Each stored path is made absolute by putting the H5 server address in front,
                    // and that one URL serves as both thumbnail and full-size image.
                    String fullUrl = UssContext.getInstance(context).getH5Server() + url;
                    ImageInfo info = new ImageInfo();
                    info.setThumbnailUrl(fullUrl);
                    info.setBigImageUrl(fullUrl);
                    mList.add(info);
                }
                // 普通 nineGridView，设置图片数据方式
                NineGridViewClickAdapter mNineGridViewClickAdapter = new NineGridViewClickAdapter(context, mList);
                // A new adapter is built on every bind so the grid shows exactly this row's
                // images.
                holder.mNineGrid.setAdapter(mNineGridViewClickAdapter);
            }

            if(data.getDocs()==null||data.getDocs().size()==0)
                holder.mDocView.setVisibility(View.GONE);
            else{
                holder.mDocView.setVisibility(View.VISIBLE);
                // The document list gets a fresh DocAdapter for this row's docs, built the same
                // way as the image grid.
                DocAdapter mAttachmentAdapter = new DocAdapter(context, data.getDocs());
                holder.mDocView.setAdapter(mAttachmentAdapter);
            }

            // The entry is tagged under R.id.app_tag on each clickable view, because onClick has
            // no position and gets the data only from this tag.
            holder.mIcon.setTag(R.id.app_tag,data);
            holder.mIcon.setOnClickListener(this);
            holder.mName.setTag(R.id.app_tag,data);
            holder.mName.setOnClickListener(this);

            holder.mLayout.setTag(R.id.app_tag,data);
            holder.mLayout.setOnClickListener(this);
        } catch (Exception e) {
            ErrorLog.save("TaskRecyclerAdapter", e, true);
        }
    }

    /**
     * Joins two pieces with one space, skipping an empty side: ("", "晴") gives "晴", ("晴", "")
     * gives "晴", and ("晴", "风力 3") gives "晴 风力 3". When old is empty, add is returned as is, even
     * if it is null.
     */
    private String addString(String old,String add){
        if(old==null||old.length()==0)
            return add;
        if(add==null||add.length()==0)
            return old;
        return old+" "+add;
    }

    @Override
    public void onClick(View view) {
        // The icon and the name open the author's contact page. Every other tagged view, which
        // here is the row layout, opens the log detail.
        switch (view.getId()){
            case R.id.blog_list_icon:
            case R.id.blog_list_name:
                FindConstructLogResponse.LogResult sd= (FindConstructLogResponse.LogResult)view.getTag(R.id.app_tag);
                // With no user id, tapping the icon or the name does nothing at all, because the
                // case breaks before the default branch.
                if(sd.getUserId()!=null&&sd.getUserId().length()>0){
                    Intent i = new Intent(context, ContactDetailActivity.class);
                    i.putExtra("Name",sd.getPerson());
                    i.putExtra("UserId",sd.getUserId());
                    context.startActivity(i);
                    // The same fade transition is used for both destinations.
                    context.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                break;
            default:
                // This reuses the sd variable declared in the case above, which Java allows
                // because the whole switch is one scope.
                sd= (FindConstructLogResponse.LogResult)view.getTag(R.id.app_tag);
                Intent i = new Intent(context, LogDetailActivity.class);
                // The detail screen receives only the log id under the key "id".
                i.putExtra("id",sd.getId());
                context.startActivity(i);
                context.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    public int getItemCount() {
        // Reads the current size of the shared list, so notifyDataSetChanged after the caller
        // mutates it is enough to refresh the rows.
        return items.size();
    }

    /**
     * Looks up every child view once when a row is inflated, so each bind only sets content and
     * visibility.
     */
    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private View mView;

        private DocView mDocView;

        private NineGridView mNineGrid;

        private ImageView mIcon;
        private TextView mName;
        private TextView mTime;
        private TextView mKind;
        private TextView mText1;
        private TextView mText2;
        private TextView mText3;
        private TextView mText4;
        private TextView mText5;
        private TextView mText6;
        private TextView mText7;
        private TextView mText8;

        private LinearLayout mLayout;

        private RecyclerViewHolder(View itemView) {
            super(itemView);
            mView=itemView;
            mIcon=(ImageView)mView.findViewById(R.id.blog_list_icon);
            mName=(TextView)mView.findViewById(R.id.blog_list_name);
            mTime=(TextView)mView.findViewById(R.id.blog_list_time);
            mKind=(TextView)mView.findViewById(R.id.blog_list_kind);
            mLayout=(LinearLayout)mView.findViewById(R.id.blog_list_layout);
            mNineGrid=(NineGridView)mView.findViewById(R.id.nineGrid);
            mDocView=(DocView)mView.findViewById(R.id.docView);
            mText1=(TextView)mView.findViewById(R.id.blog_list_text1);
            mText2=(TextView)mView.findViewById(R.id.blog_list_text2);
            mText3=(TextView)mView.findViewById(R.id.blog_list_text3);
            mText4=(TextView)mView.findViewById(R.id.blog_list_text4);
            mText5=(TextView)mView.findViewById(R.id.blog_list_text5);
            mText6=(TextView)mView.findViewById(R.id.blog_list_text6);
            mText7=(TextView)mView.findViewById(R.id.blog_list_text7);
            mText8=(TextView)mView.findViewById(R.id.blog_list_text8);
        }
    }
}
