// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served by any registry): only the members this app calls, written from its callers.
package com.bigkoo.pickerview.view

import android.view.View
import android.widget.LinearLayout
import android.widget.NumberPicker
import com.bigkoo.pickerview.configure.PickerOptions
import java.util.Calendar

/**
 * Wheels for the fields switched on by setType (year, month, day, hour, minute, second), kept inside the
 * range given to setRangDate and starting at setDate (or now).
 */
class TimePickerView(options: PickerOptions) : BasePickerView(options) {
    private val fields = intArrayOf(Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
        Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND)
    private val wheels = arrayOfNulls<NumberPicker>(6)
    private val current: Calendar = Calendar.getInstance()

    override fun createWheels(row: LinearLayout) {
        current.timeInMillis = clamp(options.date ?: Calendar.getInstance()).timeInMillis
        for (i in 0 until 6) {
            wheels[i] = if (options.type.getOrElse(i) { false }) addWheel(row, options.timeLabels.getOrNull(i), false) else null
            wheels[i]?.setOnValueChangedListener { _, _, value ->
                val v = if (fields[i] == Calendar.MONTH) value - 1 else value
                if (fields[i] == Calendar.YEAR || fields[i] == Calendar.MONTH) {
                    // keep the day valid in the new month
                    val day = current.get(Calendar.DAY_OF_MONTH)
                    current.set(Calendar.DAY_OF_MONTH, 1)
                    current.set(fields[i], v)
                    current.set(Calendar.DAY_OF_MONTH, minOf(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)))
                } else {
                    current.set(fields[i], v)
                }
                current.timeInMillis = clamp(current).timeInMillis
                update()
            }
        }
        update()
    }

    /** Sets each wheel's bounds (narrowed at the ends of the range) and value from [current]. */
    private fun update() {
        val start = options.startDate
        val end = options.endDate
        for (i in 0 until 6) {
            val wheel = wheels[i] ?: continue
            val field = fields[i]
            val offset = if (field == Calendar.MONTH) 1 else 0
            var min = current.getActualMinimum(field)
            var max = current.getActualMaximum(field)
            if (field == Calendar.YEAR) {
                min = start?.get(Calendar.YEAR) ?: 1900
                max = end?.get(Calendar.YEAR) ?: 2100
            } else {
                if (start != null && sameUpTo(current, start, i)) min = maxOf(min, start.get(field))
                if (end != null && sameUpTo(current, end, i)) max = minOf(max, end.get(field))
            }
            wheel.minValue = min + offset
            wheel.maxValue = maxOf(min, max) + offset
            wheel.value = current.get(field) + offset
        }
    }

    /** True when [a] and [b] agree on every field before index [i]. */
    private fun sameUpTo(a: Calendar, b: Calendar, i: Int) = (0 until i).all { a.get(fields[it]) == b.get(fields[it]) }

    private fun clamp(c: Calendar): Calendar {
        val start = options.startDate
        val end = options.endDate
        return when {
            start != null && c.before(start) -> start.clone() as Calendar
            end != null && c.after(end) -> end.clone() as Calendar
            else -> c.clone() as Calendar
        }
    }

    override fun onSubmit(v: View) {
        options.timeSelectListener?.onTimeSelect(current.time, v)
    }
}
