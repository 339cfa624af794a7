// Stand-in for BaseRecyclerViewAdapterHelper's MultiItemEntity (library not served): an item whose
// type picks the row layout registered with BaseMultiItemQuickAdapter.addItemType.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
