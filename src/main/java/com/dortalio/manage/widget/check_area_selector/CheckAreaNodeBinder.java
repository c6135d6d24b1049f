/*
 * Fills each tree row with a check area's name, an expand arrow, and a hint naming the
 * rectification person and the notified people. A tap on the row's radio button becomes a single
 * selection. The selected area reaches the owner through the Callback; with no callback set, taps
 * do nothing.
 */
package com.dortalio.manage.widget.check_area_selector;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dortalio.bean.PersonDTO;
import com.dortalio.manage.R;
import com.dortalio.response.FindCheckAreaListResponse;
import com.dortalio.util.StringUtils;

import tellh.com.recyclertreeview_lib.TreeNode;
import tellh.com.recyclertreeview_lib.TreeViewBinder;

public class CheckAreaNodeBinder extends TreeViewBinder<CheckAreaNodeBinder.ViewHolder> {
    /**
     * Listener set by the hosting screen; it is read at click time, so setting it after rows are
     * bound still takes effect.
     */
    private Callback callback;

    public static class ViewHolder extends TreeViewBinder.ViewHolder {
        private ImageView ivArrow;
        private TextView tvName;
        private TextView tvHint;
        private RadioButton radioButton;

        public ViewHolder(View rootView) {
            super(rootView);
            this.ivArrow = (ImageView) rootView.findViewById(R.id.iv_arrow);
            this.tvName = (TextView) rootView.findViewById(R.id.tv_name);
            this.tvHint = (TextView) rootView.findViewById(R.id.tv_hint);
            radioButton = (RadioButton) rootView.findViewById(R.id.tv_select);
        }

        public ImageView getIvArrow() {
            return ivArrow;
        }
    }

    @Override
    public ViewHolder provideViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void bindView(ViewHolder holder, int position, TreeNode node) {
        // Rows are recycled and the toggle animation leaves its own rotation behind, so rotation
        // is reset and then set to 90 for expanded nodes and 0 for collapsed ones.
        holder.ivArrow.setRotation(0);
        holder.ivArrow.setImageResource(R.drawable.ic_keyboard_arrow_right_black_24px);
        int rotateDegree = node.isExpand() ? 90 : 0;
        holder.ivArrow.setRotation(rotateDegree);
        CheckAreaBean treeNode = (CheckAreaBean) node.getContent();
        holder.tvName.setText(treeNode.getBean().getName());
        // Leaves hide the arrow with INVISIBLE, which keeps its space so names stay aligned with
        // parent rows.
        if (node.isLeaf()) {
            holder.ivArrow.setVisibility(View.INVISIBLE);
        } else {
            holder.ivArrow.setVisibility(View.VISIBLE);
        }
        String responseStr = "";
        String copyToStr = "";
        PersonDTO personDTO = treeNode.getBean().getFixPsn();
        if (personDTO != null) {
            responseStr = "整改人:" + treeNode.getBean().getFixPsn().getName();
        }
        // Example: fix person A and copy-to list B, C give "整改人:A" and "通知人:B,C", which are joined
        // with four spaces into one hint.
        if (treeNode.getBean().getCopyTo() != null && treeNode.getBean().getCopyTo().size() > 0) {
            for (PersonDTO item : treeNode.getBean().getCopyTo()) {
                if (copyToStr.length() == 0) {
                    copyToStr = "通知人:" + item.getName();
                } else {
                    copyToStr += "," + item.getName();
                }
            }
        }

        String label = StringUtils.join(responseStr, copyToStr, "    ");
        // An empty label hides the hint with GONE so the row takes no space for it.
        if (label.length() > 0) {
            holder.tvHint.setText(label);
            holder.tvHint.setVisibility(View.VISIBLE);
        } else {
            holder.tvHint.setVisibility(View.GONE);
        }
        // The tag carries this row's area to the listener, which reads it back at click time.
        holder.radioButton.setTag(treeNode.getBean());
        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    FindCheckAreaListResponse.CheckArea checkArea = (FindCheckAreaListResponse.CheckArea) v.getTag();
                    callback.onSingleSelected(checkArea);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.uss_widget_check_area_selector_item;
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        /**
         * 点击做为选中
         */
        void onSingleSelected(FindCheckAreaListResponse.CheckArea checkArea);
    }
}
