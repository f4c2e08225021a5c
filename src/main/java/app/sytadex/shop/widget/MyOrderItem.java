/*
 * Builds an order-entry cell from a fixed layout holding an icon, a name label and a count badge.
 * The two-argument constructor reads the name, label colour, icon, count and badge visibility from
 * XML attributes into fields. onFinishInflate then looks up the child views, and setData copies
 * those fields onto them. setNum replaces the badge text at runtime.
 */
package app.sytadex.shop.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.sytadex.shop.R;

public class MyOrderItem extends RelativeLayout {
    private ImageView mIv;
    private TextView mTvNum;
    private TextView mTvName;

    private String name;
    private boolean isShowNum = false;
    private int downCol;
    private String num;
    private Drawable drawable;

    public MyOrderItem(Context context) {
        super(context);
    }

    public MyOrderItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflates the item layout as children of this view before onFinishInflate runs, so its
        // lookups find the icon and text views.
        LayoutInflater.from(context).inflate(R.layout.item_myfrm_myorder, this, true);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.myOrderBtn);
        this.name = ta.getString(R.styleable.myOrderBtn_mo_name);
        this.isShowNum = ta.getBoolean(R.styleable.myOrderBtn_mo_showNum, false);
        // The label colour falls back to title_black when the attribute is absent.
        this.downCol = ta.getColor(R.styleable.myOrderBtn_mo_labelColor, ContextCompat.getColor(context, R.color.title_black));
        this.num = ta.getString(R.styleable.myOrderBtn_mo_num);
        this.drawable = ta.getDrawable(R.styleable.myOrderBtn_mo_icon);
        ta.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mIv = findViewById(R.id.iv);
        mTvNum = findViewById(R.id.tv_num);
        mTvName = findViewById(R.id.tv_name);


        setData();
    }

    private void setData() {
        mTvName.setText(this.name);
        mTvName.setTextColor(downCol);
        mIv.setBackground(drawable);
        if (isShowNum) {
            mTvNum.setVisibility(VISIBLE);
            mTvNum.setText(num);
        } else {
            mTvNum.setVisibility(GONE);
        }

    }

    public void setNum(String num) {
        // Shows the badge only for a positive count: "3" shows it, while "0" or "-2" hides it.
        // Text that is not a whole number, including null, makes parseLong throw
        // NumberFormatException.
        if (Long.parseLong(num) > 0) {
            mTvNum.setVisibility(VISIBLE);
            mTvNum.setText(num);
        } else {
            mTvNum.setVisibility(GONE);
        }
    }

}
