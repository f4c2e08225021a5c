/*
 * Binds image-text posts into a feed. Each VideoBean row gets an author header, text, follow
 * state, an image banner, a horizontal product strip and up to five comments. convert fills the
 * plain views and hands the nested views to initBanner, initProduct and initCommentAdapter, which
 * rebuild their adapters on each bind. Taps on row children go through the adapter's child click
 * listener, while product taps go to the ProductClick set through setProductClick.
 */
package app.sytadex.shop.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.sytadex.shop.R
import app.sytadex.shop.bean.Comment
import app.sytadex.shop.bean.Good
import app.sytadex.shop.bean.ImageVideo
import app.sytadex.shop.bean.VideoBean
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.base.MyBaseAdapter
import app.sytadex.shop.utils.BannerImageLoader
import app.sytadex.shop.utils.GlideApp
import app.sytadex.shop.utils.StartSnapHelper
import app.sytadex.shop.widget.HorizontalRecyclerView
import app.sytadex.shop.widget.VerticalRecycleView

import cc.shinichi.library.ImagePreview

import com.chad.library.adapter.base.BaseViewHolder
import com.youth.banner.Banner
import com.youth.banner.BannerConfig

class ImgTxtDetailAdapter : MyBaseAdapter<VideoBean>(R.layout.item_imgtxt) {
    /**
     * This must be set with setProductClick before any product is tapped. Reading the lateinit
     * property while it is unset throws UninitializedPropertyAccessException.
     */
    private lateinit var click: ProductClick
    override fun convert(helper: BaseViewHolder, item: VideoBean?) {
        item?.apply {
            GlideApp.with(mContext).load(photo).into(helper.getView<ImageView>(R.id.mIvAvatar))
            // The time line shows created_at, two spaces, then location_name. When location_name
            // is null, nothing follows the two spaces.
            helper.setText(R.id.mTvTopic, nickname)
                .setText(R.id.mTime, created_at + "  " + (location_name ?: ""))
                .setText(R.id.mTvDesc, content).setText(R.id.mTag, post_tag)
                .setText(
                    R.id.mTvAllComment, String.format(
                        mContext.resources.getString(R.string.view_all_comment),
                        comments
                    )
                )
            val mProduct = helper.getView<HorizontalRecyclerView>(R.id.mProduct)
            val mRecycleComment = helper.getView<VerticalRecycleView>(R.id.mRecycleComment)
            val mBanner = helper.getView<Banner>(R.id.mBanner)
            val mParent = helper.getView<RelativeLayout>(R.id.mParent)
            // Exactly one of the follow and followed buttons is visible, chosen by is_idol.
            helper.setGone(R.id.mBtFollow, !is_idol).setGone(R.id.mBtFollowed, is_idol)
            initProduct(mProduct, goods)
            initBanner(mBanner, images)
            initCommentAdapter(
                mRecycleComment,
                comments,
                comment_list,
                helper.getView(R.id.mllComment),
                helper.getView(R.id.mTvAllComment)
            )
            // These ids report through the adapter's item-child click listener, so the host
            // handles like, all-comments, follow, avatar and unfollow taps.
            helper.addOnClickListener(R.id.mIvLove)
                .addOnClickListener(R.id.mTvAllComment)
                .addOnClickListener(R.id.mBtFollow)
                .addOnClickListener(R.id.mIvAvatar)
                .addOnClickListener(R.id.mBtFollowed)
        }

    }

    private fun initBanner(mBanner: Banner, list: List<ImageVideo>) {
        mBanner?.setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
        mBanner?.setIndicatorGravity(BannerConfig.CENTER)
        mBanner?.setImageLoader(BannerImageLoader())
        // The banner displays the url values. The preview opened on a tap shows the full_url
        // values, starting at the tapped banner index.
        val listPhoto = list.map { it.url }
        mBanner.setOnBannerListener {
            ImagePreview.getInstance()
                .setContext(mContext)
                .setShowCloseButton(true)
                .setIndex(it)
                .setImageList(list.map { it.full_url })
                .start()
        }
        mBanner?.setImages(listPhoto)
        mBanner?.start()
    }

    fun initProduct(mProduct: HorizontalRecyclerView, list: List<Good>) {
        // A new FollowProductAdapter and a new snap helper are created on every bind of the row.
        val mAdapter = FollowProductAdapter(null)
        val snapHelper = StartSnapHelper()
        // Clears the fling listener left by an earlier bind. SnapHelper.attachToRecyclerView
        // throws IllegalStateException when one is already set.
        mProduct.setOnFlingListener(null)
        snapHelper.attachToRecyclerView(mProduct)
        mProduct.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        mProduct.adapter = mAdapter
        mAdapter.setNewData(list)
        mAdapter.setOnItemClickListener { adapter, view, position ->
            view.checkSingleClick {
                click.product((adapter.getItem(position) as Good).id)
            }
        }
    }

    fun initCommentAdapter(
        mRecycle: RecyclerView,
        conmmonts: String,
        list: List<Comment>,
        mlin: LinearLayout,
        mTvAllComment: TextView
    ) {
        val mAdapter = CommentAdapter()
        mRecycle.layoutManager = LinearLayoutManager(mContext)
        mRecycle.adapter = mAdapter

        // comments must be a decimal integer string, because toInt throws otherwise. A count of
        // zero hides the whole comment block.
        if (conmmonts.toInt() == 0) {
            mlin.visibility = View.GONE
        } else {
            mlin.visibility = View.VISIBLE
        }
        if (conmmonts.toInt() > 5) {
            mTvAllComment.visibility = View.VISIBLE
        } else {
            mTvAllComment.visibility = View.GONE
        }
        // At most five comments are shown. For example, with comments "8" and eight entries, the
        // block and the view-all link are visible, and only the first five rows are listed.
        if (list.size > 5) {
            mAdapter.setNewData(list.subList(0, 5))
        } else {
            mAdapter.setNewData(list)
        }
    }

    fun setProductClick(click: ProductClick) {
        this.click = click
    }

    interface ProductClick {
        fun product(id: Int)
    }
}
