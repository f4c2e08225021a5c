// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served by any registry): only the members this app calls, written from its callers.
package com.bigkoo.pickerview.listener

import android.view.View

/** Gets the chosen index of each wheel (0 for wheels not shown) when the submit button is pressed. */
fun interface OnOptionsSelectListener {
    fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?)
}
