/*
 * Binds a list of ProjectDTO entries to RecyclerView rows, each showing the project name, an
 * optional start/end date line and one tappable text row per paragraph. Every clickable view
 * carries its own DTO under R.id.app_tag. The adapter is the single click listener: it reads that
 * tag back and hands the object to the hosting activity's ProjSelector.Callback. setList replaces
 * the data wholesale and does not notify the adapter, so the caller must trigger a refresh after
 * swapping it.
 */
package com.dortalio.manage.widget.proj_selector.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.lorletro.bean.ProjectDTO;
import com.github.lorletro.util.ErrorLog;
import com.dortalio.manage.R;
import com.dortalio.manage.common.BaseActivity;
import com.dortalio.manage.widget.proj_selector.ProjSelector;

import java.util.ArrayList;
import java.util.List;

public class ProjAdapter extends RecyclerView.Adapter<ProjAdapter.RecyclerViewHolder>  implements View.OnClickListener{

    private final String TAG = "ContAdapter";

    /**
     * Used for string lookups and paragraph inflation. The constructor also casts it to the
     * callback, so the activity passed in must implement ProjSelector.Callback or construction
     * fails with ClassCastException.
     */
    private BaseActivity context;
    private ProjSelector.Callback  callback;
    //数据源
    private List<ProjectDTO> mItems;
    private List<ProjectDTO> mSelectedItems = new ArrayList<ProjectDTO>();


    public ProjAdapter(BaseActivity context) {
        this.context  = context;
        mItems = new ArrayList<ProjectDTO>();
        callback = (ProjSelector.Callback)context;

    }

    /**
     * Stores the caller's list by reference, so later changes to that list show up on the next
     * bind or notify.
     */
    public void setList(List<ProjectDTO> items){
        this.mItems = items;
    }

    public List<ProjectDTO> getList(){
        return mItems;
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.oa_proj_selector_item,parent,false);
        RecyclerViewHolder holder = new RecyclerViewHolder(view);
        return holder;
    }


    /**
     * 数据的绑定显示
     */
    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
        try {
            final ProjectDTO item = mItems.get(position);
            if(item != null){
                holder.mName.setText(item.getName());
                // onClick reads this tag, which is why the name, the row layout and every
                // paragraph view each carry the object they select.
                holder.mName.setTag(R.id.app_tag,item);
                holder.mName.setOnClickListener(this);

                // The start and end parts are added independently. With both present the text
                // reads start label, date, five spaces, end label, date. With neither it stays
                // empty, which also clears text left by a recycled row.
                String desc = "";

                if(item.getStartDate() != null &&
                        item.getStartDate().length() > 0 ){
                    desc += context.getString(R.string.pm_proj_start) + " " + item.getStartDate() + "     ";
                }

                if(item.getEndDate() != null &&
                        item.getEndDate().length() > 0 ){
                    desc += context.getString(R.string.pm_proj_end) + " " + item.getEndDate();
                }
                holder.mDesc.setText(desc);
                holder.mLayout.setTag(R.id.app_tag,item);
                holder.mLayout.setOnClickListener(this);

                // Views are cleared first in both branches because holders are recycled; otherwise
                // a reused row would keep the previous project's paragraph views and add new ones
                // after them.
                if(item.getParagraphs() != null && item.getParagraphs().size() > 0){
                    holder.paragraphs_layout.removeAllViews();
                    for(ProjectDTO paragraph: item.getParagraphs()){
                        TextView textView =(TextView) LayoutInflater.from(context).inflate(R.layout.oa_proj_selector_paragraphs,null);
                        textView.setText(paragraph.getName());
                        // A paragraph view is tagged with the paragraph itself, so tapping it
                        // selects that paragraph rather than its parent project.
                        textView.setTag(R.id.app_tag,paragraph);
                        textView.setOnClickListener(this);
                        holder.paragraphs_layout.addView(textView);
                    }
                }else{
                    holder.paragraphs_layout.removeAllViews();
                }
            }
        } catch (Exception e) {
            // A binding error is logged instead of thrown, which can leave the row partly filled
            // rather than crashing the list.
            ErrorLog.save(TAG, e, true);
        }
    }

    @Override
    public void onClick(View v) {
        ProjectDTO item = (ProjectDTO)v.getTag(R.id.app_tag);

        if (callback != null) {
            callback.onSingleSelected(item);
        }

    }


    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * ViewHolder
     */
    class RecyclerViewHolder extends RecyclerView.ViewHolder {

        private View mView;
        private TextView mName;
        private TextView mDesc;
        private LinearLayout paragraphs_layout;
        private RelativeLayout mLayout;

        private RecyclerViewHolder(View itemView) {
            super(itemView);
            this.mView = itemView;
            this.mName = (TextView) itemView.findViewById(R.id.proj_selector_name);
            this.mDesc = (TextView) itemView.findViewById(R.id.proj_selector_name_desc);
            this.mLayout = (RelativeLayout) itemView.findViewById(R.id.proj_selector_layout);
            this.paragraphs_layout = (LinearLayout) itemView.findViewById(R.id.paragraphs_layout);
        }
    }

}
