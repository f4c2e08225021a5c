package app.sytadex.shop.widget

import android.content.Context
import android.util.AttributeSet

import kotlin.math.abs

/**
 * Vertical list inside a vertically paged parent: it keeps a vertical drag while it can still
 * scroll in that direction, and lets the parent page once it has reached its top or bottom (or the
 * drag is mostly sideways).
 */
class VerticalRecycleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    NestedDragRecyclerView(context, attrs, defStyleAttr) {

    override fun keepsDrag(dx: Float, dy: Float) = abs(dy) >= abs(dx) && canScrollVertically(if (dy < 0) 1 else -1)
}
