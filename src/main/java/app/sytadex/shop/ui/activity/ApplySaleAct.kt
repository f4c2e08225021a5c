/*
 * Shows goods categories in a four-column grid for single selection and sends the chosen
 * category's id to ShopViewModel.choiceCategory. Categories are requested in initLogic and fill
 * the adapter when mMainGoodsCategoryLiveData emits. Tapping an item stores it and marks only that
 * item as selected. When mChoiceCateGoryData emits, an UpdateLiveAttrEvent is posted on the
 * default EventBus and the screen then closes.
 */
package app.sytadex.shop.ui.activity

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import app.sytadex.shop.R
import app.sytadex.shop.bean.GoodsCateGoryBean
import app.sytadex.shop.event.UpdateLiveAttrEvent
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.adapter.ChoiceCateAdapter
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.vm.ShopViewModel

import com.chad.library.adapter.base.BaseQuickAdapter
import com.hjq.toast.ToastUtils

import kotlinx.android.synthetic.main.act_apply_sale.*

import org.greenrobot.eventbus.EventBus

class ApplySaleAct : BaseAct<ShopViewModel>(), BaseQuickAdapter.OnItemClickListener {

    /**
     * Null until an item is tapped, and Next shows a "please choose" toast while it stays null.
     */
    private var cateGoryBean: GoodsCateGoryBean? = null
    private var choiceCateAdapter: ChoiceCateAdapter? = null

    override fun getMLayoutRes() = R.layout.act_apply_sale

    override fun initView(savedInstanceState: Bundle?) {
        setNavTitle(R.string.apply_sale)
        mRecyclerView.layoutManager = GridLayoutManager(this, 4)
        choiceCateAdapter = ChoiceCateAdapter().apply {
            onItemClickListener = this@ApplySaleAct
        }
        mRecyclerView.adapter = choiceCateAdapter
    }

    override fun initLogic() {
        mViewModel.getMainGoodsCategory()
    }

    override fun setEventListeners() {
        onClickIvBackEvent {
            finish()
        }
        mTvNext.setOnClickListener {
            it.checkSingleClick {
                if (cateGoryBean == null) {
                    ToastUtils.show(R.string.please_choose)
                    return@checkSingleClick
                }
                // The bean's id is converted with toInt before it is passed, because
                // choiceCategory takes an Int.
                cateGoryBean?.let { bean -> mViewModel.choiceCategory(bean.id.toInt()) }
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        view?.checkSingleClick {
            val item = choiceCateAdapter?.getItem(position)
            cateGoryBean = item
            // Sets is_select to true for every item whose id equals the tapped item's id and false
            // for all others. The whole list is then redrawn, so two items sharing an id would
            // both show as selected.
            choiceCateAdapter?.data?.forEach {
                it.is_select = it.id == item?.id
            }
            choiceCateAdapter?.notifyDataSetChanged()
        }
    }

    override fun dataObserver() {
        mViewModel.mMainGoodsCategoryLiveData.observe(this, Observer {
            // A null response or null data leaves the current list unchanged.
            it?.data?.let { it1 ->
                choiceCateAdapter?.setNewData(it1)
            }
        })
        mViewModel.mChoiceCateGoryData.observe(this, Observer {
            // Any emission posts the event and finishes the screen, whatever value it carries.
            EventBus.getDefault().post(UpdateLiveAttrEvent())
            finish()
        })
    }
}
