// Stand-in for com.haibin.calendarview (not served by any registry): only the members this app calls, written from its callers.
package com.haibin.calendarview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/**
 * Month calendar: a [WeekBar] above a [MonthView] showing today's month (or the range's first month when
 * today is outside [setRange]). Days carry the marks given to [setSchemeDate]. A tap selects a day unless the
 * [OnCalendarInterceptListener] intercepts it.
 */
class CalendarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    interface OnCalendarInterceptListener {
        fun onCalendarIntercept(calendar: Calendar?): Boolean
        fun onCalendarInterceptClick(calendar: Calendar?, isClick: Boolean)
    }

    private val today = java.util.Calendar.getInstance()

    /** Today's year. */
    val curYear: Int get() = today.get(java.util.Calendar.YEAR)

    /** Today's month, 1-12. */
    val curMonth: Int get() = today.get(java.util.Calendar.MONTH) + 1

    private var minKey = 0
    private var maxKey = Int.MAX_VALUE
    private var shownYear = curYear
    private var shownMonth = curMonth
    private var schemes: Map<String, Calendar> = emptyMap()
    private var interceptListener: OnCalendarInterceptListener? = null
    internal var selected: Calendar? = null

    private var weekBar: View? = null
    private var monthView: MonthView? = null

    init {
        orientation = VERTICAL
    }

    fun setRange(minYear: Int, minMonth: Int, minDay: Int, maxYear: Int, maxMonth: Int, maxDay: Int) {
        minKey = key(minYear, minMonth, minDay)
        maxKey = key(maxYear, maxMonth, maxDay)
        showMonth(shownYear, shownMonth)
    }

    /** Shows today's month (or the range's first month when today is outside the range). */
    fun scrollToCurrent(smoothScroll: Boolean) {
        showMonth(curYear, curMonth)
    }

    fun setOnCalendarInterceptListener(listener: OnCalendarInterceptListener?) {
        interceptListener = listener
    }

    /** [cls] must be a [MonthView] subclass with a (Context) constructor. */
    fun setMonthView(cls: Class<*>) {
        val view = cls.getConstructor(Context::class.java).newInstance(context) as MonthView
        view.owner = this
        monthView?.let { removeView(it) }
        monthView = view
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        showMonth(shownYear, shownMonth)
    }

    /** [cls] must be a View (normally a [WeekBar] subclass) with a (Context) constructor; it goes above the month. */
    fun setWeekBar(cls: Class<*>) {
        val bar = cls.getConstructor(Context::class.java).newInstance(context) as View
        (bar as? WeekBar)?.fillDefaultIfEmpty()
        weekBar?.let { removeView(it) }
        weekBar = bar
        addView(bar, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /** Marks days; keys are ignored, the days are matched by year, month and day. */
    fun setSchemeDate(map: Map<String, Calendar>?) {
        schemes = map?.values?.associateBy { it.toString() } ?: emptyMap()
        monthView?.invalidate()
    }

    internal fun schemeFor(day: Calendar): Calendar? = schemes[day.toString()]

    internal fun isInRange(day: Calendar): Boolean = key(day.year, day.month, day.day) in minKey..maxKey

    internal fun onDayClicked(day: Calendar) {
        val listener = interceptListener
        if (!isInRange(day) || (listener != null && listener.onCalendarIntercept(day))) {
            listener?.onCalendarInterceptClick(day, true)
            return
        }
        selected = day
        monthView?.invalidate()
    }

    private fun showMonth(year: Int, month: Int) {
        var y = year
        var m = month
        if (key(y, m, 31) < minKey || key(y, m, 1) > maxKey) {
            y = minKey / 10000
            m = minKey / 100 % 100
        }
        shownYear = y
        shownMonth = m
        monthView?.let {
            it.items = daysOf(y, m)
            it.requestLayout()
            it.invalidate()
        }
    }

    private fun daysOf(year: Int, month: Int): List<Calendar> {
        val first = java.util.Calendar.getInstance().apply { clear(); set(year, month - 1, 1) }
        val lead = first.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY
        val length = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH)
        val cells = (lead + length + 6) / 7 * 7
        val cursor = (first.clone() as java.util.Calendar).apply { add(java.util.Calendar.DAY_OF_MONTH, -lead) }
        return List(cells) {
            val day = dayOf(cursor.get(java.util.Calendar.YEAR), cursor.get(java.util.Calendar.MONTH) + 1,
                cursor.get(java.util.Calendar.DAY_OF_MONTH))
            day.isCurrentMonth = day.year == year && day.month == month
            cursor.add(java.util.Calendar.DAY_OF_MONTH, 1)
            day
        }
    }

    private fun dayOf(year: Int, month: Int, day: Int) = Calendar().also {
        it.year = year
        it.month = month
        it.day = day
        it.isCurrentDay = year == curYear && month == curMonth && day == today.get(java.util.Calendar.DAY_OF_MONTH)
    }

    private fun key(year: Int, month: Int, day: Int) = (year * 100 + month) * 100 + day
}
