package app.sytadex.shop.utils

import android.text.InputFilter
import android.text.Spanned

/**
 * Lets a numeric field hold only numbers from [min] to [max]; an edit that would leave another
 * number is refused. An empty field is allowed.
 */
class InputFilterMinMax(private val min: Float, private val max: Float) : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val text = dest.replaceRange(dstart, dend, source.subSequence(start, end)).toString()
        if (text.isEmpty()) return null
        val value = text.toFloatOrNull() ?: return ""
        return if (value in min..max) null else ""
    }
}
