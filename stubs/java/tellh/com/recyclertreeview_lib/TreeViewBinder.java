package tellh.com.recyclertreeview_lib;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Stand-in for RecyclerTreeView's binder (TellH RecyclerTreeView, not served by any registry):
 * makes the view holder for its layout and fills it from a node.
 */
public abstract class TreeViewBinder<VH extends RecyclerView.ViewHolder> implements LayoutItemType {

    public abstract VH provideViewHolder(View itemView);

    public abstract void bindView(VH holder, int position, TreeNode node);

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View rootView) {
            super(rootView);
        }
    }
}
