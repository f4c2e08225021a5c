/*
 * Shows one article as a header (title, publish time, collection and view counts, web content)
 * above a list of goods linked to it. initView requests the article detail, and initLogic requests
 * the goods, again after login or VIP events. The dataObserver observers copy each response into
 * the header, the adapter and mArticleBean. Click handlers start collect, uncollect and share
 * requests. goods_index carries the clicked row from the child-click listener to the goods-collect
 * observer. Leaving the screen sets a result built from the loaded article.
 */
package app.sytadex.shop.ui.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.ArticleBean
import app.sytadex.shop.bean.GoodsListBean
import app.sytadex.shop.event.BecomeVipEvent
import app.sytadex.shop.event.LoginSuccessEvent
import app.sytadex.shop.ui.adapter.ArticleGoodsDetailAdapter
import app.sytadex.shop.ui.base.ListAct
import app.sytadex.shop.vm.ArticleViewModel
import app.sytadex.shop.widget.NewWebView
import app.sytadex.shop.widget.SharePop
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.utils.FBUtils
import app.sytadex.shop.utils.Util

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

import kotlinx.android.synthetic.main.act_article_detail.*
import kotlinx.android.synthetic.main.header_article_detail.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals

class ArticleDetailAct : ListAct<ArticleViewModel, GoodsListBean>() {

    /**
     * Set only by the article-detail observer and null until then, so the collection counters and
     * the back result do nothing before the detail arrives.
     */
    internal var mArticleBean: ArticleBean? = null
    private var mTvArticleTitle: TextView? = null
    private var mTvCollectCount: TextView? = null
    private var mTvPublishTime: TextView? = null
    private var mTvViewCount: TextView? = null
    private var webView: NewWebView? = null
    override fun getMLayoutRes(): Int? = R.layout.act_article_detail

    /**
     * Caches the header's views for the observers; each later use goes through ?. so a missing
     * view is skipped.
     */
    override fun initHeaderView(pHeaderView: View) {
        mTvArticleTitle = pHeaderView.mTvArticleTitle
        mTvPublishTime = pHeaderView.mTvPublishTime
        mTvCollectCount = pHeaderView.mTvCollectCount
        mTvViewCount = pHeaderView.mTvViewCount
        webView = pHeaderView.webView
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Falls back to -1 when the extra is absent, and that value is still sent with the detail
        // request.
        mArticleId = intent.getIntExtra(ARTICLE_ID, -1)
        mViewModel.getArticleDetail(MyApp.mToken, mArticleId, "Article")
    }

    override fun getHeaderView(): Int = R.layout.header_article_detail

    override fun hasHeader(): Boolean = true
    override fun getAdapter(): BaseQuickAdapter<GoodsListBean, BaseViewHolder>? = articleGoodsDetailAdapter

    override fun dataObserver() {
        mViewModel.run {
            // The icon flips on every reply, but the count changes only when data is non-empty.
            // That data is parsed into user_collection_id, which the cancel request later needs;
            // for example, a reply of "42" with 5 collections stores id 42 and shows 6.
            mCollectLiveData.observe(this@ArticleDetailAct) {
                mIvCollect.isSelected = !mIvCollect.isSelected
                if (!it.data.isNullOrEmpty()) {
                    mArticleBean?.run {
                        user_collection_id = it.data!!.toInt()
                        collections = mArticleBean!!.collections + 1
                    }
                    mTvCollectCount?.text = mArticleBean?.collections.toString()
                }
            }

            // Mirrors the collect observer: flips the icon and lowers the count, for example 6 to
            // 5.
            mCancelCollectLiveData.observe(this@ArticleDetailAct) {
                mIvCollect.isSelected = !mIvCollect.isSelected
                mArticleBean?.run { collections -= 1 }
                mTvCollectCount?.text = mArticleBean?.collections.toString()
            }
            mCollectGoodsLiveData.observe(this@ArticleDetailAct) {//ArticleDetail里面的收藏
                // goods_index was set by the child-click listener just before addGoodsCollect ran,
                // so this updates the row that was tapped.
                val articleGoodsBean = articleGoodsDetailAdapter.getItem(goods_index)
                Log.e("shit", goods_index.toString())
                articleGoodsBean?.collected = true
                articleGoodsBean?.run { collections += 1 }
                // adapter positions are shifted by one for the header view
                articleGoodsDetailAdapter.notifyItemChanged(goods_index + 1)
            }

            // Null responses or null data leave the list unchanged.
            mGetAssociatedGoodsLiveData.observe(this@ArticleDetailAct) { pListData ->
                pListData?.data?.let {
                    loadListData(it)
                }
            }

            // Fills the header from the detail; article.html is given to loadUrl as an address,
            // and collected sets the icon state that the collect click handler reads.
            mGetArticleDetailLiveData.observe(this@ArticleDetailAct) {
                it?.data?.let { article ->
                    mArticleBean = article
                    mTvPublishTime?.text = article.updated_at
                    mTvArticleTitle?.text = article.title
                    mTvCollectCount?.text = article.collections.toString()
                    mTvViewCount?.text = article.views.toString()
                    webView?.loadUrl(article.html)
                    mIvCollect.isSelected = article.collected
                }
            }
        }
    }

