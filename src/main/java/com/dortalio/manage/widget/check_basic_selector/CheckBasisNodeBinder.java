/*
 * Fills one row of the check-basis tree with the wrapped record's name, an arrow whose angle shows
 * whether a branch is open, and, for leaves, an optional fix-period hint. Rows are recycled, so
 * every call sets each view's rotation, visibility and text again.
 */
package com.dortalio.manage.widget.check_basic_selector;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortalio.manage.R;

import tellh.com.recyclertreeview_lib.TreeNode;
import tellh.com.recyclertreeview_lib.TreeViewBinder;

public class CheckBasisNodeBinder extends TreeViewBinder<CheckBasisNodeBinder.ViewHolder> {

    @Override
    public ViewHolder provideViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void bindView(ViewHolder holder, final int position, final TreeNode node) {
        // The arrow is reset to a known angle first because the click handler rotates it by a
        // relative amount, and a recycled holder may still carry an old angle.
        holder.ivArrow.setRotation(0);
        holder.ivArrow.setImageResource(R.drawable.ic_keyboard_arrow_right_black_24px);


        int rotateDegree = node.isExpand() ? 90 : 0;
        holder.ivArrow.setRotation(rotateDegree);
        CheckBasisBean bean = (CheckBasisBean) node.getContent();
        holder.tvName.setText(bean.getBean().getName());

        // Leaves hide the arrow with INVISIBLE, so the name stays aligned with branch rows. A fix
        // period of 0 hides the hint, while a period of 7 shows it as 7 days.
        if (node.isLeaf()) {
            holder.ivArrow.setVisibility(View.INVISIBLE);

            if (bean.getBean().getFixPeriod() == 0) {
                holder.tvHint.setVisibility(View.GONE);
            } else {
                holder.tvHint.setText("整改时限" + String.valueOf(bean.getBean().getFixPeriod()) + "天");
                holder.tvHint.setVisibility(View.VISIBLE);
            }

        } else {
            holder.ivArrow.setVisibility(View.VISIBLE);
            holder.tvHint.setVisibility(View.GONE);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.uss_widget_check_basis_selector_item;
    }

    public static class ViewHolder extends TreeViewBinder.ViewHolder {
        private ImageView ivArrow;
        private TextView tvName;
        private TextView tvHint;

        public ViewHolder(View rootView) {
            super(rootView);
            this.ivArrow = (ImageView) rootView.findViewById(R.id.iv_arrow);
            this.tvName = (TextView) rootView.findViewById(R.id.tv_name);
            this.tvHint = (TextView) rootView.findViewById(R.id.tv_hint);
        }

        public ImageView getIvArrow() {
            return ivArrow;
        }
    }
}
