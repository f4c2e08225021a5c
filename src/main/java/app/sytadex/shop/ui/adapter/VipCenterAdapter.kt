/*
 * Binds VipGoodBean items to item_vip_goods cells showing cover, name, regular price and VIP
 * price, each price labeled with MyApp.mCountryCoin. The left and right spacer widths alternate
 * with the parity of the row's position.
 */
package app.sytadex.shop.ui.adapter

import android.view.View
import android.widget.ImageView
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.VipGoodBean
import app.sytadex.shop.ext.loadSqure
import app.sytadex.shop.ui.base.MyBaseAdapter
import com.chad.library.adapter.base.BaseViewHolder

class VipCenterAdapter : MyBaseAdapter<VipGoodBean>(R.layout.item_vip_goods) {
    override fun convert(helper: BaseViewHolder, item: VipGoodBean?) {
        item?.let {
            val mIvCover = helper.getView<ImageView>(R.id.mIvCover)
            mIvCover.loadSqure(it.image)
            helper.setText(R.id.mTvGoodsName, it.name)
                .setText(R.id.mTvCoin, MyApp.mCountryCoin)
                .setText(R.id.mTvPrice, it.min_price)
                .setText(R.id.mTvVipUnit, MyApp.mCountryCoin)
                .setText(R.id.mTvVipPrice, it.min_vip_price)
            // Even positions (0, 2, …) get dp_2 on the left and dp_10 on the right, and odd
            // positions get the reverse. Both branches set both widths, so a recycled view never
            // keeps the other parity's spacing.
            if (helper.adapterPosition % 2 == 0) {
                helper.getView<View>(R.id.viewLeft).layoutParams.width =
                    mContext.resources.getDimension(R.dimen.dp_2).toInt()
                helper.getView<View>(R.id.viewRight).layoutParams.width =
                    mContext.resources.getDimension(R.dimen.dp_10).toInt()
            } else {
                helper.getView<View>(R.id.viewLeft).layoutParams.width =
                    mContext.resources.getDimension(R.dimen.dp_10).toInt()
                helper.getView<View>(R.id.viewRight).layoutParams.width =
                    mContext.resources.getDimension(R.dimen.dp_2).toInt()
            }

        }
    }
}
