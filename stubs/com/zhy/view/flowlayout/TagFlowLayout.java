// Stand-in for com.zhy.view.flowlayout (not served by any registry): only the members this app calls, written from its callers.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Set;

/**
 * FlowLayout filled from a {@link TagAdapter}: each adapter view sits in a {@link TagView}. A tap on a tag
 * toggles its selection (reported to the adapter's onSelected/unSelected) and then goes to the OnTagClickListener.
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter<?> adapter;
    private OnTagClickListener onTagClickListener;
    private final Set<Integer> selected = new HashSet<>();

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TagAdapter<?> getAdapter() {
        return adapter;
    }

    public void setAdapter(TagAdapter<?> adapter) {
        this.adapter = adapter;
        selected.clear();
        removeAllViews();
        if (adapter != null) fill(adapter);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    /** Positions currently selected. */
    public Set<Integer> getSelectedList() {
        return new HashSet<>(selected);
    }

    private <T> void fill(final TagAdapter<T> adapter) {
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getView(this, i, adapter.getItem(i));
            final TagView holder = new TagView(getContext());
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp != null) {
                holder.setLayoutParams(generateLayoutParams(lp));
                view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            } else {
                holder.setLayoutParams(generateDefaultLayoutParams());
            }
            holder.addView(view);
            addView(holder);
            if (adapter.getPreCheckedList().contains(i)) {
                setChecked(adapter, i, holder, true);
            }
            final int position = i;
            holder.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap only toggles this tag, with no limit on how many are selected. The
                    // library's TagFlowLayout reads a max_select attribute, which sets no limit by
                    // default. When max_select is 1, tapping a new tag there deselects the old
                    // one.
                    setChecked(adapter, position, holder, !holder.isChecked());
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(holder, position, TagFlowLayout.this);
                    }
                }
            });
        }
    }

    private void setChecked(TagAdapter<?> adapter, int position, TagView holder, boolean checked) {
        holder.setChecked(checked);
        if (checked) {
            selected.add(position);
            adapter.onSelected(position, holder.getTagView());
        } else {
            selected.remove(position);
            adapter.unSelected(position, holder.getTagView());
        }
    }
}
