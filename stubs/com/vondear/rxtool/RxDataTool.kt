// Stand-in for RxTool (com.vondear.rxtool, not served by any registry): only the members this app calls, written from its callers.
package com.vondear.rxtool

import java.math.BigDecimal
import java.math.RoundingMode

object RxDataTool {
    /** True for null, blank text, or the text "null". */
    @JvmStatic
    fun isNullString(str: String?): Boolean = str == null || str.trim().isEmpty() || str.trim() == "null"

    /** True for null and for an empty text, collection, map or array. */
    @JvmStatic
    fun isEmpty(obj: Any?): Boolean = when (obj) {
        null -> true
        is CharSequence -> obj.isEmpty()
        is Collection<*> -> obj.isEmpty()
        is Map<*, *> -> obj.isEmpty()
        is Array<*> -> obj.isEmpty()
        else -> obj.javaClass.isArray && java.lang.reflect.Array.getLength(obj) == 0
    }

    /** The number rounded half-up to [digits] decimal places, written with exactly that many, e.g. 8.2 to "8.20". */
    @JvmStatic
    fun getRoundUp(value: Double, digits: Int): String = getRoundUp(BigDecimal(value.toString()), digits)

    @JvmStatic
    fun getRoundUp(value: String, digits: Int): String = getRoundUp(BigDecimal(value.trim()), digits)

    private fun getRoundUp(value: BigDecimal, digits: Int): String = value.setScale(digits, RoundingMode.HALF_UP).toPlainString()
}
