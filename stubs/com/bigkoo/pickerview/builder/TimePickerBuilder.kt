// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served by any registry): only the members this app calls, written from its callers.
package com.bigkoo.pickerview.builder

import android.content.Context
import com.bigkoo.pickerview.configure.PickerOptions
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import java.util.Calendar

/** Collects the settings of a date/time picker; [build] makes the picker. */
class TimePickerBuilder(context: Context, listener: OnTimeSelectListener) {
    private val options = PickerOptions(context).apply { timeSelectListener = listener }

    fun setDate(date: Calendar?) = apply { options.date = date }
    fun setRangDate(startDate: Calendar?, endDate: Calendar?) = apply { options.startDate = startDate; options.endDate = endDate }
    fun setContentTextSize(size: Int) = apply { options.textSizeContent = size }
    /** Which of year, month, day, hour, minute, second get a wheel. */
    fun setType(type: BooleanArray) = apply { options.type = type }
    fun setLabel(year: String?, month: String?, day: String?, hours: String?, mins: String?, seconds: String?) =
        apply { options.timeLabels = arrayOf(year, month, day, hours, mins, seconds) }
    fun setLineSpacingMultiplier(multiplier: Float) = apply { options.lineSpacingMultiplier = multiplier }
    fun setSubmitColor(color: Int) = apply { options.textColorSubmit = color }
    fun setCancelColor(color: Int) = apply { options.textColorCancel = color }
    fun setTextXOffset(year: Int, month: Int, day: Int, hours: Int, mins: Int, seconds: Int) =
        apply { options.xOffsets = intArrayOf(year, month, day, hours, mins, seconds) }
    fun isCenterLabel(center: Boolean) = apply { options.isCenterLabel = center }

    fun build(): TimePickerView = TimePickerView(options)
}
