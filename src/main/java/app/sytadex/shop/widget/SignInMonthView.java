/*
 * Draws the day cells of a sign-in month calendar. Scheme days get a filled circle in their scheme
 * colour. Day numbers are grey for days whose time has been reached, pink for today and black for
 * future days. Selection draws no background, only the number in the selected text paint.
 */
package app.sytadex.shop.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import app.sytadex.shop.R;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;
import com.vondear.rxtool.RxTimeTool;

public class SignInMonthView extends MonthView {
    /**
     * 4dp converted to pixels by dipToPx; it is kept free on each side of a cell when sizing the
     * scheme circle.
     */
    private int mPadding = dipToPx(getContext(), 4);

    private int futureDayCol;
    private int passCol;
    private int nowCol;

    public SignInMonthView(Context context) {
        super(context);
        futureDayCol = ContextCompat.getColor(context, R.color.text_black);
        passCol = ContextCompat.getColor(context, R.color.text_gray);
        nowCol = ContextCompat.getColor(context, R.color.text_pink);
    }


    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        // Returns false and draws nothing for the selected background.
        return false;
    }


    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        mSelectedPaint.setColor(calendar.getSchemeColor());
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        // The circle fits the smaller cell side after padding: a 100 x 80 px cell with 12 px
        // padding gives min(76, 56) / 2 = 28.
        int radius = Math.min(mItemWidth - mPadding * 2, mItemHeight - mPadding * 2) / 2;
        canvas.drawCircle(cx, cy, radius, mSelectedPaint);
    }


    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        int cy = y;
        boolean isInRange = isInRange(calendar);
        Long now = RxTimeTool.getCurTimeMills();
        Long chooseDay = calendar.getTimeInMillis();

        // mOtherMonthTextPaint is shared and may have been set to white by a scheme cell, so its
        // colour is reassigned on every call: grey when the day's time is at or before now, black
        // when it is later, and today's colour overrides both.
        if (now >= chooseDay) {
            mOtherMonthTextPaint.setColor(passCol);
        } else {
            mOtherMonthTextPaint.setColor(futureDayCol);
        }
        if (calendar.isCurrentDay()) {
            mOtherMonthTextPaint.setColor(nowCol);
        }

        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + y, mSelectTextPaint);

        } else if (hasScheme) {
            // Scheme cells use the other-month paint in white, unless the day is in the current
            // month and in range, in which case the scheme text paint is used.
            mOtherMonthTextPaint.setColor(Color.WHITE);
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + cy,
                    calendar.isCurrentMonth() && isInRange ? mSchemeTextPaint : mOtherMonthTextPaint);

         } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + y,
                    mOtherMonthTextPaint);
        }
    }



    /**
     * Adds 0.5 before truncating, to round to the nearest pixel: 4dp at density 2.75 is 11.0 + 0.5
     * = 11.5, which truncates to 11.
     */
    private static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
