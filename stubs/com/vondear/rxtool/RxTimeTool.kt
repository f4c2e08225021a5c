// Stand-in for RxTool (com.vondear.rxtool, not served by any registry): only the members this app calls, written from its callers.
package com.vondear.rxtool

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object RxTimeTool {
    private const val DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss"

    @JvmStatic
    fun getCurTimeMills(): Long = System.currentTimeMillis()

    /** The current time written with the given format. */
    @JvmStatic
    fun getCurTimeString(format: DateFormat): String = format.format(Date())

    /** Milliseconds since the epoch written as "yyyy-MM-dd HH:mm:ss". */
    @JvmStatic
    fun milliseconds2String(milliseconds: Long): String =
        SimpleDateFormat(DEFAULT_PATTERN, Locale.getDefault()).format(Date(milliseconds))

    /** The date written with the given format. */
    @JvmStatic
    fun date2String(date: Date?, format: DateFormat): String = if (date == null) "" else format.format(date)

    /** Parses the text with the given pattern; null when it does not parse. */
    @JvmStatic
    fun string2Date(pattern: String, time: String?): Date? {
        if (time == null) return null
        return try {
            SimpleDateFormat(pattern, Locale.getDefault()).parse(time)
        } catch (e: Exception) {
            null
        }
    }

    /** The date written with the given pattern. */
    @JvmStatic
    fun simpleDateFormat(pattern: String, date: Date): String = SimpleDateFormat(pattern, Locale.getDefault()).format(date)
}
