/*
 * Shows article search results for the keyword passed in the fragment arguments, as a list with
 * several layouts. The observer wraps each result in an ArticleMultipleItem whose view type comes
 * from its article type, poster and image count, then hands the list to loadListData. A child
 * click opens the article page or the post page, chosen by article_type.
 */
package app.sytadex.shop.ui.fragment

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.sytadex.shop.R
import app.sytadex.shop.bean.ArticleMultipleItem
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.activity.ArticleDetailAct
import app.sytadex.shop.ui.activity.PostDetailAct
import app.sytadex.shop.ui.adapter.SearchArticleListAdapter
import app.sytadex.shop.ui.base.ListFrag
import app.sytadex.shop.vm.ArticleSearchViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.jetbrains.anko.startActivity
import android.os.Bundle

//  文章
class ArticleFrag : ListFrag<ArticleSearchViewModel, ArticleMultipleItem>() {

    private var keyword: String? = null

    override fun getAdapter(): BaseQuickAdapter<ArticleMultipleItem, BaseViewHolder>? {
        // Starts with no data; rows arrive later through loadListData.
        return SearchArticleListAdapter(null)

    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // Stays null if the argument is missing, and is then passed unchanged to the search.
        keyword = arguments?.getString("search_keyword")

        // Paints the list background white.
        view!!.findViewById<RecyclerView>(R.id.mRecyclerView).setBackgroundColor(ContextCompat.getColor(requireActivity(), android.R.color.white))

    }

    override fun dataObserver() {

        mViewModel.mArticleSearchLiveData.observe(this, Observer {
            it?.run {
                //封装多布局对象
                if (it.data != null) {
                    // Type 1 with a non-empty poster gives view type 1 and with an empty poster
                    // gives 0. Any other type with more than one image gives 3, and one image,
                    // none or null images give 2. For example, type 2 with 3 images gives 3.
                    val collect = it.data.map { bean ->
                        //文章  动态 分类
                        val itemType = when (bean.article_type) {
                            1 -> if (bean.poster_img.isNotEmpty()) 1 else 0
                            else -> {
                                if ((bean.images?.size ?: 0) > 1) 3 else 2
                            }
                        }
                        ArticleMultipleItem(itemType, bean)
                    }
                    // Only runs when data is non-null; a null data field leaves the list as it
                    // was.
                    loadListData(collect)
                }
            }
        })


    }

    override fun setEventListeners() {

        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            view.checkSingleClick {
                // Type 1 opens ArticleDetailAct and any other type opens PostDetailAct; both pass
                // the bean id as "article_id".
                val item = adapter.getItem(position) as ArticleMultipleItem
                //文章  动态 分类
                if (item.bean.article_type == 1) {
                    //文章
                    requireActivity().startActivity<ArticleDetailAct>("article_id" to item.bean.id)
                } else {
                    //动态
                    requireActivity().startActivity<PostDetailAct>("article_id" to item.bean.id)
                }
            }
        }

    }

    override fun initLogic() {
        // Searches with the keyword, which may be null, and the current page.
        mViewModel.getSearchArticleData(keyword, mPage)
    }


}
