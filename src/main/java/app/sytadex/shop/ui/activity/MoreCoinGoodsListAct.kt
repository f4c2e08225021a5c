/*
 * Shows the coin-mall goods as a paged list. initLogic requests the page held in mPage through
 * SignInViewModel. The LiveData observer passes each non-null result to loadListData. Tapping a
 * row opens GoodsDetailAct for that item.
 */
package app.sytadex.shop.ui.activity

import android.os.Bundle

import app.sytadex.shop.R
import app.sytadex.shop.bean.GoodsListBean
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.adapter.CoinGoodsAdapter
import app.sytadex.shop.ui.base.ListAct
import app.sytadex.shop.vm.SignInViewModel

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import org.jetbrains.anko.startActivity

class MoreCoinGoodsListAct : ListAct<SignInViewModel, GoodsListBean>() {

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setNavTitle(R.string.coin_mall)
    }
    override fun getAdapter(): BaseQuickAdapter<GoodsListBean, BaseViewHolder>? {
        return CoinGoodsAdapter()
    }

    override fun dataObserver() {

        mViewModel.mGetCoinGoodsListLiveData.observe(this) {
            it?.data?.let { b ->
                loadListData(b)
            }
        }

    }

    override fun setEventListeners() {
        onClickIvBackEvent {
            finish()
        }

        mAdapter?.setOnItemClickListener { adapter, view, position ->
            checkSingleClick(view) {
                val bean = adapter.getItem(position) as GoodsListBean
                // The item's id is passed under the "goods_id" key; checkSingleClick wraps the
                // call so repeated taps on the view are filtered.
                startActivity<GoodsDetailAct>(
                    "goods_id" to bean.id
                )
            }
        }
    }



    override fun initLogic() {
        mViewModel.getCoinGoodsList(mPage)
    }
}
