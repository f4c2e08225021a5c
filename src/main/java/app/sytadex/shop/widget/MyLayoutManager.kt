/*
 * Turns a linear list into a one-page-at-a-time pager. The snap helper and the child-attach
 * listener are hooked up in onAttachedToWindow and removed in onDetachedFromWindow, so they always
 * come and go in pairs. Each scroll step records its signed delta in drift, and the detach
 * callback turns that into the direction flag it reports. Once scrolling goes idle, the page the
 * snap helper settled on is reported. Every callback is skipped while no listener is set.
 */
package app.sytadex.shop.widget

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import app.sytadex.shop.utils.OnViewPagerListener

/**
 * LinearLayoutManager that pages one full-size item at a time (PagerSnapHelper) and reports the
 * pages to an OnViewPagerListener: onInitComplete once the first page is attached, onPageRelease
 * when a page is detached, onPageSelected when scrolling settles.
 */
class MyLayoutManager(context: Context, orientation: Int) : LinearLayoutManager(context, orientation, false) {
    private val snapHelper = PagerSnapHelper()
    private var listener: OnViewPagerListener? = null

    /** Direction of the last scroll step: positive towards the end of the list. */
    private var drift = 0

    private val attachListener = object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {
            // This fires only when exactly one child is attached, which with full-size pages is
            // the first page. During a scroll two pages are attached, so later attaches do not
            // fire it.
            if (childCount == 1) listener?.onInitComplete()
        }

        override fun onChildViewDetachedFromWindow(view: View) {
            // The flag is true when the last step moved toward the end or was zero. For example,
            // dy = 35 gives true and dy = -35 gives false.
            listener?.onPageRelease(drift >= 0, getPosition(view))
        }
    }

    fun setOnViewPagerListener(listener: OnViewPagerListener?) {
        this.listener = listener
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        // PagerSnapHelper throws IllegalStateException if the RecyclerView already has another
        // fling listener, so the helper attaches only when none is set.
        if (view.onFlingListener == null) snapHelper.attachToRecyclerView(view)
        view.addOnChildAttachStateChangeListener(attachListener)
    }

    override fun onDetachedFromWindow(view: RecyclerView, recycler: RecyclerView.Recycler) {
        super.onDetachedFromWindow(view, recycler)
        view.removeOnChildAttachStateChangeListener(attachListener)
        // Passing null clears the helper's fling listener, so a later reattach passes the check in
        // onAttachedToWindow.
        snapHelper.attachToRecyclerView(null)
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        // Dragging and settling states are ignored, so a page is reported once per settle.
        if (state != RecyclerView.SCROLL_STATE_IDLE) return
        // findSnapView gives null when no child is laid out, and then nothing is reported.
        val snap = snapHelper.findSnapView(this) ?: return
        val position = getPosition(snap)
        // The flag is true only for the last adapter position: with itemCount 10, position 9 gives
        // true.
        listener?.onPageSelected(position, position == itemCount - 1)
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        // This stores the requested delta, not the amount actually consumed.
        drift = dy
        return super.scrollVerticallyBy(dy, recycler, state)
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        drift = dx
        return super.scrollHorizontallyBy(dx, recycler, state)
    }
}
