package app.sytadex.shop.widget

import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager

/**
 * Grid for small picture lists placed inside a scrolling page: it measures to the height of all
 * its rows (wrap_content) and never scrolls along its own orientation, so the page scrolls instead.
 */
class FullyGridLayoutManager(context: Context, spanCount: Int, orientation: Int, reverseLayout: Boolean) :
    GridLayoutManager(context, spanCount, orientation, reverseLayout) {

    init {
        isAutoMeasureEnabled = true
    }

    override fun canScrollVertically(): Boolean = false

    override fun canScrollHorizontally(): Boolean = false
}
