/*
 * Shows posts matching a search keyword in a list with a white background. initView reads the
 * keyword from the search_keyword argument, and initLogic uses it to request the current page.
 * Results arrive through mSearchCircleLiveData, are wrapped as CircleMultipleItem with a view type
 * taken from their image count, and go to loadListData. Tapping an item opens PostDetailAct with
 * the post id as article_id.
 */
package app.sytadex.shop.ui.fragment

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.sytadex.shop.R
import app.sytadex.shop.bean.CircleMultipleItem
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.activity.PostDetailAct
import app.sytadex.shop.ui.adapter.CircleListAdapter
import app.sytadex.shop.ui.base.ListFrag
import app.sytadex.shop.vm.SearchCircleViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.jetbrains.anko.startActivity

/**
 * <p>
 * 帖子搜索列表
 * <p>
 */
class SearchCircleFrag : ListFrag<SearchCircleViewModel, CircleMultipleItem>() {

    /**
     * This stays null if the argument is missing, and the search request is then sent with a null
     * keyword.
     */
    private var keyword: String? = null

    override fun getAdapter(): BaseQuickAdapter<CircleMultipleItem, BaseViewHolder>? = CircleListAdapter(null)

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        keyword = arguments?.getString("search_keyword")
        view!!.findViewById<RecyclerView>(R.id.mRecyclerView)
            .setBackgroundColor(ContextCompat.getColor(requireActivity(), android.R.color.white))
    }

    override fun initLogic() {
        mViewModel.getSearchCircleData(keyword, mPage)
    }

    override fun setEventListeners() {
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            view.checkSingleClick {
                val item = adapter.getItem(position) as CircleMultipleItem
                requireActivity().startActivity<PostDetailAct>("article_id" to item.bean.id)
            }
        }
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            view.checkSingleClick {
                val item = adapter.getItem(position) as CircleMultipleItem
                view.id
            }
        }
    }

    override fun dataObserver() {
        mViewModel.mSearchCircleLiveData.observe(this, Observer {
            // For example, a post with 2 images gets type 1, while a post whose images are null
            // counts as 0 and gets type 0.
            it?.data?.let {
                // 多于一张图片的帖子使用类型 1，否则类型 0
                val list = it.map { bean -> CircleMultipleItem(if ((bean.images?.size ?: 0) > 1) 1 else 0, bean) }
                loadListData(list)
            }
        })
    }


}
