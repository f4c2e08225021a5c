// Stand-in for com.haibin.calendarview (not served by any registry): only the members this app calls, written from its callers.
package com.haibin.calendarview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.MotionEvent
import android.view.View

/**
 * Draws one month as a grid of 7 columns (Sunday first), including the leading and trailing days of the
 * neighbour months. Subclasses draw each cell through [onDrawSelected], [onDrawScheme] and [onDrawText].
 */
abstract class MonthView(context: Context) : View(context) {
    @JvmField protected var mItemWidth: Int = 0
    /**
     * This stub always gives each day cell a height of 52dp. In the library, the cell height comes
     * from the CalendarView's calendar_height setting instead.
     */
    @JvmField protected var mItemHeight: Int = dp(52)
    @JvmField protected var mTextBaseLine: Float = 0f

    @JvmField protected val mCurMonthTextPaint = textPaint(0xFF111111.toInt())
    @JvmField protected val mOtherMonthTextPaint = textPaint(0xFFBBBBBB.toInt())
    @JvmField protected val mSchemeTextPaint = textPaint(Color.WHITE)
    @JvmField protected val mSelectTextPaint = textPaint(0xFF111111.toInt())
    @JvmField protected val mSelectedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    @JvmField protected val mSchemePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }

    internal var owner: CalendarView? = null
    internal var items: List<Calendar> = emptyList()

    protected abstract fun onDrawSelected(canvas: Canvas, calendar: Calendar, x: Int, y: Int, hasScheme: Boolean): Boolean

    protected abstract fun onDrawScheme(canvas: Canvas, calendar: Calendar, x: Int, y: Int)

    protected abstract fun onDrawText(canvas: Canvas, calendar: Calendar, x: Int, y: Int, hasScheme: Boolean, isSelected: Boolean)

    /** True when the day lies inside the CalendarView's range. */
    protected fun isInRange(calendar: Calendar): Boolean = owner?.isInRange(calendar) ?: true

    private val rows get() = (items.size + 6) / 7

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        setMeasuredDimension(width, mItemHeight * rows)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        mItemWidth = w / 7
        val fm = mCurMonthTextPaint.fontMetrics
        mTextBaseLine = mItemHeight / 2f - (fm.ascent + fm.descent) / 2f
    }

    override fun onDraw(canvas: Canvas) {
        val view = owner ?: return
        items.forEachIndexed { i, day ->
            val x = (i % 7) * mItemWidth
            val y = (i / 7) * mItemHeight
            val scheme = view.schemeFor(day)
            if (scheme != null) day.schemeColor = scheme.schemeColor
            val hasScheme = scheme != null
            val isSelected = day.isSameDay(view.selected)
            var drawScheme = hasScheme
            if (isSelected) drawScheme = onDrawSelected(canvas, day, x, y, hasScheme) && hasScheme
            if (drawScheme) {
                mSchemePaint.color = day.schemeColor
                onDrawScheme(canvas, day, x, y)
            }
            onDrawText(canvas, day, x, y, hasScheme, isSelected)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP && mItemWidth > 0) {
            val index = (event.y.toInt() / mItemHeight) * 7 + (event.x.toInt() / mItemWidth).coerceAtMost(6)
            items.getOrNull(index)?.let { owner?.onDayClicked(it) }
            performClick()
        }
        return true
    }

    override fun performClick(): Boolean = super.performClick()

    private fun textPaint(color: Int) = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = color
        textAlign = Paint.Align.CENTER
        textSize = 14 * resources.displayMetrics.scaledDensity
    }

    private fun dp(v: Int) = (v * resources.displayMetrics.density + 0.5f).toInt()
}
