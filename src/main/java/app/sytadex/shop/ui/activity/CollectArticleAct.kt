/*
 * Shows the user's collected articles and posts as a paged list, built on ListAct with
 * UserViewModel. initLogic asks the view model for the page in mPage using MyApp.mToken.
 * dataObserver turns each returned record into a CollectArticleMultipleItem with a view-type
 * number and passes the list to loadListData. Tapping a row opens an article or post detail screen
 * with request code 1060, and tapping delete calls cancelCollect, whose result reloads the list. A
 * detail screen that returns result 1061 also reloads the list.
 */
package app.sytadex.shop.ui.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.CollectArticleMultipleItem
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.adapter.CollectArticleAdapter
import app.sytadex.shop.ui.base.ListAct
import app.sytadex.shop.vm.UserViewModel

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import org.jetbrains.anko.startActivityForResult

/**
 * 文章收藏
 */
class CollectArticleAct : ListAct<UserViewModel, CollectArticleMultipleItem>() {
    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    override fun initView(savedInstanceState: Bundle?) {
        // Runs the ListAct setup first, then sets the title to the article-collect string.
        super.initView(savedInstanceState)
        setNavTitle(R.string.article_collect)
    }

    /**
     * The adapter starts with null data, and rows are filled in later by loadListData.
     */
    override fun getAdapter(): BaseQuickAdapter<CollectArticleMultipleItem, BaseViewHolder>? = CollectArticleAdapter(null)

    override fun dataObserver() {
        // Bound to this activity's lifecycle, like the cancel observer below.
        mViewModel.mGetCollectArticleListLiveData.observe(this) {
            // A null response or null data is ignored, so the list keeps what it already shows.
            it?.apply {
                data?.let { list ->
                    loadListData(
                        list.map {
                            CollectArticleMultipleItem(
                                // Articles: 1 with a poster, 0 without; posts: 3 with several images, else 2
                                if (it.record_type == "Article") {
                                    if (it.record.poster_img.isNotEmpty()) {
                                        1
                                    } else {
                                        0
                                    }
                                } else {
                                    // Null images count as 0, so a post with null images or one
                                    // image gets type 2, and a post with two images gets type 3.
                                    if ((it.record.images?.size ?: 0) > 1) {
                                        3
                                    } else {
                                        2
                                    }
                                },
                                it
                            )
                        }
                    )
                }
            }
        }

        // Every cancel result reloads the list, whatever its value.
        mViewModel.mCancelCollectLiveData.observe(this, Observer {
            onRefresh()
        })
    }

    override fun setEventListeners() {
        onClickIvBackEvent {
            finish()
        }

        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            view.checkSingleClick {
                // The clicked position is looked up in the adapter and cast to the item type, and
                // the view id then picks the action.
                val item = adapter.getItem(position) as CollectArticleMultipleItem
                when (view.id) {
                    R.id.mLlItem -> {
                        if (item.bean.record_type == "Article") {
                            // Both detail screens get record_id under "article_id" and use request
                            // code 1060, which onActivityResult checks.
                            startActivityForResult<ArticleDetailAct>(
                                1060,
                                "article_id" to item.bean.record_id
                            )
                        } else {
                            startActivityForResult<PostDetailAct>(
                                1060,
                                "article_id" to item.bean.record_id
                            )
                        }
                    }
                    // Removes the entry by the collection entry's own id, not by record_id.
                    R.id.mTvDelete -> mViewModel.cancelCollect(MyApp.mToken, item.bean.id)
                }
            }
        }
    }

    override fun initEmptyData() {
        // Does nothing if mEmptyView is null; otherwise it paints the refresh layout white and
        // sets the no-collect image and hint.
        mEmptyView?.apply {
            this@CollectArticleAct.findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout)
                .setBackgroundColor(ContextCompat.getColor(this@CollectArticleAct, android.R.color.white))
            (findViewById<ImageView>(R.id.mIvEmptyViewImg))
                .setImageResource(R.mipmap.ic_no_collect)
            (findViewById<TextView>(R.id.mTvEmptyViewHint))
                .setText(R.string.hint_no_collect)
        }
    }

    override fun initLogic() {
        // Loads whatever page mPage holds when this runs.
        mViewModel.getCollectArticleList(MyApp.mToken, mPage)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The list reloads only when both codes match, so a detail screen that returns any other
        // result code leaves it unchanged.
        if (requestCode == 1060
            && resultCode == 1061
        ) {
            onRefresh()
        }
    }
}
