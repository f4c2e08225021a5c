/*
 * Shows the user's collected goods as a paged list and lets them remove entries singly or in
 * batches. The base list activity calls initLogic to fetch a page, and dataObserver passes each
 * result to loadListData. The nav button toggles an edit mode in which rows can be ticked; the ids
 * of ticked rows gather in list, which drives the submit button's state. Any cancel result clears
 * the selection, leaves edit mode and reloads, and returning from a goods detail with result 1051
 * also reloads.
 */
package app.sytadex.shop.ui.activity

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.CollectGoodsBean
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.adapter.CollectGoodsAdapter
import app.sytadex.shop.ui.base.ListAct
import app.sytadex.shop.vm.UserViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import kotlinx.android.synthetic.main.act_collect_goods.*
import org.jetbrains.anko.startActivityForResult

/**
 * 收藏的商品
 */
class CollectGoodsAct : ListAct<UserViewModel, CollectGoodsBean>() {

    /**
     * Ids of rows ticked in edit mode, kept as strings; while it is empty the submit button is
     * disabled.
     */
    var list = ArrayList<String>()

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setNavTitle(R.string.goods_collect)
        // Starts outside edit mode, which hides the batch bar and disables submit because list is
        // still empty.
        changeTvNext(false)
    }

    override fun getMLayoutRes(): Int? = R.layout.act_collect_goods

    override fun getAdapter(): BaseQuickAdapter<CollectGoodsBean, BaseViewHolder>? = CollectGoodsAdapter()

    override fun dataObserver() {
        mViewModel.mGetCollectGoodsListLiveData.observe(this) {
            it?.data?.let { it1 -> loadListData(it1) }
        }
        mViewModel.mCancelCollectLiveData.observe(this, Observer {
            // Any cancel, single or batch, drops the selection and leaves edit mode before
            // reloading, so no stale ids remain after the refresh.
            reductionState()
            onRefresh()
        })
    }

    override fun setEventListeners() {
        onClickIvBackEvent { finish() }
        mTvSubmit.setOnClickListener {
            it.checkSingleClick {
                if (list.isNotEmpty()) {
                    // One id goes to cancelCollect as an Int; two or more go to cancelAllCollect
                    // as one string joined with the default ", " separator, e.g. ids 3 and 7
                    // become "3, 7".
                    if (list.size == 1) {
                        mViewModel.cancelCollect(MyApp.mToken, list[0].toInt())
                        return@checkSingleClick
                    }
                    mViewModel.cancelAllCollect(list.joinToString())
                }
            }
        }
        onClickTvNextEvent {
            mTvNavNext?.checkSingleClick {
                // Entering or leaving edit mode discards every selection: showEdit becomes the
                // opposite of the button's current state, isSelect is cleared, and only then is
                // the button flipped.
                list.clear()
                mAdapter?.data?.forEach {
                    it.showEdit = !mTvNavNext!!.isSelected
                }
                mAdapter?.data?.forEach {
                    it.isSelect = false
                }
                mAdapter?.notifyDataSetChanged()
                changeTvNext(!mTvNavNext!!.isSelected)
            }
        }
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            view.checkSingleClick {
                val bean = adapter.getItem(position) as CollectGoodsBean
                when (view.id) {
                    R.id.mLlItem -> startActivityForResult<GoodsDetailAct>(1050, Pair("goods_id", bean.record_id))
                    R.id.mIvEdit -> {
                        if (view.isSelected) {
                            // Removes one entry equal to this item's id when the row was already
                            // selected, otherwise adds the id.
                            for ((index, _) in list.reversed().withIndex()) {
                                if (list[index] == bean.id.toString()) {
                                    list.removeAt(index)
                                    break
                                }
                            }
                        } else {
                            list.add(bean.id.toString())
                        }
                        changeSubmitState()
                        // isSelect takes the inverse of the view's current state, and
                        // notifyItemChanged redraws just this row.
                        mAdapter?.data!![position].isSelect = !view.isSelected
                        mAdapter?.notifyItemChanged(position)
                    }
                    // The row's delete button cancels this item directly, without touching the
                    // selection list.
                    R.id.mTvDelete -> mViewModel.cancelCollect(MyApp.mToken, bean.id)
                }
            }
        }
    }

    fun reductionState() {
        list.clear()
        changeTvNext(false)
    }

    fun changeTvNext(isEdit: Boolean) {
        mTvNavNext?.let {
            it.isSelected = isEdit
            it.text = if (isEdit) it.resources.getString(R.string.done) else it.resources.getString(R.string.edit)
        }
        mLin.visibility = if (isEdit) View.VISIBLE else View.GONE
        changeSubmitState()
    }

    fun changeSubmitState() {
        val gd = mTvSubmit.background as GradientDrawable
        // mutate gives this button its own drawable state, so the colour change does not spread to
        // other views sharing the same background resource.
        gd.mutate()
        if (list.isEmpty()) {
            mTvSubmit.isEnabled = false
            gd.setColor(ContextCompat.getColor(this, R.color.main_red_50))
        } else {
            mTvSubmit.isEnabled = true
            gd.setColor(ContextCompat.getColor(this, R.color.main_red))
        }
    }

    override fun initEmptyData() {
        mEmptyView?.let { view ->
            findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout).setBackgroundColor(ContextCompat.getColor(this, android.R.color.white))
            view.findViewById<ImageView>(R.id.mIv).setImageResource(R.mipmap.ic_no_collect)
            view.findViewById<TextView>(R.id.mTv).setText(R.string.hint_no_collect)
        }
    }

    override fun initLogic() {
        mViewModel.getCollectGoodsList(MyApp.mToken, mPage)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1050 is the request code used when opening GoodsDetailAct; only result 1051 triggers a
        // reload.
        if (requestCode == 1050 && resultCode == 1051) {
            onRefresh()
        }
    }
}