    /**
     * Built on first use, once the activity exists as a context.
     */
    private val sharePop: SharePop by lazy {
        SharePop(this)
                .builder()
    }

    override fun setEventListeners() {
        // Reads the latest detail straight from the LiveData, so sharing does nothing until the
        // detail has loaded. For example, an empty poster_img with no images falls through to
        // video_cover.
        sharePop.setSelectMenuItem { position, view ->
            view.checkSingleClick {
                mViewModel.mGetArticleDetailLiveData.value?.data?.run {
                    // poster image first, then the first image, then the video cover
                    var image: String? = poster_img
                    if (image.isNullOrEmpty()) {
                        image = images?.firstOrNull()?.url
                    }
                    Util.showShare(this@ArticleDetailAct, position, title, content,
                            share_url, if (image.isNullOrEmpty()) video_cover else image)
                }
            }

        }
        // Records the position before any request so the collect observer can find this row; the
        // request is sent only when logged in and the goods item is not yet collected.
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            view.checkSingleClick {
                val goodsBean = adapter.getItem(position) as GoodsListBean
                goods_index = position
                when (view.id) {
                    R.id.mIvItemCollect -> {
                        if (checkLogin() && !goodsBean.collected) {
                            mViewModel.addGoodsCollect(MyApp.mToken, "Goods", goodsBean.id)
                        }
                    }
                }

            }
        }
        // Opens the goods detail with its id and isSales set to true, then logs a product-click
        // event with the id and min_original_price.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            view.checkSingleClick {
                val goodsBean = adapter.getItem(position) as GoodsListBean
                AnkoInternals.internalStartActivity(
                        this@ArticleDetailAct, GoodsDetailAct::class.java,
                        arrayOf(
                                "goods_id" to goodsBean.id,
                                "isSales" to true
                        ))
                FBUtils.logProduct_clickEvent(goodsBean.id.toString(),goodsBean.min_original_price)
            }
        }
        // onBackPressed here finishes the activity after setting the result; the tracking call
        // follows it.
        mIvBack.setOnClickListener {
            onBackPressed()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)

        }
        mIvShare.setOnClickListener {
            it.checkSingleClick {
                sharePop.show()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)

        }
        // Does nothing when checkLogin fails, since the else belongs to the inner check. A
        // selected icon means already collected, so it cancels using user_collection_id; otherwise
        // it collects this article by mArticleId.
        mIvCollect.setOnClickListener {
            it.checkSingleClick {
                if (checkLogin())
                    if (mIvCollect.isSelected)
                        mArticleBean?.run {
                            mViewModel.cancelCollect(MyApp.mToken, user_collection_id)
                        }
                    else
                        mViewModel.addCollect(MyApp.mToken, "Article", mArticleId)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    private var mArticleId = -1
    private val articleGoodsDetailAdapter: ArticleGoodsDetailAdapter by lazy { ArticleGoodsDetailAdapter() }
    /**
     * -1 until a goods row's child view is tapped.
     */
    internal var goods_index = -1
    /**
     * Requests the linked goods for the current page and country; the event handlers below call it
     * again.
     */
    override fun initLogic() {
        mViewModel.getAssociatedGoods(MyApp.mToken, mArticleId, mPage, MyApp.mCountryId)
    }

    /**
     * Runs on the main thread after login and reloads the linked goods.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun loginSuccess(pEvent: LoginSuccessEvent) {
        initLogic()
    }

    /**
     * Same reload after the user becomes VIP.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun becomeVip(pEvent: BecomeVipEvent) {
        initLogic()
    }


    /**
     * Sets result code 1061 with the ARTICLE extra only once the detail has loaded; finish runs in
     * every case.
     */
    override fun onBackPressed() {
        mArticleBean?.run {
            val intent = Intent()
            intent.putExtra(ARTICLE, goods_collections)
            setResult(1061, intent)
        }
        finish()
    }

    /**
     * Intent extra keys: ARTICLE_ID is read in initView, and ARTICLE is written into the back
     * result.
     */
    companion object {
        const val ARTICLE_ID = "article_id"
        const val ARTICLE = "article"
    }
}
