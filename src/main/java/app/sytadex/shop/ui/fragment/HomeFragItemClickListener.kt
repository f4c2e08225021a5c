/*
 * Item click listener for the home article list: it wraps the adapter and tapped position in a
 * HomeFragItemClickLambda and hands it to checkSingleClick on the tapped view.
 */
package app.sytadex.shop.ui.fragment

import android.view.View
import app.sytadex.shop.ext.checkSingleClick
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class HomeFragItemClickListener(val frag: HomeFrag) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
        view.checkSingleClick(HomeFragItemClickLambda(this, adapter, position))
    }


}
