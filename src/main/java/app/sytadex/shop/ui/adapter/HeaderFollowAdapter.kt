/*
 * Binds each followed MyIdol row: the nickname as the title and the photo loaded as a circle. On
 * every bind, a Lottie view is also given the icon_live.json asset and the ic_live_bg background.
 */
package app.sytadex.shop.ui.adapter

import android.widget.ImageView

import app.sytadex.shop.R
import app.sytadex.shop.bean.MyIdol
import app.sytadex.shop.ext.loadCircle
import app.sytadex.shop.ui.base.MyBaseAdapter

import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseViewHolder

class HeaderFollowAdapter : MyBaseAdapter<MyIdol>(R.layout.item_joincircle) {
    override fun convert(helper: BaseViewHolder, item: MyIdol?) {
        item?.apply {
            helper.setText(R.id.mTvTopic, nickname)
                .getView<ImageView>(R.id.mIv).apply {
                    loadCircle(photo)
                }
            helper.getView<LottieAnimationView>(R.id.mIvAnim).apply {
                setAnimation("icon_live.json")
                setBackgroundResource(R.mipmap.ic_live_bg)
            }
        }
    }
}
