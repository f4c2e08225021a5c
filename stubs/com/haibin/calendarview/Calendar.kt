// Stand-in for com.haibin.calendarview (not served by any registry): only the members this app calls, written from its callers.
package com.haibin.calendarview

/** One day of the calendar (month is 1-12), with the marks ("schemes") put on it. */
class Calendar {
    var year: Int = 0
    var month: Int = 0
    var day: Int = 0
    var schemeColor: Int = 0
    /** True when the day belongs to the month being shown (not a leading/trailing day of a neighbour month). */
    var isCurrentMonth: Boolean = false
    /** True when the day is today. */
    var isCurrentDay: Boolean = false

    private val schemes = mutableListOf<Scheme>()

    /** A mark on a day; only its presence is read. */
    class Scheme

    fun addScheme(scheme: Scheme) {
        schemes.add(scheme)
    }

    fun hasScheme(): Boolean = schemes.isNotEmpty() || schemeColor != 0

    /** Local midnight of this day, in milliseconds. */
    val timeInMillis: Long
        get() = java.util.Calendar.getInstance().run {
            clear()
            set(year, month - 1, day)
            timeInMillis
        }

    fun isSameDay(other: Calendar?): Boolean =
        other != null && other.year == year && other.month == month && other.day == day

    /** yyyyMMdd, the key form used for scheme maps. */
    override fun toString(): String = String.format("%04d%02d%02d", year, month, day)

    override fun equals(other: Any?): Boolean = other is Calendar && isSameDay(other)

    override fun hashCode(): Int = (year * 100 + month) * 100 + day
}
