package app.sytadex.shop.widget

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * Equal gaps between the cells of a vertical grid of spanCount columns, for GridLayoutManager and
 * StaggeredGridLayoutManager alike: the column comes from the cell's span index (a staggered cell
 * goes to whichever column is shorter), not from its position. Full-span cells (an adapter's
 * header or footer) get no gap, and the first row is counted after the header. With includeEdge
 * the outer edges get the same spacing as the inner gaps.
 */
class GridSpaceItemDecoration(private val spanCount: Int, private val spacing: Int, private val includeEdge: Boolean) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val header = (parent.adapter as? BaseQuickAdapter<*, *>)?.headerLayoutCount ?: 0
        var column = (position - header) % spanCount
        var fullSpan = position < header
        when (val lp = view.layoutParams) {
            is StaggeredGridLayoutManager.LayoutParams -> {
                column = lp.spanIndex
                fullSpan = fullSpan || lp.isFullSpan
            }
            is GridLayoutManager.LayoutParams -> {
                column = lp.spanIndex
                fullSpan = fullSpan || lp.spanSize >= spanCount
            }
        }
        if (position < 0 || fullSpan || column < 0) {
            outRect.set(0, 0, 0, 0)
            return
        }
        val firstRow = position - header < spanCount
        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount
            outRect.top = if (firstRow) spacing else 0
            outRect.bottom = spacing
        } else {
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            outRect.top = if (firstRow) 0 else spacing
            outRect.bottom = 0
        }
    }
}
