// Stand-in for BaseRecyclerViewAdapterHelper's IExpandable (library not served): an item that
// BaseQuickAdapter.expand/collapse can open (its sub items inserted after it) and close.
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    /** The items shown below this one while it is expanded (may be null). */
    List<T> getSubItems();

    /** Depth in the tree: 0 for top-level items. */
    int getLevel();
}
