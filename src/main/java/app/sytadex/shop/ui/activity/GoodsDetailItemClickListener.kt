/*
 * Opens a new GoodsDetailAct for an item tapped in a BaseQuickAdapter list, passing the tapped
 * item's id as the goods_id extra.
 */
package app.sytadex.shop.ui.activity

import android.view.View
import app.sytadex.shop.bean.GoodsListBean
import app.sytadex.shop.ext.checkSingleClick
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.jetbrains.anko.startActivity

class GoodsDetailItemClickListener(private val act: GoodsDetailAct) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
        view.checkSingleClick {
            // This throws ClassCastException if the adapter holds any item that is not a
            // GoodsListBean.
            val bean = adapter.getItem(position) as GoodsListBean
            act.startActivity<GoodsDetailAct>("goods_id" to bean.id)
        }
    }
}
