/*
 * Review screen for a list of ordered goods. The order rows arrive as an intent extra, and each
 * row gets its own picture list. The Done button sends one comment per row through OrderViewModel.
 * A picker result is stored under the row index recorded from the adapter callback. Sending walks
 * the rows in order through uploadPos, and the response for the last row closes the screen.
 */
package app.sytadex.shop.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.RatingBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.CommentBean
import app.sytadex.shop.bean.OrderItem
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.net.BaseResponse
import app.sytadex.shop.ui.adapter.GoodsReviewAdapter
import app.sytadex.shop.ui.base.ListAct
import app.sytadex.shop.vm.OrderViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import org.jetbrains.anko.toast

/**
 * 商品评价
 */
class GoodsReviewAct : ListAct<OrderViewModel, OrderItem>() {
    /**
     * Row whose picture picker was opened last, set by the adapter callback; onActivityResult
     * stores the picked pictures under this index.
     */
    private var mClickPos = 0
    private lateinit var mGoodsOrder: List<OrderItem>
    override fun initView(savedInstanceState: Bundle?) {
        setNavTitle(R.string.comment)
        setNextText(R.string.done)
        mTvNavNext?.setTextColor(ContextCompat.getColor(this, R.color.text_pink))
        super.initView(savedInstanceState)
        // The extra must hold a List of OrderItem, or this cast throws.
        mGoodsOrder = intent.getSerializableExtra(GOODS_ORDER_INFO) as List<OrderItem>
        // One empty picture list is added per row, so picList[i] belongs to row i.
        mGoodsOrder.forEach { _ ->
            picList.add(mutableListOf())
        }
        (mAdapter as GoodsReviewAdapter).picList = picList
    }

    override fun getAdapter(): BaseQuickAdapter<OrderItem, BaseViewHolder>? =
        GoodsReviewAdapter { pos ->
            mClickPos = pos
        }


    /**
     * Every emission moves on to the next row; the response content is not checked here.
     */
    override fun dataObserver() {
        mViewModel.mAddCommentLiveData.observe(this, Observer<BaseResponse<CommentBean>> {
            // Rows are sent one at a time: each saved row sends the next, and the screen closes
            // once the last row is saved. For example, with 3 rows, uploadPos 2 gives 3 == 2 + 1.
            if (mAdapter?.data?.size ?: 0 == uploadPos + 1) {
                toast(R.string.review_success)
                finish()
            } else addComment(++uploadPos)
        })
    }

    override fun setEventListeners() {
        onClickIvBackEvent {
            finish()
        }
        // Each row must have non-empty comment text before any sending starts; the first empty row
        // shows a toast and stops the handler.
        onClickTvNextEvent {
            mAdapter?.data?.forEachIndexed { index, item ->
                val view = mAdapter?.getViewByPosition(findViewById<RecyclerView>(R.id.mRecyclerView), index, R.id.mLlItem)
                val tvComment = view?.findViewById<TextView>(R.id.mTvComment)
                if (tvComment?.text.isNullOrEmpty()) {
                    toast("please enter comment")
                    return@onClickTvNextEvent
                }
            }
            mTvNavNext?.checkSingleClick {
                // Sending starts at the first row not yet saved; a failed row is sent again on
                // the next tap.
                addComment(uploadPos)
            }
        }
    }

    /**
     * Text and rating come from the row's on-screen views; if the view is not found, the rating
     * falls back to 0 and the text becomes the string of a null.
     */
    private fun addComment(index: Int) {
        val item = mAdapter!!.data[index]
        val view = mAdapter?.getViewByPosition(findViewById<RecyclerView>(R.id.mRecyclerView), index, R.id.mLlItem)
        val tvComment = view?.findViewById<TextView>(R.id.mTvComment)
        val ratingBar = view?.findViewById<RatingBar>(R.id.mRatingBar)
        mViewModel.addComment(
            MyApp.mToken,
            item.order_item_id,
            tvComment?.text.toString(),
            ratingBar?.rating ?: 0f,
            picList[index]
        )
    }

    override fun initLogic() {
        // The rows taken from the intent become the list content.
        loadListData(mGoodsOrder)
    }

    var picList: MutableList<MutableList<LocalMedia>> = mutableListOf()
    /**
     * Index of the next row to send; it moves forward only in the response observer.
     */
    var uploadPos = 0
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // The picked pictures replace the clicked row's list, and the whole list is
                // redrawn to show them.
                PictureConfig.CHOOSE_REQUEST -> {
                    picList[mClickPos] = PictureSelector.obtainMultipleResult(data)
                    mAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    companion object {
        const val GOODS_ORDER_INFO = "goods_order_info"
    }
}
