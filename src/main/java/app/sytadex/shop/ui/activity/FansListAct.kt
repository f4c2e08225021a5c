/*
 * Shows a paged list of MyIdol entries in a FansListAdapter. The TYPE extra picks between the
 * user's fans (0, the default) and the idols they follow (any other value). The title and the
 * initial request follow that choice, and both LiveData sources feed loadListData.
 */
package app.sytadex.shop.ui.activity

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer

import app.sytadex.shop.R
import app.sytadex.shop.bean.MyIdol
import app.sytadex.shop.ui.adapter.FansListAdapter
import app.sytadex.shop.ui.base.ListAct
import app.sytadex.shop.vm.HomeViewModel

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * @desc 我的粉丝
 */
class FansListAct:ListAct<HomeViewModel,MyIdol>(){

    //0:我的选手，1：我关注的
    companion object{const val TYPE="type"}

    override fun getAdapter(): BaseQuickAdapter<MyIdol, BaseViewHolder>? =FansListAdapter()

    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mTvNavTitle?.text=if (intent.getIntExtra(TYPE,0)==0)resources.getString(R.string.my_team)
        else resources.getString(R.string.my_concern_title)
    }

    override fun dataObserver() {
        mViewModel.mMyFans.observe(this, Observer {
            it.data?.let {data->loadListData(data)}
        })
        mViewModel.mMyIdol.observe(this, Observer {
            it.data?.let {data->loadListData(data)}
        })
    }

    override fun getEmptyView(type: Int): View? {
        // The requested type is ignored and empty view 3 is always used.
        return super.getEmptyView(3)
    }

    override fun setEventListeners() {
        onClickIvBackEvent{finish()}
    }

    override fun initLogic() {
        // Loads page mPage from the source that matches TYPE.
        if (intent.getIntExtra(TYPE,0)==0) mViewModel.getMyFans(mPage) else mViewModel.getMyIdols(mPage)
    }
}
