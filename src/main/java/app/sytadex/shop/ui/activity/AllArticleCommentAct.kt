/*
 * Shows every comment on one article as a paged list on a white background. initLogic requests
 * comments of type "Article" for the id passed under ARTICLE_ID, and the observer passes each
 * returned list to loadListData. Tapping a comment's all-replies button opens AllReplyAct with
 * that comment.
 */
package app.sytadex.shop.ui.activity

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.sytadex.shop.R
import app.sytadex.shop.bean.CommentBean
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.adapter.ArticleCommentAdapter
import app.sytadex.shop.ui.base.ListAct
import app.sytadex.shop.vm.ArticleViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.jetbrains.anko.startActivityForResult

/**
 * 描述: 所有文章评论列表
 **/
class AllArticleCommentAct : ListAct<ArticleViewModel, CommentBean>() {

    companion object {
        // 文章id
        const val ARTICLE_ID = "article_id"
    }

    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setNavTitle(R.string.all_comment)
        // Overrides the list background set by the layout so the comment rows sit on white.
        findViewById<RecyclerView>(R.id.mRecyclerView).setBackgroundColor(ContextCompat.getColor(this, android.R.color.white))
    }

    override fun getAdapter(): BaseQuickAdapter<CommentBean, BaseViewHolder>? {
        return ArticleCommentAdapter()
    }

    override fun dataObserver() {
        mViewModel.mCommentLiveData.observe(this, Observer {
            // Results with no data list are skipped.
            it?.data?.let { list -> loadListData(list) }
        })
    }

    override fun setEventListeners() {
        onClickIvBackEvent {
            finish()
        }

        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            view.checkSingleClick {
                val data = adapter.getItem(position) as CommentBean
                // Only the all-replies child view is acted on; taps on other child views are
                // ignored.
                if (view.id == R.id.mTvAllReply) {
                    // The comment is passed under "comment_info". Request code 1060 is not checked
                    // anywhere in this class.
                    startActivityForResult<AllReplyAct>(1060, "comment_info" to data)
                }
            }
        }
    }

    override fun initLogic() {
        // If the extra is missing, article id 0 is requested.
        mViewModel.getCommentList("Article", intent.getIntExtra(AllArticleCommentAct.ARTICLE_ID, 0), mPage)
    }

}
