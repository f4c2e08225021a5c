// Stand-in for com.haibin.calendarview (not served by any registry): only the members this app calls, written from its callers.
package com.haibin.calendarview

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import java.text.DateFormatSymbols

/**
 * Row of week-day names above the month (Sunday first). A subclass may inflate its own layout in its
 * constructor; when it adds no children, the short day names are shown.
 */
open class WeekBar(context: Context) : LinearLayout(context) {
    init {
        orientation = HORIZONTAL
    }

    internal fun fillDefaultIfEmpty() {
        if (childCount > 0) return
        val names = DateFormatSymbols.getInstance().shortWeekdays
        for (i in 1..7) {
            addView(TextView(context).apply {
                text = names[i]
                gravity = Gravity.CENTER
                setPadding(0, 12, 0, 12)
            }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }
}
