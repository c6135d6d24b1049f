package tellh.com.recyclertreeview_lib;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for RecyclerTreeView's adapter (TellH RecyclerTreeView, not served by any registry):
 * lists the root nodes and the children of every expanded node, each row indented by its depth
 * and shown by the binder whose layout id matches its content. A tap on a row goes to the
 * OnTreeNodeListener; unless the listener consumes it, a tap on a node with children expands or
 * collapses it.
 */
public class TreeViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnTreeNodeListener {
        /** @return true when the tap is consumed and the node is not to be toggled */
        boolean onClick(TreeNode node, RecyclerView.ViewHolder holder);

        void onToggle(boolean isExpand, RecyclerView.ViewHolder holder);
    }

    private static final int INDENT_DP = 24;
    private final List<TreeNode> displayNodes = new ArrayList<>();
    private final List<? extends TreeViewBinder> viewBinders;
    private final Map<View, Integer> basePadding = new WeakHashMap<>();
    private OnTreeNodeListener onTreeNodeListener;

    public TreeViewAdapter(List<TreeNode> nodes, List<? extends TreeViewBinder> viewBinders) {
        this.viewBinders = viewBinders;
        if (nodes != null) {
            fill(nodes);
        }
    }

    public void setOnTreeNodeListener(OnTreeNodeListener listener) {
        this.onTreeNodeListener = listener;
    }

    /** Shows the given roots (and the children of the nodes that are expanded) afresh. */
    public void refresh(List<TreeNode> treeNodes) {
        List<TreeNode> roots = new ArrayList<>(treeNodes);
        displayNodes.clear();
        fill(roots);
        notifyDataSetChanged();
    }

    private void fill(List<TreeNode> nodes) {
        for (TreeNode node : nodes) {
            displayNodes.add(node);
            if (node.isExpand()) {
                fill(node.getChildList());
            }
        }
    }

    @Override
    public int getItemCount() {
        return displayNodes.size();
    }

    @Override
    public int getItemViewType(int position) {
        return displayNodes.get(position).getContent().getLayoutId();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        basePadding.put(view, view.getPaddingLeft());
        return binderFor(viewType).provideViewHolder(view);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final TreeNode node = displayNodes.get(position);
        View view = holder.itemView;
        int indent = (int) (INDENT_DP * view.getResources().getDisplayMetrics().density);
        view.setPadding(basePadding.get(view) + node.getHeight() * indent,
                view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTreeNodeListener != null && onTreeNodeListener.onClick(node, holder)) {
                    return;
                }
                if (!node.isLeaf()) {
                    toggle(node);
                }
            }
        });
        binderFor(getItemViewType(position)).bindView(holder, position, node);
    }

    private void toggle(TreeNode node) {
        int position = displayNodes.indexOf(node);
        if (position < 0) {
            return;
        }
        if (node.isExpand()) {
            int count = visibleDescendants(node);
            for (int i = 0; i < count; i++) {
                displayNodes.remove(position + 1);
            }
            node.setExpand(false);
            notifyItemRangeRemoved(position + 1, count);
        } else {
            node.setExpand(true);
            List<TreeNode> shown = new ArrayList<>();
            collect(node.getChildList(), shown);
            displayNodes.addAll(position + 1, shown);
            notifyItemRangeInserted(position + 1, shown.size());
        }
    }

    private void collect(List<TreeNode> nodes, List<TreeNode> out) {
        for (TreeNode node : nodes) {
            out.add(node);
            if (node.isExpand()) {
                collect(node.getChildList(), out);
            }
        }
    }

    private int visibleDescendants(TreeNode node) {
        List<TreeNode> shown = new ArrayList<>();
        collect(node.getChildList(), shown);
        return shown.size();
    }

    private TreeViewBinder binderFor(int layoutId) {
        for (TreeViewBinder binder : viewBinders) {
            if (binder.getLayoutId() == layoutId) {
                return binder;
            }
        }
        throw new IllegalStateException("No TreeViewBinder for layout " + layoutId);
    }
}
