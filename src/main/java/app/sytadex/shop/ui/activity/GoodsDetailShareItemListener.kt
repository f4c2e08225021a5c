package app.sytadex.shop.ui.activity

import android.view.View
import app.sytadex.shop.application.Constant
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.utils.Util
import app.sytadex.shop.widget.SharePop

class GoodsDetailShareItemListener(private val act: GoodsDetailAct) : SharePop.OnSelectItemMenu {
    override fun selectItem(position: Int, v: View) {
        v.checkSingleClick {
            // Runs only when mGoodsDetailBeanV2 is non-null. Otherwise the menu selection is
            // ignored.
            act.mGoodsDetailBeanV2?.run {
                // Channels by menu position as for other goods: 1 WhatsApp, 2 WeChat, 3 Moments,
                // 4 Instagram; the others copy the goods' share link.
                Util.showShare(act, position, name, remark, "${Constant.SHARE_GOODS_URL}?goods_id=${act.mGoodsId}",
                    images.firstOrNull()?.banner_image)
            }
        }
    }
}
