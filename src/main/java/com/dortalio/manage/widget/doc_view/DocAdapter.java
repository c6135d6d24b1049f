/*
 * Lists office documents in a RecyclerView, showing each one's name and size with an icon picked
 * from the end of its file name. Tapping a row reads back the DocDTO.Office stored on it. The H5
 * server address from UssContext is joined with the item's url, and the id, name and that link are
 * handed to DocReader to open the document. The list comes from the constructor or setList and
 * must be non-null, since getItemCount reads its size.
 */
package com.dortalio.manage.widget.doc_view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.lorletro.UssContext;
import com.github.lorletro.util.ErrorLog;
import com.github.lorletro.widget.doc_reader.DocReader;
import com.dortalio.bean.DocDTO;
import com.dortalio.manage.R;

import java.util.List;

public class DocAdapter extends RecyclerView.Adapter<DocAdapter.RecyclerViewHolder> implements View.OnClickListener {

    //填充数据
    private List<DocDTO.Office> list;
    //适配器I/O全局
    private Context context;

    public List<DocDTO.Office> getList() {
        return list;
    }

    public void setList(List<DocDTO.Office> list) {
        this.list = list;
    }

    /**
     * Keeps the caller's list reference; setList replaces it without notifying the view.
     */
    public DocAdapter(Context context, List<DocDTO.Office> mList) {
        this.context = context;
        this.list = mList;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).
                inflate(R.layout.uss_widget_doc_item, parent, false);
        RecyclerViewHolder viewHolder = new RecyclerViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        try {
            DocDTO.Office item = list.get(position);
            if (item == null) return;
            holder.mSize.setText(item.getSize());
            holder.mName.setText(item.getName());
            item.getUrl().toLowerCase();
            // The suffix test is case-sensitive and runs on the name, not the url. For example,
            // "report.docx" gets the Word icon, while "REPORT.PDF" matches no branch and gets the
            // generic icon.
            if (item.getName() != null && item.getName().length() > 0) {
                if (item.getName().endsWith("pdf")) {
                    holder.mIcon.setBackgroundResource(R.drawable.doc_pdf);
                } else if (item.getName().endsWith("doc") || item.getName().endsWith("docx")) {
                    holder.mIcon.setBackgroundResource(R.drawable.doc_word);
                } else if (item.getName().endsWith("xls") || item.getName().endsWith("xlsx")) {
                    holder.mIcon.setBackgroundResource(R.drawable.doc_excel);
                } else if (item.getName().endsWith("ppt") || item.getName().endsWith("pptx")) {
                    holder.mIcon.setBackgroundResource(R.drawable.doc_ppt);
                } else if (item.getName().endsWith("txt")) {
                    holder.mIcon.setBackgroundResource(R.drawable.doc_txt);
                } else {
                    holder.mIcon.setBackgroundResource(R.drawable.doc_other);
                }
            } else {
                holder.mIcon.setBackgroundResource(R.drawable.doc_other);
            }

            //赋对象，取用对象
            holder.mLayout.setTag(R.id.app_tag, item);
            //设置点击事件
            holder.mLayout.setOnClickListener(this);
        } catch (Exception e) {
            // Any exception during binding is logged and the row is left as it was.
            ErrorLog.save("TaskRecyclerAdapter", e, true);
        }
    }

    /**
     * 点击事件处理
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        DocDTO.Office item = (DocDTO.Office) v.getTag(R.id.app_tag);
        if (item != null) {
            // The server address and the item's url are concatenated directly with no separator
            // added, so the url must already carry whatever the join needs.
            String link = UssContext.getInstance(context).getH5Server() + item.getUrl();
            // The reader is started with the adapter's context, which is the one given to the
            // constructor.
            DocReader.getInstance().load(item.getId(), item.getName(), link).start(context);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * 内部类，绑定控件
     */
    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private View mView;
        private ImageView mIcon;
        private TextView mName, mSize;
        private LinearLayout mLayout;

        private RecyclerViewHolder(View view) {
            super(view);
            mView = view;
            mIcon = view.findViewById(R.id.doc_icon);
            mName = view.findViewById(R.id.doc_item_name);
            mSize = view.findViewById(R.id.doc_item_size);
            mLayout = view.findViewById(R.id.doc_layout);
        }
    }
}
