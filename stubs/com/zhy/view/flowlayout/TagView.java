// Stand-in for com.zhy.view.flowlayout (not served by any registry): only the members this app calls, written from its callers.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** Holder that TagFlowLayout puts around each adapter view; it takes the taps and keeps the checked state. */
public class TagView extends FrameLayout {
    private boolean checked;

    public TagView(Context context) {
        super(context);
    }

    public View getTagView() {
        return getChildAt(0);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        View tag = getTagView();
        if (tag != null) tag.setSelected(checked);
    }
}
