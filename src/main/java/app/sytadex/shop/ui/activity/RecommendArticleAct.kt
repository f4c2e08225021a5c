/*
 * Shows a paged list of recommended articles on a white background and updates an article's
 * collection count after its detail screen returns. initLogic asks HomeViewModel for a page of 10,
 * and dataObserver passes each non-null response's data to loadListData. A click remembers the row
 * in selectIndex and opens ArticleDetailAct with request code 1060. onActivityResult then uses
 * selectIndex to find and redraw that row.
 */
package app.sytadex.shop.ui.activity

import android.content.Intent
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import app.sytadex.shop.R
import app.sytadex.shop.bean.ArticleBean
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.adapter.ArticleAdapter
import app.sytadex.shop.ui.base.ListAct
import app.sytadex.shop.vm.HomeViewModel
import app.sytadex.shop.widget.ArticleDecoration

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import org.jetbrains.anko.startActivityForResult

//推荐文章
class RecommendArticleAct : ListAct<HomeViewModel, ArticleBean>() {
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setNavTitle(R.string.recommend)
        findViewById<RecyclerView>(R.id.mRecyclerView).setBackgroundColor(ContextCompat.getColor(this, android.R.color.white))
        findViewById<RecyclerView>(R.id.mRecyclerView).addItemDecoration(ArticleDecoration())
    }

    override fun getAdapter(): BaseQuickAdapter<ArticleBean, BaseViewHolder>? {
        return ArticleAdapter(false)
    }

    override fun dataObserver() {
        // Null emissions are ignored, and so are responses whose data is null, so the list keeps
        // what it already shows.
        mViewModel.mArticleListLiveData.observe(this, Observer {
            it ?: return@Observer
            it.data?.let { it1 -> loadListData(it1) }
        })
    }

    override fun setEventListeners() {
        onClickIvBackEvent { onBackPressed() }

        mAdapter?.setOnItemClickListener { adapter, view, position ->
            view.checkSingleClick {
                // The position is kept so that onActivityResult knows which row to update once the
                // detail screen closes.
                selectIndex = position
                val bean = adapter.getItem(position) as ArticleBean
                startActivityForResult<ArticleDetailAct>(1060, "article_id" to bean.id)
            }
        }
    }

    //选中的位置
    private var selectIndex = -1

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a return from the detail screen (request 1060) that finishes with result code 1061
        // changes the list; any other result leaves it untouched.
        if (requestCode == 1060 && resultCode == 1061) {
            val item: ArticleBean = mAdapter?.getItem(selectIndex) as ArticleBean
            val collectionCount = data?.getIntExtra("article", -1)!!
            // The count from the "article" extra replaces the item's goods_collections, and only
            // that one row is redrawn, not the whole list.
            item.goods_collections = collectionCount
            mAdapter?.notifyItemChanged(selectIndex)
        }
    }

    override fun initLogic() {
        // Requests page mPage with 10 items per page.
        mViewModel.getArticleList(mPage, 10)
    }

    override fun onBackPressed() {
        // This screen always reports 1061 to its caller, the same code it checks for itself in
        // onActivityResult.
        setResult(1061)
        finish()
    }

}
