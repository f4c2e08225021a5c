// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served by any registry): only the members this app calls, written from its callers.
package com.bigkoo.pickerview.listener

import android.view.View
import java.util.Date

/** Gets the chosen date when the submit button is pressed. */
fun interface OnTimeSelectListener {
    fun onTimeSelect(date: Date, v: View?)
}
