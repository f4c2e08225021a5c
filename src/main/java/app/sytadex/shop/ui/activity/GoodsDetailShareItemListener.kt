package app.sytadex.shop.ui.activity

import android.view.View
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.widget.SharePop

class GoodsDetailShareItemListener(private val act: GoodsDetailAct) : SharePop.OnSelectItemMenu {
    override fun selectItem(position: Int, v: View) {
        v.checkSingleClick {
            // Runs only when mGoodsDetailBeanV2 is non-null. Otherwise the menu selection is
            // ignored.
            act.mGoodsDetailBeanV2?.run {
                when (position) {
                }
            }
        }
    }
}
