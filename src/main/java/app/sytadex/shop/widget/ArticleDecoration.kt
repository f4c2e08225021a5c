/*
 * Two passes use the same rule and the same line height. getItemOffsets leaves an empty strip
 * under each row that gets a line, and onDraw paints the line into that strip, behind the rows.
 * Any change to which rows get a line must be made in both places, or a line will be drawn with no
 * gap under it, or a gap will be left with no line.
 */
package app.sytadex.shop.widget

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Thin grey line under every article row except the last, inset 15dp from both sides.
 */
class ArticleDecoration : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { color = Color.parseColor("#EEEEEE") }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        // Gives a gap to positions 0 to count-2 only. With 5 items, rows 0 to 3 get one and row 4
        // does not; NO_POSITION (-1), for example a row being removed, gets none.
        outRect.set(0, 0, 0, if (position in 0 until count - 1) lineHeight(parent) else 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // 15dp in pixels, for example 45px at density 3.
        val inset = 15 * parent.resources.displayMetrics.density
        val line = lineHeight(parent)
        val count = parent.adapter?.itemCount ?: 0
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position < 0 || position >= count - 1) continue
            // Adds the bottom margin and translationY, so the line follows its row while item
            // animations move it.
            val top = child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin + child.translationY
            c.drawRect(parent.paddingLeft + inset, top, parent.width - parent.paddingRight - inset, top + line, paint)
        }
    }

    /**
     * Half a dp rounded down, but never below 1px: density 3 gives 1.5, so 1px; density 1 gives 0,
     * raised to 1px.
     */
    private fun lineHeight(parent: RecyclerView) = maxOf(1, (0.5f * parent.resources.displayMetrics.density).toInt())
}
