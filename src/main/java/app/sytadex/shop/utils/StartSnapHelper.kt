/*
 * Changes PagerSnapHelper so that a LinearLayoutManager list snaps the chosen item's start edge to
 * the start of the padded area instead of centring it. findSnapView keeps the first visible item
 * when at least half of it still shows, and otherwise takes the next one. It returns no view once
 * the last item is fully visible, so the end of the list is not pulled back.
 * calculateDistanceToFinalSnap then gives the offset on each scrollable axis, using
 * OrientationHelpers that are created on first use and cached per axis.
 */
package app.sytadex.shop.utils

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * 描述 ：为 RecycleView 添加类似 ViewPager 滑动屏幕只显示一个半的效果
 *
 */
class StartSnapHelper : PagerSnapHelper() {

    private var mVerticalHelper: OrientationHelper? = null
    private var mHorizontalHelper: OrientationHelper? = null

    @Throws(IllegalStateException::class)
    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        super.attachToRecyclerView(recyclerView)
    }

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        val out = IntArray(2)
        // Each axis gets the distance from the view's decorated start to startAfterPadding. A
        // start at 120 px with 16 px padding gives 104, so the view scrolls 104 px toward the
        // start. An axis that cannot scroll gets 0.
        if (layoutManager.canScrollHorizontally()) {
            //根据当前view 到start的距离
            out[0] = distanceToStart(targetView, getHorizontalHelper(layoutManager))
        } else {
            out[0] = 0
        }

        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToStart(targetView, getVerticalHelper(layoutManager))
        } else {
            out[1] = 0
        }
        return out
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        if (layoutManager is LinearLayoutManager) {
            return if (layoutManager.canScrollHorizontally()) {
                getStartView(layoutManager, getHorizontalHelper(layoutManager))
            } else {
                getStartView(layoutManager, getVerticalHelper(layoutManager))
            }
        }
        return super.findSnapView(layoutManager)
    }


    //获取当前view 到start的距离
    private fun distanceToStart(targetView: View, helper: OrientationHelper): Int {
        return helper.getDecoratedStart(targetView) - helper.startAfterPadding
    }

    private fun getStartView(layoutManager: RecyclerView.LayoutManager, helper: OrientationHelper): View? {
        if (layoutManager is LinearLayoutManager) {
            val firstChildPosition = layoutManager.findFirstVisibleItemPosition()
            // When the last item is fully on screen, no view is returned and no snap happens, so
            // the list can rest at its end.
            val isLastPosition = layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1
            if (firstChildPosition == RecyclerView.NO_POSITION || isLastPosition) {
                return null
            }
            //拿到当前第一个可见 view 时候
            val child = layoutManager.findViewByPosition(firstChildPosition)
            // The first view is kept if its end coordinate is at least half its decorated size.
            // For an item 300 px long, an end at 160 keeps it, while an end at 140 hands the snap
            // to the next item.
            val thanCenter = helper.getDecoratedEnd(child)
            //如果显示第一个超过 1/2 ，就返回自己
            return if (thanCenter >= helper.getDecoratedMeasurement(child) / 2 && helper.getDecoratedEnd(child) > 0) {
                child
            } else {
                if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                    null
                } else {
                    //返回下一个
                    layoutManager.findViewByPosition(firstChildPosition + 1)
                }
            }
        }
        return super.findSnapView(layoutManager)
    }


    private fun getVerticalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        if (mVerticalHelper == null) {
            mVerticalHelper = OrientationHelper.createVerticalHelper(layoutManager)
        }
        return mVerticalHelper!!
    }

    private fun getHorizontalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        if (mHorizontalHelper == null) {
            mHorizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager)
        }
        return mHorizontalHelper!!
    }
}
