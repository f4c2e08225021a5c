// Stand-in for com.zhy.view.flowlayout (not served by any registry): only the members this app calls, written from its callers.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Supplies TagFlowLayout with one view per item and hears which tags get selected. */
public abstract class TagAdapter<T> {
    private final List<T> datas;
    private final Set<Integer> checkedPositions = new HashSet<>();

    public TagAdapter(List<T> datas) {
        this.datas = datas == null ? new ArrayList<T>() : datas;
    }

    public int getCount() {
        return datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    /** Positions to show as selected when the adapter is set on a TagFlowLayout. */
    public void setSelectedList(int... positions) {
        checkedPositions.clear();
        for (int p : positions) checkedPositions.add(p);
    }

    Set<Integer> getPreCheckedList() {
        return checkedPositions;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** Called with the adapter's own view (not the TagView holder) when a tag becomes selected. */
    public void onSelected(int position, View view) {
    }

    /** Called with the adapter's own view when a tag is deselected. */
    public void unSelected(int position, View view) {
    }
}
