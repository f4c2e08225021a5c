/*
 * Binds live-stream cards from LiveAttr, branching on video_type: 0 is a live stream and 1 is a
 * replay. Both branches set the cover, a Lottie badge with its background, the avatar, the
 * audience count, the nickname and the subject. They differ in how the cover is loaded, in which
 * animation is used, and in whether the lock icon can show. Any other video_type binds nothing, so
 * a recycled row keeps its previous content.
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
 *  直播
 * **/
class LiveBroadcastAdapter : MyBaseAdapter<LiveAttr>(R.layout.item_live_broadcast) {

    override fun convert(helper: BaseViewHolder, item: LiveAttr?) {
        item?.let {
            when (it.video_type) {

                0 -> {
                    // Encrypted live covers are loaded through Glide with a radius-25 blur; the
                    // placeholder and error image are the same default live image.
                    if (it.encrypted) {
                        GlideApp.with(RxTool.getContext())
                            .load(it.cover)
                            .dontAnimate()
                            .apply(RequestOptions.bitmapTransform(BlurTransformation(25))) // 设置模糊度
                            .placeholder(R.mipmap.ic_default_live)
                            .error(R.mipmap.ic_default_live)
                            .into(helper.getView<ImageView>(R.id.mIvCover))
                    } else {
                        helper.getView<ImageView>(R.id.mIvCover)
                                .loadRectangle(it.cover,
                                        R.mipmap.ic_default_live,
                                        R.mipmap.ic_default_live)
                    }

                    // The badge asset and background are set on every bind, because a recycled
                    // view may still hold the replay versions.
                    helper.getView<LottieAnimationView>(R.id.mIvAnim)
                            .apply {
                                setAnimation("icon_live.json")
                                setBackgroundResource(R.mipmap.ic_live_bg)
                            }

                    helper.getView<ImageView>(R.id.mIvAvatar).loadCircle(it.photo)
                    helper.setText(R.id.mLiveCount, it.audiences.toString())
                            .setText(R.id.mTvNickName, it.nickname)
                            .setText(R.id.mTvContent, it.subject)
                            .setVisible(R.id.mIvLock, it.encrypted)
                }

                // Replays always show the cover without blur and hide the lock, whatever the value
                // of encrypted.
                1 -> {

                    helper.getView<ImageView>(R.id.mIvCover).loadRectangle(it.cover,
                            R.mipmap.ic_default_live,
                            R.mipmap.ic_default_live)

                    helper.getView<LottieAnimationView>(R.id.mIvAnim)
                            .apply {
                                setAnimation("icon_reply.json")
                                setBackgroundResource(R.mipmap.ic_replay_bg)
                            }

                    helper.getView<ImageView>(R.id.mIvAvatar).loadCircle(it.photo)
                    helper.setText(R.id.mLiveCount, it.audiences.toString())
                            .setText(R.id.mTvNickName, it.nickname)
                            .setText(R.id.mTvContent, it.subject)
                            .setVisible(R.id.mIvLock, false)
                }
                else -> {}
            }
        }
    }
}
