/*
 * Binds each post in the follow feed: author row, follow or more button, counts, one of three
 * media layouts, a horizontal product strip and up to three comments. Each bind builds fresh child
 * adapters for products, banner images and comments, so a recycled row shows the current post's
 * lists. Videos share the static FollowFrag.oldPlay slot. Product taps go to the GoodClick set
 * through setGoodClick, which has to run before any product is tapped.
 */
package app.sytadex.shop.ui.adapter

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.Comment
import app.sytadex.shop.bean.Good
import app.sytadex.shop.bean.ItemFolllow
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.activity.ImgTxtDetailAct
import app.sytadex.shop.ui.activity.VideoDetailAct
import app.sytadex.shop.ui.base.MyBaseAdapter
import app.sytadex.shop.ui.fragment.FollowFrag
import app.sytadex.shop.utils.GlideApp
import app.sytadex.shop.utils.GlideUtils
import app.sytadex.shop.utils.StartSnapHelper
import app.sytadex.shop.widget.VideoPlayList

import cc.shinichi.library.ImagePreview

import cn.jzvd.JZDataSource

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 描述：关注页面列表副适配器
 **/
class FollowAdapter : MyBaseAdapter<ItemFolllow>(R.layout.item_circle_list_v2) {

    /**
     * Visibility and text are set in both branches on every bind because holders are reused and
     * would otherwise keep the previous post's state.
     */
    override fun convert(helper: BaseViewHolder, bean: ItemFolllow?) {
        bean?.let {

            if (bean.isFirstRecommend){
                helper.setGone(R.id.mViewLine,true)
            }
            else{
                helper.setGone(R.id.mViewLine,false)
            }

            //关注按钮逻辑
            if (bean.isRecommend){
                // user_id is compared as a string with MyApp.userId. On a recommended post by the
                // current user, the more button (mDelete) shows in place of the follow button.
                // Non-recommended rows come from followed authors: they show the more button, whose
                // menu offers unfollow, and no follow button.
                if ("${bean.user_id}"==MyApp.userId){
                    helper.setGone(R.id.mDelete,true)
                    helper.setGone(R.id.mBtFollow,false)
                }else{
                    helper.setGone(R.id.mDelete,false)
                    helper.setGone(R.id.mBtFollow,true)
                }
            }else{
                helper.setGone(R.id.mDelete,true)
                helper.setGone(R.id.mBtFollow,false)
            }

            GlideUtils.initImageWithFileCache(
                bean.photo,
                helper.getView(R.id.mIcon),
                R.mipmap.ic_default_avatar,
                R.mipmap.ic_default_avatar
            )

            // The time line joins created_at and location_name with two spaces. A null location
            // becomes an empty string, so the text then ends in those spaces.
            helper.setText(R.id.mTvName, bean.nickname).setText(
                R.id.mTime,
                "${bean.created_at}  ${bean.location_name ?: ""}"
            ).setText(R.id.mTvDesc, bean.title)

            val collect=  helper.getView<TextView>(R.id.mThupCount)
            collect.text=bean.collections
            collect.isSelected= bean.collected

            val mComment = helper.getView<RecyclerView>(R.id.mRecycleComment)
            val mProduct = helper.getView<RecyclerView>(R.id.mProduct)
            val bannerList = helper.getView<RecyclerView>(R.id.mRecycleBanner)
            val mVideo = helper.getView<VideoPlayList>(R.id.mVideo)
            val mBigImg = helper.getView<ImageView>(R.id.mBigImg)

            // There are three media cases. A video post uses the video container with the player
            // shown. A non-video post with exactly one image reuses that container but shows
            // mBigImg. Any other count, such as 0 or 3 images, shows the banner strip. Both
            // containers' parents are set in every branch so a recycled row drops its old layout.
            if (bean.post_type == "video") {
                (mVideo.parent as View).visibility = View.VISIBLE
                (bannerList.parent as View).visibility = View.GONE
                mVideo.visibility = View.VISIBLE
                mBigImg.visibility = View.GONE
                setVideo(mVideo, bean.images[0], bean, helper.layoutPosition)
            } else if (bean.images.size == 1) {
                (mVideo.parent as View).visibility = View.VISIBLE
                (bannerList.parent as View).visibility = View.GONE
                mVideo.visibility = View.GONE
                mBigImg.visibility = View.VISIBLE
                GlideApp.with(mContext).load(bean.images[0]).into(mBigImg)

            } else {
                (mVideo.parent as View).visibility = View.GONE
                (bannerList.parent as View).visibility = View.VISIBLE
                initBanner(bannerList, bean.images)
            }

            initProduct(mProduct, bean.goods)

            //评论数、分享数逻辑
            if (bean.comment_list.isNullOrEmpty()) {
                // With no comment list, the comment count is forced to "0" whatever bean.comments
                // holds, and a null or empty shares becomes "0". With comments, both values are
                // shown as given.
                helper.setText(R.id.mTvComment, "0").setText(R.id.mTvShareCount,
                    if (bean.shares == null || bean.shares.isEmpty()) "0" else bean.shares)
            } else {
                helper.setText(R.id.mTvComment, "${bean.comments}").setText(R.id.mTvShareCount, bean.shares)
            }
            initCommentAdapter(mComment, bean, bean.comment_list)

            // These child views report taps through the adapter's item-child click listener, so
            // the owner of this adapter handles them.
            helper.addOnClickListener(R.id.mIcon)
                .addOnClickListener(R.id.mDelete)
                .addOnClickListener(R.id.mBtFollow)
                .addOnClickListener(R.id.mTvShareCount)
                .addOnClickListener(R.id.mTvComment)
                .addOnClickListener(R.id.mThupCount)
                .addOnClickListener(R.id.mBigImg)
        }
    }

