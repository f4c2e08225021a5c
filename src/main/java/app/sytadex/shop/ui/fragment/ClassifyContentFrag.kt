/*
 * Lists the articles of the category given by "classify_id" in the arguments, loading page by page
 * with mPage. Tapping an article opens ArticleDetailAct for a result, and the list is refreshed
 * when it returns RESULT_REFRESH_LIST. Tapping the like button, when checkLogin passes, stores the
 * row index and calls addLike. The mAddLikeLiveData observer then marks that row's iv_like view as
 * selected.
 */
package app.sytadex.shop.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.ArticleBean
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.activity.ArticleDetailAct
import app.sytadex.shop.ui.adapter.ClassifyContentAdapter
import app.sytadex.shop.ui.base.ListFrag
import app.sytadex.shop.utils.ActResConst
import app.sytadex.shop.vm.ArticleViewModel

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import org.jetbrains.anko.internals.AnkoInternals

class ClassifyContentFrag : ListFrag<ArticleViewModel, ArticleBean>() {

    /**
     * Row index of the last like tap, which the like observer uses to find the view; it stays -1
     * until the first tap.
     */
    private var clickItemPos: Int = -1

    override fun getAdapter(): BaseQuickAdapter<ArticleBean, BaseViewHolder>? = ClassifyContentAdapter()

    override fun dataObserver() {
        // Registered with this fragment's view as lifecycle owner, so it is removed when the view is destroyed.
        mViewModel.mGetArticleListLiveData.observe(viewLifecycleOwner, Observer { t ->
            t?.data?.let {
                loadListData(it)
            }
        })
        // The payload is not read, so any emission selects the like view at clickItemPos. The
        // `as?` cast gives null when the lookup returns no TextView, and then nothing is changed.
        mViewModel.mAddLikeLiveData.observe(this, Observer { t ->
            (mAdapter?.getViewByPosition(
                view?.findViewById<RecyclerView>(R.id.mRecyclerView),
                clickItemPos,
                R.id.iv_like
            ) as? TextView)?.isSelected = true
        })
    }

    override fun setEventListeners() {
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            view.checkSingleClick {
                val itemBean = adapter.getItem(position) as ArticleBean
                // REQUEST_REFRESH_LIST is matched in onActivityResult.
                startActivityForResult(
                    AnkoInternals.createIntent(
                        requireActivity(),
                        ArticleDetailAct::class.java,
                        arrayOf("article_id" to itemBean.id)
                    ),
                    ActResConst.REQUEST_REFRESH_LIST
                )
            }
        }

        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            view.checkSingleClick {
                val itemBean = adapter.getItem(position) as ArticleBean
                // Because of short-circuit evaluation, checkLogin runs only for taps on the like
                // view.
                if (view.id == R.id.iv_like && checkLogin()) {
                    // This is set before the request so the observer reads the index of the row
                    // that was tapped.
                    clickItemPos = position
                    mViewModel.addLike(MyApp.mToken, "Article", itemBean.id)
                }
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The `!!` requires the fragment's view to exist by the time initView runs.
        view!!.findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout)
            .setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.white))
    }

    override fun initLogic() {
        // Without arguments no request is made, and the list stays empty.
        arguments?.let {
            mViewModel.getArticleList(
                    MyApp.mToken,
                    it.getInt("classify_id"),
                    mPage)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The article detail screen reports changes with RESULT_REFRESH_LIST
        if (requestCode == ActResConst.REQUEST_REFRESH_LIST && resultCode == ActResConst.RESULT_REFRESH_LIST) {
            onRefresh()
        }
    }
}
