/*
 * Binds a feed of VideoBean rows where type 0 is a video page and type 1 a load-more row left as
 * inflated. Each video page sets up its player through MyApp.proxy's URL, fills author and
 * counters, builds a nested goods list, and registers child clicks for the host to handle.
 * loadPlay marks a position and rebinds it, so convert starts playback only on that row.
 * setGoodClick_2 must be called before any nested goods item is clicked, or reading the lateinit
 * goodClick throws.
 */
package app.sytadex.shop.ui.adapter

import android.util.Log
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.Good
import app.sytadex.shop.bean.VideoBean
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.utils.GlideUtils
import app.sytadex.shop.widget.VideoPlay
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

//视频详情
class VideoDetailAdapter(data: MutableList<VideoBean>?) :
    BaseMultiItemQuickAdapter<VideoBean, BaseViewHolder>(data) {
    /**
     * Position waiting to auto-play on its next bind; -1 means none.
     */
    var playPosition = -1

    init {
        addItemType(0, R.layout.item_videodetail)//加载进来的数据
        addItemType(1, R.layout.item_tiktok_load)//加载更多
    }

    override fun convert(helper: BaseViewHolder, item: VideoBean?) {
        item?.let {
            if (it.itemType == 0) {
                val videoPlay = helper.getView<VideoPlay>(R.id.jz_video)
                // The player is given the proxy URL, while the view's tag keeps the raw video URL.
                val proxyUrl =
                    MyApp.proxy.getProxyUrl(it.video)

                Glide.with(mContext).load(it.video_cover).into(videoPlay.posterImageView)
                videoPlay.setUp(proxyUrl, "")
                videoPlay.setTag(it.video)
                // Reset before playing so a later rebind of the same row does not start it again.
                if (playPosition == helper.layoutPosition) {
                    playPosition = -1
                    Log.e("测试", "自动播放1")
                    videoPlay.playerVideo()
                }
                GlideUtils.initImageWithFileCache(
                    it.photo,
                    helper.getView(R.id.iv_portrait),
                    R.mipmap.ic_default_avatar,
                    R.mipmap.ic_default_avatar
                )

                val recycle = helper.getView<RecyclerView>(R.id.recycleView)
                initAdapter(recycle, it.goods)

                helper.setText(R.id.tv_share, it.shares)//分享数量
                    .setText(R.id.tv_comment, it.comments)//评论数量
                    .setText(R.id.tv_nickname, "@" + it.nickname)//用户昵称
                    .setText(R.id.mTvDesc, it.content)//视频描述

                val textView = helper.getView<TextView>(R.id.tv_loudou)
                textView.text = it.collections
                // Selected state marks whether this video is already collected.
                textView.isSelected = it.collected


                // The follow button is hidden once the author is followed.
                helper.setGone(R.id.iv_follow, !it.is_idol)


                helper.addOnClickListener(R.id.iv_portrait)
                    .addOnClickListener(R.id.tv_loudou)//点了收藏
                    .addOnClickListener(R.id.tv_share)//点了
                    .addOnClickListener(R.id.tv_comment)//评论
                    .addOnClickListener(R.id.mTvSay)//评论
                    .addOnClickListener(R.id.iv_follow)//关注点击
            }
        }
    }

    lateinit var goodClick: GoodClick
    /**
     * Builds a fresh VideoGoodsAdapter on every bind; item clicks pass through checkSingleClick
     * before reaching goodClick.
     */
    fun initAdapter(recycle: RecyclerView, list: List<Good>) {
        val adapter = VideoGoodsAdapter()
        recycle.layoutManager = LinearLayoutManager(mContext)
        recycle.adapter = adapter
        adapter.setNewData(list)
        adapter.setOnItemClickListener { adapter, view, position ->
            view.checkSingleClick {
                goodClick.clikc(adapter.getItem(position) as Good)
            }


        }
    }

    fun loadPlay(position: Int) {
        playPosition = position
        notifyItemChanged(position)
    }

    /**
     * Returns this so the setter can be chained after construction.
     */
    fun setGoodClick_2(goodClick: GoodClick): VideoDetailAdapter {
        this.goodClick = goodClick
        return this
    }

    interface GoodClick {
        fun clikc(bean: Good)
    }
}
