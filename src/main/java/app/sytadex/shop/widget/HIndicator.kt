/*
 * bindRecyclerView attaches a scroll listener and a layout-change listener to the list, and both
 * call update. update reads the list's horizontal range, extent and offset into extentRatio and
 * progress, then asks for a redraw. onDraw only turns those two fractions into the thumb's size
 * and place. Binding another list first removes both listeners from the previous one.
 */
package app.sytadex.shop.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.sytadex.shop.R

/**
 * Horizontal scroll indicator: a grey track with a coloured thumb whose width is the visible share
 * of the bound RecyclerView's content and whose position follows its horizontal scroll.
 */
class HIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#E5E5E5") }
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ContextCompat.getColor(context, R.color.text_pink) }
    private val rect = RectF()

    /** Visible part of the content, 0..1. */
    private var extentRatio = 1f

    /** Scroll position, 0 (start) .. 1 (end). */
    private var progress = 0f

    /**
     * Kept only so a later bind can remove the listeners from this list.
     */
    private var recyclerView: RecyclerView? = null

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        // Called for user drags and for scrolls made in code.
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = update(recyclerView)
    }

    /**
     * Loading data or resizing changes the range and extent without any scroll, so layout changes
     * must also refresh the thumb. The cast holds because this listener is only added to a
     * RecyclerView.
     */
    private val layoutListener = OnLayoutChangeListener { v, _, _, _, _, _, _, _, _ -> update(v as RecyclerView) }

    fun bindRecyclerView(rv: RecyclerView) {
        recyclerView?.let {
            it.removeOnScrollListener(scrollListener)
            it.removeOnLayoutChangeListener(layoutListener)
        }
        recyclerView = rv
        rv.addOnScrollListener(scrollListener)
        rv.addOnLayoutChangeListener(layoutListener)
        // Sets the thumb straight away, before any scroll or layout event has come.
        update(rv)
    }

    private fun update(rv: RecyclerView) {
        val range = rv.computeHorizontalScrollRange()
        val extent = rv.computeHorizontalScrollExtent()
        val offset = rv.computeHorizontalScrollOffset()
        // Range 1000 with extent 250 gives 0.25. The 0.1 floor keeps a thumb visible for very long
        // content. An empty range fills the track.
        extentRatio = if (range <= 0) 1f else (extent.toFloat() / range).coerceIn(0.1f, 1f)
        // Offset 375 over (1000 - 250) gives 0.5. When there is nothing to scroll, the thumb stays
        // at the start.
        progress = if (range - extent <= 0) 0f else (offset.toFloat() / (range - extent)).coerceIn(0f, 1f)
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The default is 40dp by 3dp plus padding; resolveSize still follows exact or at-most
        // sizes from the parent.
        val d = resources.displayMetrics.density
        setMeasuredDimension(
            resolveSize((40 * d).toInt() + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize((3 * d).toInt() + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        val left = paddingLeft.toFloat()
        val top = paddingTop.toFloat()
        val w = (width - paddingLeft - paddingRight).toFloat()
        val h = (height - paddingTop - paddingBottom).toFloat()
        if (w <= 0f || h <= 0f) return
        // A radius of half the height gives fully round ends.
        val r = h / 2f
        rect.set(left, top, left + w, top + h)
        canvas.drawRoundRect(rect, r, r, trackPaint)
        val thumbW = w * extentRatio
        // The thumb moves across the track width minus its own width: w 120, thumb 30 and progress
        // 0.5 put it 45px from the left.
        val thumbLeft = left + (w - thumbW) * progress
        rect.set(thumbLeft, top, thumbLeft + thumbW, top + h)
        canvas.drawRoundRect(rect, r, r, thumbPaint)
    }
}
