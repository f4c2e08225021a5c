// Stand-in for BaseRecyclerViewAdapterHelper 2.9.x (not served by any registry): only the members this app calls, written from its callers.
package com.chad.library.adapter.base.entity;

/** A list item that names its own view type (BaseMultiItemQuickAdapter picks the layout from it). */
public interface MultiItemEntity {
    int getItemType();
}
