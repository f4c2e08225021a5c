package app.sytadex.shop.utils

import android.text.InputFilter
import android.text.Spanned
import java.math.BigDecimal

/**
 * Lets a money field hold only amounts from [min] to [max] (decimal strings such as "0.00" and a
 * balance), with at most two decimals; an edit that would leave anything else is refused. An
 * empty field, and a lone "." while typing, are allowed.
 */
class InputFilterMinMax2(min: String, max: String) : InputFilter {
    private val min = BigDecimal(min)
    private val max = BigDecimal(max)

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val text = dest.replaceRange(dstart, dend, source.subSequence(start, end)).toString()
        if (text.isEmpty() || text == ".") return null
        val value = text.toBigDecimalOrNull() ?: return ""
        if (value.scale() > 2) return ""
        return if (value >= min && value <= max) null else ""
    }
}
