package app.sytadex.shop.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Even gaps of [space] px between the items of a list or grid; the shape (columns, orientation)
 * is read from the RecyclerView's layout manager. Full-width rows of a grid (a header, the
 * load-more footer) get no gaps.
 *
 * [type]: 0 a grid, 1 a grid under a header (its first row of cells gets no top gap even with
 * [includeEdge]), 3 a horizontal row, 4 a vertical list; the layout manager wins where they
 * disagree. [includeEdge] also puts the gap around the outside. [spaceCount] is how many [space]
 * units go between the rows of a grid, or on each side across a linear list when [includeEdge].
 */
class SpaceItemDecoration(
    private val space: Int,
    private val type: Int,
    private val includeEdge: Boolean = false,
    private val spaceCount: Int = 0
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        when (val manager = parent.layoutManager) {
            is GridLayoutManager -> {
                val lp = view.layoutParams as GridLayoutManager.LayoutParams
                if (lp.spanSize >= manager.spanCount) return
                gridOffsets(outRect, lp.spanIndex, manager.spanCount, inFirstRow(manager, position))
            }
            is StaggeredGridLayoutManager -> {
                val lp = view.layoutParams as StaggeredGridLayoutManager.LayoutParams
                if (lp.isFullSpan) return
                gridOffsets(outRect, lp.spanIndex, manager.spanCount, position < manager.spanCount)
            }
            is LinearLayoutManager -> linearOffsets(outRect, position, parent.adapter?.itemCount ?: 0, manager.orientation)
            else -> linearOffsets(
                outRect, position, parent.adapter?.itemCount ?: 0,
                if (type == 3) RecyclerView.HORIZONTAL else RecyclerView.VERTICAL
            )
        }
    }

    /** Whether [position] is in the first row of cells, counting the full-width rows before it as headers. */
    private fun inFirstRow(manager: GridLayoutManager, position: Int): Boolean {
        var headers = 0
        while (headers < manager.itemCount && manager.spanSizeLookup.getSpanSize(headers) >= manager.spanCount) headers++
        return position - headers < manager.spanCount
    }

    private fun gridOffsets(outRect: Rect, column: Int, columns: Int, firstRow: Boolean) {
        if (includeEdge) {
            outRect.left = space - column * space / columns
            outRect.right = (column + 1) * space / columns
        } else {
            outRect.left = column * space / columns
            outRect.right = space - (column + 1) * space / columns
        }
        val rowGap = space * spaceCount
        if (includeEdge) {
            if (firstRow && type != 1) outRect.top = rowGap
            outRect.bottom = rowGap
        } else if (!firstRow) {
            outRect.top = rowGap
        }
    }

    private fun linearOffsets(outRect: Rect, position: Int, count: Int, orientation: Int) {
        val before = if (position == 0) (if (includeEdge) space else 0) else space
        val after = if (position == count - 1 && includeEdge) space else 0
        val across = if (includeEdge) space * spaceCount else 0
        if (orientation == RecyclerView.HORIZONTAL) {
            outRect.set(before, across, after, across)
        } else {
            outRect.set(across, before, across, after)
        }
    }
}
