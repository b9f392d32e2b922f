// Replacement for BaseRecyclerViewAdapterHelper v2 (com.chad.library.adapter.base.entity): the item
// contract of BaseMultiItemQuickAdapter, whose getItemType() picks the row layout.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {

    int getItemType();
}
