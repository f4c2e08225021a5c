/*
 * Opens the goods detail screen for a tapped list item: inside checkSingleClick it reads the
 * adapter item at the clicked position and starts GoodsDetailAct with its id as the goods_id
 * extra.
 */
package app.sytadex.shop.ui.activity

import android.view.View
import app.sytadex.shop.bean.VipGoodBean
import app.sytadex.shop.ext.checkSingleClick
import com.chad.library.adapter.base.BaseQuickAdapter
import org.jetbrains.anko.internals.AnkoInternals

class VipGoodClickListener(private val act: VipCenterAct) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        view.checkSingleClick() {
            // The cast fails with ClassCastException if the adapter holds anything other than
            // VipGoodBean at this position.
            val item = adapter.getItem(position) as VipGoodBean
            AnkoInternals.internalStartActivity(act, GoodsDetailAct::class.java, arrayOf("goods_id" to item.id))
        }
    }

}
