/*
 * Callback that takes a chosen index and a view that may be null.
 */
package app.sytadex.shop.ext

import android.view.View

/**
 * 点击选项卡
 */
interface OnSelectItemMenu {
    fun selectItem(index: Int, view: View?)
}
