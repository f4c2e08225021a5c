// Stand-in for RewardLayout (com.zhangyf.gift, not served by any registry): only the members this app calls, written from its callers.
package com.zhangyf.gift;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;

import com.zhangyf.gift.bean.GiftIdentify;

import java.util.ArrayList;
import java.util.List;

/**
 * Column of gift rows. {@link #put} shows a gift in a new row (inflated from the layout attribute
 * app:gift_item_layout) or, when the adapter's checkUnique matches a row already shown, updates that row as a
 * combo. Each row is removed (with the adapter's outAnim) after the gift's getTheGiftStay() ms without a new
 * combo. At most app:max_gift rows (default 3) are shown; a new gift then pushes out the oldest row.
 * The app must declare the attrs gift_item_layout (reference) and max_gift (integer): stand-ins ship no resources.
 */
public class RewardLayout extends LinearLayout {

    public interface GiftAdapter<T extends GiftIdentify> {
        View onInit(View view, T bean);

        View onUpdate(View view, T oldBean, T newBean);

        void addAnim(View view);

        AnimationSet outAnim();

        boolean checkUnique(T oldBean, T newBean);

        T generateBean(T bean);

        void onComboEnd(T bean);

        void onKickEnd(T bean);
    }

    private static final String AUTO_NS = "http://schemas.android.com/apk/res-auto";

    private final class Row {
        final View view;
        final GiftIdentify bean;
        final Runnable expire = new Runnable() {
            @Override
            public void run() {
                remove(Row.this, false);
            }
        };

        Row(View view, GiftIdentify bean) {
            this.view = view;
            this.bean = bean;
        }

        void schedule() {
            handler.removeCallbacks(expire);
            bean.setTheLatestRefreshTime(SystemClock.uptimeMillis());
            if (!paused) handler.postDelayed(expire, Math.max(0, bean.getTheGiftStay()));
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Row> rows = new ArrayList<>();
    private GiftAdapter<GiftIdentify> adapter;
    private int itemLayout;
    private int maxGift = 3;
    private boolean paused;

    public RewardLayout(Context context) {
        this(context, null);
    }

    public RewardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        if (attrs != null) {
            itemLayout = attrs.getAttributeResourceValue(AUTO_NS, "gift_item_layout", 0);
            maxGift = Math.max(1, attrs.getAttributeIntValue(AUTO_NS, "max_gift", 3));
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends GiftIdentify> void setGiftAdapter(GiftAdapter<T> adapter) {
        this.adapter = (GiftAdapter<GiftIdentify>) adapter;
    }

    public void put(GiftIdentify bean) {
        if (adapter == null || bean == null) return;
        for (Row row : rows) {
            if (adapter.checkUnique(row.bean, bean)) {
                adapter.onUpdate(row.view, row.bean, bean);
                row.schedule();
                return;
            }
        }
        if (itemLayout == 0) {
            throw new IllegalStateException("RewardLayout needs app:gift_item_layout");
        }
        if (rows.size() >= maxGift) {
            remove(rows.get(0), true);
        }
        GiftIdentify copy = adapter.generateBean(bean);
        if (copy == null) copy = bean;
        View view = LayoutInflater.from(getContext()).inflate(itemLayout, this, false);
        view = adapter.onInit(view, copy);
        copy.setTheCurrentIndex(rows.size());
        Row row = new Row(view, copy);
        rows.add(row);
        addView(view);
        adapter.addAnim(view);
        row.schedule();
    }

    private void remove(final Row row, boolean kicked) {
        if (!rows.remove(row)) return;
        handler.removeCallbacks(row.expire);
        if (kicked) {
            removeView(row.view);
            adapter.onKickEnd(row.bean);
            return;
        }
        AnimationSet out = adapter.outAnim();
        long duration = 0;
        if (out != null) {
            row.view.startAnimation(out);
            duration = out.computeDurationHint();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                row.view.clearAnimation();
                removeView(row.view);
            }
        }, duration);
        adapter.onComboEnd(row.bean);
    }

    /** Stops the rows' countdowns. */
    public void onPause() {
        paused = true;
        for (Row row : rows) handler.removeCallbacks(row.expire);
    }

    /** Restarts the rows' countdowns, each with its full stay time. */
    public void onResume() {
        paused = false;
        for (Row row : new ArrayList<>(rows)) row.schedule();
    }

    /** Drops every row and pending countdown. */
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        rows.clear();
        removeAllViews();
    }
}
