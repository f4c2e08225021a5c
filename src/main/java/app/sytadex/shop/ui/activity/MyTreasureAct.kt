/*
 * Shows a list screen of Treasure entries, reusing ListAct for the list and titling the nav bar
 * with the participate string. The list comes from four fixed Treasure objects passed to
 * loadListData in initLogic, not from the view model, and back navigation finishes the activity.
 */
package app.sytadex.shop.ui.activity

import android.os.Bundle

import app.sytadex.shop.R
import app.sytadex.shop.bean.Treasure
import app.sytadex.shop.ui.adapter.MyTreasureAdapter
import app.sytadex.shop.ui.base.ListAct
import app.sytadex.shop.vm.HomeViewModel

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MyTreasureAct : ListAct<HomeViewModel, Treasure>() {
    override fun getAdapter(): BaseQuickAdapter<Treasure, BaseViewHolder>? {
        return MyTreasureAdapter(null)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mTvNavTitle?.text = resources.getString(R.string.participate)
    }

    /**
     * Nothing is observed here because the list content is fixed in initLogic.
     */
    override fun dataObserver() {
    }

    override fun setEventListeners() {
        onClickIvBackEvent {
            finish()
        }
    }

    override fun initLogic() {
        loadListData(mutableListOf(
            Treasure(0),
            Treasure(1),
            Treasure(2),
            Treasure(2,true)))
    }
}
