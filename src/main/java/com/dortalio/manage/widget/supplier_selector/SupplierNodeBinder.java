/*
 * Fills one tree row per supplier node: the arrow's rotation and visibility come from the node's
 * expanded and leaf state, and the row shows the supplier's name and a select button tagged with
 * the supplier. The activity supplies a Callback through setCallback. A click on the button passes
 * the tagged supplier to that callback.
 */
package com.dortalio.manage.widget.supplier_selector;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dortalio.manage.R;
import com.dortalio.response.FindSupplierListResponse;

import tellh.com.recyclertreeview_lib.TreeNode;
import tellh.com.recyclertreeview_lib.TreeViewBinder;

public class SupplierNodeBinder extends TreeViewBinder<SupplierNodeBinder.ViewHolder> {

    private Callback callback;

    @Override
    public ViewHolder provideViewHolder(View itemView) {
        ViewHolder holder = new ViewHolder(itemView);
        return holder;
    }

    @Override
    public void bindView(final ViewHolder holder, int position, TreeNode node) {
        // Rotation is reset and then set to 0 or 90 on every bind because holders are recycled.
        // The activity's onToggle rotates the arrow by plus or minus 90 relative to its current
        // angle, so a stale angle would leave it pointing the wrong way.
        holder.ivArrow.setRotation(0);
        holder.ivArrow.setImageResource(R.drawable.ic_keyboard_arrow_right_black_24px);
        int rotateDegree = node.isExpand() ? 90 : 0;
        holder.ivArrow.setRotation(rotateDegree);

        SupplierBean sup = (SupplierBean) node.getContent();

        holder.tvName.setText(sup.getBean().getName());
        if(node.isLeaf()){
            // INVISIBLE rather than GONE keeps the arrow's space, so leaf names stay aligned with
            // parent names.
            holder.ivArrow.setVisibility(View.INVISIBLE);
        }else{
            holder.ivArrow.setVisibility(View.VISIBLE);
        }
        holder.tvHint.setVisibility(View.GONE);
        // The tag carries the supplier so the click handler reads it from the clicked view.
        holder.radioButton.setTag(sup.getBean());

        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    FindSupplierListResponse.Supplier item = (FindSupplierListResponse.Supplier)v.getTag();
                    callback.onSingleSelected(item);
                }
            }
        });
        holder.radioButton.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.uss_widget_supplier_selector_item;
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public static class ViewHolder extends TreeViewBinder.ViewHolder {
        private ImageView ivArrow;
        private TextView tvName;
        private RadioButton radioButton;
        private TextView tvHint;

        public ViewHolder(View rootView) {
            super(rootView);
            this.ivArrow = (ImageView) rootView.findViewById(R.id.iv_arrow);
            this.tvName = (TextView) rootView.findViewById(R.id.tv_name);
            this.tvHint = (TextView) rootView.findViewById(R.id.tv_hint);
            this.radioButton = (RadioButton) rootView.findViewById(R.id.tv_select);
        }

        public ImageView getIvArrow() {
            return ivArrow;
        }
    }

    // 回调接口
    public interface Callback {
        void onSingleSelected(FindSupplierListResponse.Supplier item);
    }


}
