package tellh.com.recyclertreeview_lib;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for RecyclerTreeView's node (TellH RecyclerTreeView, not served by any registry): a
 * content item with its children, its depth below the root and whether its children are shown.
 */
public class TreeNode<T extends LayoutItemType> {
    private final T content;
    private final List<TreeNode> childList = new ArrayList<>();
    private TreeNode parent;
    private boolean isExpand;
    private int height;

    public TreeNode(T content) {
        this.content = content;
    }

    public T getContent() {
        return content;
    }

    public TreeNode<T> addChild(TreeNode node) {
        node.parent = this;
        node.setHeight(height + 1);
        childList.add(node);
        return this;
    }

    public List<TreeNode> getChildList() {
        return childList;
    }

    public TreeNode getParent() {
        return parent;
    }

    public boolean isLeaf() {
        return childList.isEmpty();
    }

    public boolean isExpand() {
        return isExpand;
    }

    void setExpand(boolean expand) {
        isExpand = expand;
    }

    /** Depth: 0 for a root, one more for each level below it. */
    public int getHeight() {
        return height;
    }

    private void setHeight(int height) {
        this.height = height;
        for (TreeNode child : childList) {
            child.setHeight(height + 1);
        }
    }
}
