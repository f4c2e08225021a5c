// Stand-in for SuperTextView (com.allen.library, not served by any registry): only the members this app calls, written from its callers.
package com.allen.library

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

/**
 * A settings-style row with a text on the left. Its initial text comes from the layout attribute
 * app:sLeftTextString (the app must declare that attr, since stand-ins ship no resources).
 */
class SuperTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle) {

    private val leftView = TextView(context)

    init {
        addView(leftView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START or Gravity.CENTER_VERTICAL))
        val pad = (15 * resources.displayMetrics.density).toInt()
        if (paddingLeft == 0 && paddingRight == 0) setPadding(pad, paddingTop, pad, paddingBottom)
        if (attrs != null) {
            val res = attrs.getAttributeResourceValue(AUTO_NS, "sLeftTextString", 0)
            leftView.text = if (res != 0) context.getText(res) else attrs.getAttributeValue(AUTO_NS, "sLeftTextString")
        }
    }

    fun setLeftString(text: CharSequence?): SuperTextView {
        leftView.text = text
        return this
    }

    private companion object {
        const val AUTO_NS = "http://schemas.android.com/apk/res-auto"
    }
}
