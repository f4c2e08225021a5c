/*
 * Shows the goods in the depot in an AnchorDepotAdapter and lets the user select some of them,
 * then delete them or put them up in bulk. Each LiveGood keeps its own is_select flag. The mTvAll
 * view's selected state acts as a select-all toggle and is kept in line with those flags. Delete
 * and put-up send the selected item_ids to the view model. When its result LiveData emits, the
 * activity clears the toggle, calls the inherited onRefresh and posts an EventBus event.
 */
package app.sytadex.shop.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.LiveGood
import app.sytadex.shop.event.UpdateLiveAttrEvent
import app.sytadex.shop.event.UpdateShelvesEvent
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.adapter.AnchorDepotAdapter
import app.sytadex.shop.ui.base.ListAct
import app.sytadex.shop.vm.UserViewModel

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import org.greenrobot.eventbus.EventBus

/**
 * 仓库的商品
 */
class DepotProductAct : ListAct<UserViewModel, LiveGood>() {
    override fun getAdapter(): BaseQuickAdapter<LiveGood, BaseViewHolder>? = AnchorDepotAdapter()

    override fun getMLayoutRes(): Int? = R.layout.act_depot_product

    override fun dataObserver() {
        mViewModel.mAnchorGoodData.observe(this, Observer {
            // A null response or null data is ignored. setBottomView runs after loadListData, so
            // the bar's visibility is judged from the adapter's item count at that point.
            it?.data?.let { data ->
                loadListData(data)
                setBottomView()
            }
        })
        mViewModel.mDeleteDepotData.observe(this, Observer {
            // Runs on any emission of the delete result, whatever it holds. It posts
            // UpdateLiveAttrEvent so other listeners learn of the change.
            findViewById<TextView>(R.id.mTvAll).isSelected = false
            onRefresh()
            EventBus.getDefault().post(UpdateLiveAttrEvent())
        })
        mViewModel.mSalePutUpData.observe(this, Observer {
            // Same steps as after a delete, but it posts UpdateShelvesEvent instead.
            findViewById<TextView>(R.id.mTvAll).isSelected = false
            onRefresh()
            EventBus.getDefault().post(UpdateShelvesEvent())
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mTvNavTitle?.text = getString(R.string.depot)
    }

    /**
     * Hides the bottom action bar when the adapter holds no items and shows it otherwise. If
     * mAdapter is null, nothing changes.
     */
    fun setBottomView() {
        mAdapter?.let { adapter ->
            if (adapter.data.size <= 0)
                findViewById<LinearLayout>(R.id.mLLDepotBottom).visibility = View.GONE
            else findViewById<LinearLayout>(R.id.mLLDepotBottom).visibility = View.VISIBLE
        }
    }

    override fun setEventListeners() {
        onClickIvBackEvent { finish() }
        // Select-all does nothing on an empty list, so the toggle cannot become selected with no
        // items. Otherwise every item copies the toggle's new state. For example, with 3 items of
        // which 1 is selected and the toggle off, the toggle turns on and all 3 become selected.
        findViewById<TextView>(R.id.mTvAll).setOnClickListener {
            it.checkSingleClick {
                mAdapter?.let { adapter ->
                    if (adapter.data.isNotEmpty()) {
                        findViewById<TextView>(R.id.mTvAll).isSelected = !findViewById<TextView>(R.id.mTvAll).isSelected
                        adapter.data.forEach { data ->
                            data.is_select = findViewById<TextView>(R.id.mTvAll).isSelected
                        }
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }
        // Flips one item, then sets the toggle only if every item is now selected. For example, if
        // all 3 items are selected and one is unselected, the toggle turns off.
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            view.checkSingleClick {
                (adapter as AnchorDepotAdapter).run {
                    getItem(position).run {
                        is_select = !is_select
                        notifyDataSetChanged()
                        findViewById<TextView>(R.id.mTvAll).isSelected = data.all { good -> good.is_select }
                    }
                }
            }
        }
        // Collects the item_ids of the selected goods and joins them with commas. For example, ids
        // 5 and 8 become "5,8". No request is sent when nothing is selected.
        findViewById<TextView>(R.id.mTvDelete).setOnClickListener {
            it.checkSingleClick {
                mAdapter?.let { adapter ->
                    (adapter as AnchorDepotAdapter).run {
                        data.filter {
                            it.is_select
                        }.map { good ->
                            good.item_id
                        }.run {
                            if (this.isNotEmpty()) {
                                mViewModel.deleteDepot(joinToString(","))
                            }
                        }
                    }
                }
            }
        }
        // Put-up builds the same comma-joined id string as delete and also skips the request when
        // nothing is selected.
        findViewById<TextView>(R.id.mTvPutUp).setOnClickListener {
            it.checkSingleClick {
                mAdapter?.let { adapter ->
                    (adapter as AnchorDepotAdapter).run {
                        data.filter {
                            it.is_select
                        }.map { good ->
                            good.item_id
                        }.run {
                            if (this.isNotEmpty())
                                mViewModel.putUp(joinToString(","))
                        }
                    }
                }
            }
        }
    }


    /**
     * Requests the page in mPage with the fixed arguments shown and the token held in MyApp.
     */
    override fun initLogic() {
        mViewModel.getAnchorGoodList(mPage, 10, "down", MyApp.mToken)
    }
}
