/*
 * Shows a paged blacklist taken from HomeViewModel through ListAct. A row's child click asks the
 * view model to remove that entry and remembers its position. When the removal is confirmed, the
 * row is dropped from the adapter, or the list reloads if it is now empty. If any entry was
 * removed, a LoginSuccessEvent is posted on destroy.
 */
package app.sytadex.shop.ui.activity

import android.os.Bundle

import androidx.lifecycle.Observer

import app.sytadex.shop.R
import app.sytadex.shop.bean.BlackBean
import app.sytadex.shop.event.LoginSuccessEvent
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.adapter.BlackAdapter
import app.sytadex.shop.ui.base.ListAct
import app.sytadex.shop.vm.HomeViewModel

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import org.greenrobot.eventbus.EventBus

class BlackAct : ListAct<HomeViewModel,BlackBean>(){

    /**
     * Set after any confirmed removal and never reset; onDestroy checks it.
     */
    var isRemove = false
    /**
     * Position of the most recently tapped row; only the latest tap is kept for the removal
     * observer.
     */
    var collectionPosition = 0

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setNavTitle(R.string.live_blacklist)
    }

    override fun getAdapter(): BaseQuickAdapter<BlackBean, BaseViewHolder>? {
        return BlackAdapter()
    }

    override fun initLogic() {
        // Loads the page numbered by ListAct's mPage.
        mViewModel.blackList(mPage)
    }

    override fun dataObserver() {
        mViewModel.mBlackList.observe(this, Observer {
            it?.data?.let { it1 -> loadListData(it1) }
        })
        mViewModel.mRemoveBlack.observe(this, Observer {
            isRemove = true
            var index = 0
            // The loop uses the reversed copy only to count; removeAt hits the adapter data at
            // collectionPosition, so position 2 removes the third row.
            for (i in mAdapter!!.data.reversed()){
                if(index == collectionPosition){
                    mAdapter!!.data.removeAt(index)
                }
                index++
            }
            // When the last row is gone, onRefresh reloads from the start instead of showing an
            // empty list.
            if (null != mAdapter && null != mAdapter!!.data && mAdapter!!.data.isEmpty()) {
                onRefresh()
            } else {
                mAdapter?.notifyDataSetChanged()
            }
        })
    }

    override fun setEventListeners() {
        onClickIvBackEvent { finish() }
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            view.checkSingleClick{
                collectionPosition = position
                mViewModel.remocveBlack((adapter.getItem(position) as BlackBean).id)

            }
        }
    }

    override fun onDestroy() {
        if(isRemove){
            EventBus.getDefault().post(LoginSuccessEvent())
        }
        super.onDestroy()
    }
}
