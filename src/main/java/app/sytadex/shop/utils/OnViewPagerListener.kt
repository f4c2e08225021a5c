package app.sytadex.shop.utils

/**
 * Page events of a one-page-at-a-time list (widget.MyLayoutManager): the first page is laid out,
 * a page is left (isNext: towards the next one), a page is settled on (isBottom: it is the last).
 */
interface OnViewPagerListener {
    fun onInitComplete()
    fun onPageRelease(isNext: Boolean, position: Int)
    fun onPageSelected(position: Int, isBottom: Boolean)
}
