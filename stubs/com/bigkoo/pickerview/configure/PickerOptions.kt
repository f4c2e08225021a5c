// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served by any registry): only the members this app calls, written from its callers.
package com.bigkoo.pickerview.configure

import android.content.Context
import android.graphics.Color
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import java.util.Calendar

/**
 * Settings collected by the builders. Texts, colours, background, labels, cyclic wheels and outside-tap
 * cancelling are applied; the purely typographic ones (content size, line spacing, x offsets, centre label)
 * are kept but the plain NumberPicker wheels do not use them.
 */
class PickerOptions(val context: Context) {
    var optionsSelectListener: OnOptionsSelectListener? = null
    var timeSelectListener: OnTimeSelectListener? = null

    var textSubmit: String = context.getString(android.R.string.ok)
    var textCancel: String = context.getString(android.R.string.cancel)
    var textSizeSubCal = 17
    var textColorSubmit = 0xFF057DFF.toInt()
    var textColorCancel = 0xFF057DFF.toInt()
    var bgColorWheel = Color.WHITE
    var textSizeContent = 18
    var cancelable = true
    var lineSpacingMultiplier = 1.6f
    var isCenterLabel = true

    // options picker
    var labels: Array<String?> = arrayOf(null, null, null)
    var cyclic = booleanArrayOf(false, false, false)
    var isRestoreItem = false

    // time picker
    var type = booleanArrayOf(true, true, true, false, false, false)
    var date: Calendar? = null
    var startDate: Calendar? = null
    var endDate: Calendar? = null
    var timeLabels: Array<String?> = arrayOfNulls(6)
    var xOffsets = IntArray(6)
}
