/*
 * Binds live-room entries into item_home_live cards: a cover image, a Lottie badge for live or
 * replay, the host's circular avatar and nickname, and a lock icon. Encrypted rooms get a blurred
 * cover and a visible lock, while the others load the cover plainly.
 */
package app.sytadex.shop.ui.adapter

import android.widget.ImageView
import app.sytadex.shop.R
import app.sytadex.shop.bean.LiveAttr
import app.sytadex.shop.ext.loadCircle
import app.sytadex.shop.ext.loadRectangle
import app.sytadex.shop.ui.base.MyBaseAdapter
import app.sytadex.shop.utils.GlideApp
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.vondear.rxtool.RxTool
import jp.wasabeef.glide.transformations.BlurTransformation

/**
 *Describe: 直播
 */
class LiveHomeAdapter : MyBaseAdapter<LiveAttr>(R.layout.item_home_live) {
    override fun convert(helper: BaseViewHolder, item: LiveAttr?) {
        item?.let {
            // Encrypted covers load through Glide with the application context from RxTool, a
            // BlurTransformation of radius 25, and placeholder and failure images.
            if (it.encrypted) {
                val mIvLive = helper.getView<ImageView>(R.id.mIvCover)
                GlideApp.with(RxTool.getContext())
                    .load(item.cover)
                    .dontAnimate()
                    .apply(RequestOptions.bitmapTransform(BlurTransformation(25)))
                    .placeholder(R.mipmap.ic_default_live)
                    .error(R.mipmap.ic_load_failed)
                    .into(mIvLive)
            } else {
                val mIvLive = helper.getView<ImageView>(R.id.mIvCover)
                mIvLive.loadRectangle(
                    item.cover, R.mipmap.ic_default_live,
                    R.mipmap.ic_default_live
                )
            }
            // A video_type of 1 plays the icon_reply.json asset over the replay background. Every
            // other value, 0 included, uses icon_live.json over the live background.
            if (item.video_type == 1) {
                val mAnim = helper.getView<LottieAnimationView>(R.id.mIvAnim)
                mAnim.setAnimation("icon_reply.json")
                mAnim.setBackgroundResource(R.mipmap.ic_replay_bg)
            } else {
                val mAnim = helper.getView<LottieAnimationView>(R.id.mIvAnim)
                mAnim.setAnimation("icon_live.json")
                mAnim.setBackgroundResource(R.mipmap.ic_live_bg)
            }
            val mIvIcon = helper.getView<ImageView>(R.id.mIvAvatar)
            mIvIcon.loadCircle(item.photo)
            // setVisible switches between visible and invisible, so a hidden lock still keeps its
            // space in the layout.
            helper.setText(R.id.mTvIntro, item.nickname).setVisible(R.id.mIvLock, item.encrypted)
        }
    }
}
