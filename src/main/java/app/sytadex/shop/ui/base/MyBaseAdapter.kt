/*
 * Fixes BaseViewHolder as the holder type for adapters built from one item layout.
 */
package app.sytadex.shop.ui.base

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

abstract class MyBaseAdapter<T>(getItemLayout: Int) : BaseQuickAdapter<T, BaseViewHolder>(getItemLayout) {

}
