package app.sytadex.shop.widget

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView

import com.haibin.calendarview.WeekBar

import java.text.DateFormatSymbols

/**
 * Week-day header of the sign-in calendar: the seven short day names, Sunday first (the order the
 * month grid uses), in small grey type.
 */
class CustomWeekBar(context: Context) : WeekBar(context) {
    init {
        val names = DateFormatSymbols.getInstance(resources.configuration.locale).shortWeekdays
        val pad = (8 * resources.displayMetrics.density).toInt()
        for (day in java.util.Calendar.SUNDAY..java.util.Calendar.SATURDAY) {
            addView(TextView(context).apply {
                text = names[day]
                gravity = Gravity.CENTER
                setTextColor(Color.parseColor("#999999"))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                setPadding(0, pad, 0, pad)
            }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }
}
