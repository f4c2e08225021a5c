// Stand-in for com.jaeger.ninegridimageview (not served by any registry): only the members this app calls, written from its callers.
package com.jaeger.ninegridimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of up to 9 square image cells (3 columns; 2 columns when there are exactly 4 images), one per item of
 * {@link #setImagesData}, made and filled through the adapter. Not generic: two callers use it without a type
 * argument.
 */
public class NineGridImageView extends ViewGroup {
    private static final int MAX = 9;

    private NineGridImageViewAdapter<?> adapter;
    private List<?> data = new ArrayList<>();
    private final int gap;

    public NineGridImageView(Context context) {
        this(context, null);
    }

    public NineGridImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NineGridImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // This stub fixes the gap between cells at 4dp and ignores attrs. The library reads the
        // gap from the view's imgGap attribute.
        gap = (int) (4 * getResources().getDisplayMetrics().density + 0.5f);
    }

    public NineGridImageViewAdapter<?> getAdapter() {
        return adapter;
    }

    public void setAdapter(NineGridImageViewAdapter<?> adapter) {
        this.adapter = adapter;
    }

    /** Shows the first 9 items; with no items the view hides itself. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setImagesData(List<?> list) {
        removeAllViews();
        data = list == null ? new ArrayList<>() : new ArrayList<>(list.subList(0, Math.min(list.size(), MAX)));
        if (data.isEmpty() || adapter == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        final NineGridImageViewAdapter raw = adapter;
        for (int i = 0; i < data.size(); i++) {
            final ImageView cell = raw.generateImageView(getContext());
            final int index = i;
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    raw.onItemImageClick(getContext(), cell, index, (List) data);
                }
            });
            addView(cell);
            raw.onDisplayImage(getContext(), cell, data.get(i));
        }
        requestLayout();
    }

    private int columns() {
        return data.size() == 4 ? 2 : Math.min(3, Math.max(1, data.size()));
    }

    private int cellSize(int width) {
        return (width - getPaddingLeft() - getPaddingRight() - gap * 2) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        int cell = cellSize(width);
        int rows = count == 0 ? 0 : (count + columns() - 1) / columns();
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) getChildAt(i).measure(spec, spec);
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * gap + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        int cols = columns();
        for (int i = 0; i < getChildCount(); i++) {
            int left = getPaddingLeft() + (i % cols) * (cell + gap);
            int top = getPaddingTop() + (i / cols) * (cell + gap);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
