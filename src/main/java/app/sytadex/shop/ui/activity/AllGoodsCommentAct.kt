/*
 * Shows every comment on one product as a paged list on a white background. initLogic requests
 * comments of type "Goods" for the id passed under GOODS_ID, and the observer passes each returned
 * list to loadListData. Only the back button has a listener.
 */
package app.sytadex.shop.ui.activity

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.sytadex.shop.R
import app.sytadex.shop.bean.CommentBean
import app.sytadex.shop.ui.adapter.GoodsCommentAdapter
import app.sytadex.shop.ui.base.ListAct
import app.sytadex.shop.vm.ShopViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 描述: 所有商品评论列表
 **/
class AllGoodsCommentAct : ListAct<ShopViewModel, CommentBean>() {

    companion object {
        // 商品id
        const val GOODS_ID = "goods_id"
    }

    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setNavTitle(R.string.all_comment)
        // Overrides the list background set by the layout so the comment rows sit on white.
        findViewById<RecyclerView>(R.id.mRecyclerView).setBackgroundColor(ContextCompat.getColor(this, android.R.color.white))
    }

    override fun getAdapter(): BaseQuickAdapter<CommentBean, BaseViewHolder>? {
        return GoodsCommentAdapter()
    }

    override fun dataObserver() {
        mViewModel.mCommentLiveData.observe(this, Observer {
            // Results with no data list are skipped.
            it?.data?.let { list -> loadListData(list) }
        })
    }

    override fun setEventListeners() {
        // No item-click listener is set, so tapping a comment does nothing here.
        onClickIvBackEvent {
            finish()
        }
    }

    override fun initLogic() {
        // If the extra is missing, product id 0 is requested.
        mViewModel.getCommentList("Goods", intent.getIntExtra(GOODS_ID, 0), mPage)
    }
}
