// Stand-in for com.wuhenzhizao.sku (not served by any registry): only the members this app calls, written from its callers.
package com.wuhenzhizao.sku.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wuhenzhizao.sku.bean.Sku;
import com.wuhenzhizao.sku.bean.SkuAttribute;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Shows each attribute key of the given Skus with its values as tappable chips. Tapping a value selects it
 * (tapping it again deselects it); values that no in-stock Sku offers together with the other keys' current
 * choices are disabled. When every key has a choice the matching Sku is reported through the listener.
 */
public class SkuSelectScrollView extends ScrollView {
    private final LinearLayout content;
    private List<Sku> skuList = new ArrayList<>();
    private final Map<String, String> chosen = new LinkedHashMap<>();
    private final Map<String, Set<String>> valuesByKey = new LinkedHashMap<>();
    private OnSkuListener listener;

    public SkuSelectScrollView(Context context) {
        this(context, null);
    }

    public SkuSelectScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setListener(OnSkuListener listener) {
        this.listener = listener;
    }

    public List<Sku> getSkuList() {
        return skuList;
    }

    public void setSkuList(List<Sku> skuList) {
        this.skuList = skuList == null ? new ArrayList<Sku>() : new ArrayList<>(skuList);
        valuesByKey.clear();
        chosen.clear();
        for (Sku sku : this.skuList) {
            for (SkuAttribute a : sku.getAttributes()) {
                Set<String> values = valuesByKey.get(a.getKey());
                if (values == null) {
                    values = new LinkedHashSet<>();
                    valuesByKey.put(a.getKey(), values);
                }
                values.add(a.getValue());
            }
        }
        render();
    }

    /** The Sku matching the current choices, or null while a key has no choice. */
    public Sku getSelectedSku() {
        if (chosen.size() < valuesByKey.size()) return null;
        for (Sku sku : skuList) {
            if (matches(sku, chosen, null)) return sku;
        }
        return null;
    }

    /** Shows the given Sku's values as chosen (null clears every choice); the listener is not called. */
    public void setSelectedSku(Sku sku) {
        chosen.clear();
        if (sku != null) {
            for (SkuAttribute a : sku.getAttributes()) chosen.put(a.getKey(), a.getValue());
        }
        render();
    }

    private void onValueClicked(String key, String value) {
        if (value.equals(chosen.get(key))) {
            chosen.remove(key);
            render();
            if (listener != null) listener.onUnselected(new SkuAttribute(key, value));
            return;
        }
        chosen.put(key, value);
        render();
        if (listener == null) return;
        Sku sku = getSelectedSku();
        if (sku != null) listener.onSkuSelected(sku);
        else listener.onSelect(new SkuAttribute(key, value));
    }

    /** True if the Sku has every chosen value, ignoring the key {@code skip}. */
    private static boolean matches(Sku sku, Map<String, String> choices, String skip) {
        for (Map.Entry<String, String> c : choices.entrySet()) {
            if (c.getKey().equals(skip)) continue;
            boolean found = false;
            for (SkuAttribute a : sku.getAttributes()) {
                if (a.getKey().equals(c.getKey()) && a.getValue().equals(c.getValue())) {
                    found = true;
                    break;
                }
            }
            if (!found) return false;
        }
        return true;
    }

    private boolean isAvailable(String key, String value) {
        for (Sku sku : skuList) {
            if (sku.getStockQuantity() <= 0 || !matches(sku, chosen, key)) continue;
            for (SkuAttribute a : sku.getAttributes()) {
                if (a.getKey().equals(key) && a.getValue().equals(value)) return true;
            }
        }
        return false;
    }

    private void render() {
        content.removeAllViews();
        int pad = dp(8);
        for (Map.Entry<String, Set<String>> entry : valuesByKey.entrySet()) {
            final String key = entry.getKey();
            TextView title = new TextView(getContext());
            title.setText(key);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setPadding(pad, pad, pad, pad / 2);
            content.addView(title);
            LinearLayout row = new LinearLayout(getContext());
            row.setPadding(pad / 2, 0, pad / 2, 0);
            for (final String value : entry.getValue()) {
                TextView chip = new TextView(getContext());
                chip.setText(value);
                chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                chip.setPadding(pad * 3 / 2, pad / 2, pad * 3 / 2, pad / 2);
                boolean isChosen = value.equals(chosen.get(key));
                boolean enabled = isChosen || isAvailable(key, value);
                GradientDrawable bg = new GradientDrawable();
                bg.setCornerRadius(dp(14));
                bg.setColor(isChosen ? 0xFFFFE4EC : 0xFFF2F2F2);
                bg.setStroke(dp(1), isChosen ? 0xFFFF4081 : 0x00000000);
                chip.setBackground(bg);
                chip.setTextColor(!enabled ? Color.LTGRAY : isChosen ? 0xFFFF4081 : Color.DKGRAY);
                chip.setSelected(isChosen);
                chip.setEnabled(enabled);
                chip.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onValueClicked(key, value);
                    }
                });
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.setMargins(pad / 2, pad / 2, pad / 2, pad / 2);
                row.addView(chip, lp);
            }
            HorizontalScrollView rowScroll = new HorizontalScrollView(getContext());
            rowScroll.setHorizontalScrollBarEnabled(false);
            rowScroll.addView(row);
            content.addView(rowScroll);
        }
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }
}
