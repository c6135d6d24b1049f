package tellh.com.recyclertreeview_lib;

/**
 * Stand-in for RecyclerTreeView's item type (TellH RecyclerTreeView, not served by any registry):
 * the layout a node's content is shown with; the adapter pairs it with the binder of the same id.
 */
public interface LayoutItemType {
    int getLayoutId();
}
