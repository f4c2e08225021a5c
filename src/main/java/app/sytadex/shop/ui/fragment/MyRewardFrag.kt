/*
 * Shows a paged list of seckill goods in MyRewardAdapter. initLogic asks ActivityViewModel for
 * page mPage with MyApp.mToken. The result arrives through mMySeckillGoodsListLiveData, and
 * non-null data goes to loadListData. Tapping an item opens SeckillDetailAct with that item's id.
 */
package app.sytadex.shop.ui.fragment

import androidx.lifecycle.Observer

import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.MySeckillGoodsBean
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.activity.SeckillDetailAct
import app.sytadex.shop.ui.adapter.MyRewardAdapter
import app.sytadex.shop.ui.base.ListFrag
import app.sytadex.shop.vm.ActivityViewModel

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import org.jetbrains.anko.internals.AnkoInternals

class MyRewardFrag : ListFrag<ActivityViewModel, MySeckillGoodsBean>() {

    override fun getAdapter(): BaseQuickAdapter<MySeckillGoodsBean, BaseViewHolder>? = MyRewardAdapter()

    override fun dataObserver() {
        mViewModel.mMySeckillGoodsListLiveData.observe(this, Observer {
            it?.run {
                // A null response or null data is skipped, so the list stays as it was.
                if (it.data != null) {
                    loadListData(it.data)
                }
            }
        })
    }

    override fun setEventListeners() {
        mAdapter?.run {
            setOnItemClickListener { adapter, view, position ->
                view.checkSingleClick {
                    // The cast relies on every adapter item being a MySeckillGoodsBean, as the
                    // adapter's item type declares.
                    val bean = adapter.getItem(position) as MySeckillGoodsBean
                    AnkoInternals.internalStartActivity(requireActivity(), SeckillDetailAct::class.java, arrayOf("seckill_detail_id" to bean.id))
                }
            }
        }
    }

    override fun initLogic() {
        mViewModel.getMySeckillGoodsList(MyApp.mToken, mPage)
    }

}