    /**
     * The player's tag holds the post so the view can be matched back to its item. The video
     * address goes through MyApp.proxy before setUp.
     */
    private fun setVideo(mVideo: VideoPlayList, img: String, bean: ItemFolllow, position: Int) {
        Glide.with(mContext).load(img).into(mVideo.posterImageView)
        mVideo.tag = bean
        val proxyUrl = MyApp.proxy.getProxyUrl(bean.video)
        mVideo.setUp(JZDataSource(proxyUrl), 0)
        // FollowFrag.oldPlay is static. Only the first video bound while it is null is stored, and
        // it starts at once only at position 0 or 1. A first video at position 3 is stored but not
        // started, and later videos leave the slot alone. Nothing here clears it.
        if (FollowFrag.oldPlay == null) {
            FollowFrag.oldPlay = mVideo
            if (position <= 1) mVideo.playerVideo()
        }
    }

    @SuppressLint("WrongConstant")
    private fun initProduct(mProduct: RecyclerView, list: List<Good>?) {
        // A null or empty list just hides the strip.
        if (list.isNullOrEmpty()) {
            mProduct.visibility = View.GONE
        } else {
            if (list.size == 1) {
                // A lone product is switched to the SINGLE layout. This changes the Good object
                // itself. With more products, each keeps its own type.
                list[0].type = FollowProductAdapter.SINGLE
            }
            mProduct.visibility = View.VISIBLE
            val adapter = FollowProductAdapter(null)
            val helper = StartSnapHelper()
            // Attaching a snap helper fails when the RecyclerView already has a fling listener, as
            // a recycled row does from its last bind. Clearing it first lets this fresh helper
            // attach.
            mProduct.onFlingListener = null
            helper.attachToRecyclerView(mProduct)
            mProduct.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            mProduct.adapter = adapter
            adapter.setNewData(list)
            // goodClick is lateinit, so tapping a product before setGoodClick has run throws
            // UninitializedPropertyAccessException.
            adapter.onItemClickListener =
                BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                    val bean = adapter.getItem(position) as Good
                    view.checkSingleClick {
                        goodClick.click(bean)
                    }
                }
        }
    }

    /**
     * Every comment row opens the post's detail screen, not the comment. The tapped position is
     * ignored and only the post id is sent.
     */
    private fun initCommentAdapter(
        mRecycle: RecyclerView,
        item: ItemFolllow,
        list: List<Comment>
    ) {
        val adapter = CommentAdapter()
        mRecycle.layoutManager = LinearLayoutManager(mContext)
        mRecycle.adapter = adapter
        // At most three comments show. With five, subList(0, 3) gives items 0 to 2.
        if (list.size <= 3) adapter.setNewData(list) else adapter.setNewData(list.subList(0, 3))
        adapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                view.checkSingleClick {
                    val intent =
                        Intent()
                    // Video posts open VideoDetailAct, and any other post_type opens
                    // ImgTxtDetailAct. Both get the post id under "id".
                    if (item.post_type == "video") {
                        intent.putExtra("id", item.id)
                        intent.setClass(mContext, VideoDetailAct::class.java)
                        ContextCompat.startActivity(mContext, intent, null)
                    } else {
                        intent.putExtra("id", item.id)
                        intent.setClass(mContext, ImgTxtDetailAct::class.java)
                        ContextCompat.startActivity(mContext, intent, null)
                    }
                }
            }
    }

    private fun initBanner(mBanner: RecyclerView, list: List<String>) {
        val adapter = BannerAdapter()
        mBanner.adapter = adapter
        mBanner.layoutManager =
            LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        val helper = StartSnapHelper()
        mBanner.onFlingListener = null
        helper.attachToRecyclerView(mBanner)
        adapter.setNewData(list)
        // The click handler below reads the list back from the tapped item's parent, which is this
        // RecyclerView. Without this tag the preview gets no list.
        mBanner.tag = list
        // The preview opens on the tapped image's index, with a close button.
        adapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                ImagePreview.getInstance().setContext(mContext).setShowCloseButton(true)
                    .setIndex(position).setImageList((view.parent as View).tag as List<String>)
                    .start()
            }
    }

    class BannerAdapter : MyBaseAdapter<String>(R.layout.item_banner) {

        override fun convert(helper: BaseViewHolder, item: String?) {
            GlideUtils.initImageWithFileCache(
                item,
                helper.getView(R.id.mBannerView),
                R.mipmap.ic_default_banner,
                R.mipmap.ic_default_banner
            )
        }
    }

    lateinit var goodClick: GoodClick

    fun setGoodClick(goodClick: GoodClick): FollowAdapter {
        this.goodClick = goodClick
        return this
    }

    interface GoodClick {
        fun click(bean: Good)
    }
}
