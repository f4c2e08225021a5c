/*
 * Opens the shop screen when a home category row is tapped, then reports the tap to analytics.
 * ShopAct gets the row position as "home_item_position", not the category id.
 */
package app.sytadex.shop.ui.fragment

import android.view.View
import app.sytadex.shop.bean.GoodsCateGoryBean
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.activity.ShopAct
import app.sytadex.shop.utils.GAUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.jetbrains.anko.startActivity

internal class CategoryItemClickListener(private val frag: HomeFrag) : BaseQuickAdapter.OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
        view.checkSingleClick {
            frag.requireActivity().startActivity<ShopAct>("home_item_position" to position)
            // The id and name are read from the same list position only for GAUtils.categoryClick.
            val bean = adapter.data[position] as GoodsCateGoryBean
            GAUtils.categoryClick(bean.id.toString(), bean.name)
        }
    }
}
