package app.sytadex.shop.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

import kotlin.math.abs

/**
 * Horizontal list inside a vertically paged parent: a mostly sideways drag stays with this list
 * while it can still scroll that way; a mostly vertical drag is handed to the parent.
 */
class HorizontalRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    NestedDragRecyclerView(context, attrs, defStyleAttr) {

    override fun keepsDrag(dx: Float, dy: Float) = abs(dx) >= abs(dy) && canScrollHorizontally(if (dx < 0) 1 else -1)
}

/**
 * A list inside a paged parent: while [keepsDrag] holds for the drag so far, the parent may not
 * intercept it; once it doesn't, the parent takes it.
 */
abstract class NestedDragRecyclerView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    RecyclerView(context, attrs, defStyleAttr) {

    private var downX = 0f
    private var downY = 0f

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                parent?.requestDisallowInterceptTouchEvent(keepsDrag(ev.x - downX, ev.y - downY))
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> parent?.requestDisallowInterceptTouchEvent(false)
        }
        return super.dispatchTouchEvent(ev)
    }

    protected abstract fun keepsDrag(dx: Float, dy: Float): Boolean
}
