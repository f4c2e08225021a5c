/*
 * Shows one category's goods in a two-column grid and lets the user sort them by the
 * comprehensive, popularity or price tab. Each tab click sets order_by and order_type and then
 * calls onRefresh. initLogic reads those fields when it builds the category request, and the
 * observer passes each response to loadListData.
 */
package app.sytadex.shop.ui.fragment

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.GoodsListBean
import app.sytadex.shop.ui.activity.GoodsDetailAct
import app.sytadex.shop.ui.adapter.GoodsListAdapter
import app.sytadex.shop.ui.base.ListFrag
import app.sytadex.shop.utils.Const
import app.sytadex.shop.utils.SpaceItemDecoration
import app.sytadex.shop.vm.ShopViewModel
import app.sytadex.shop.ext.checkSingleClick
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vondear.rxtool.RxDeviceTool
import kotlinx.android.synthetic.main.frag_goods_list.*
import org.jetbrains.anko.startActivity

class GoodsCommodityChildFrag : ListFrag<ShopViewModel, GoodsListBean>() {

    /**
     * Empty values send no ordering, which is the comprehensive sort. Price sorting fills both
     * fields from one space-separated entry of Const.goodsSortList.
     */
    private var order_by = ""
    private var order_type = ""

    companion object {

        /**
         * Arguments key for the category id. initLogic reads it and falls back to 0 when the key
         * is absent.
         */
        const val ID = "id"
    }

    override fun getMLayoutRes(): Int = R.layout.frag_goods_list

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Selecting the comprehensive tab here also sets the price tag to 0 without refreshing, so
        // the first price click sorts down.
        selectCondition(comprehensive = true)
    }

    /**
     * Item width is half of the screen width minus dp_24. For example, with a 1080 px screen and
     * dp_24 at 72 px, the width is (1080 - 72) / 2 = 504.
     */
    override fun getAdapter(): BaseQuickAdapter<GoodsListBean, BaseViewHolder>? = GoodsListAdapter(((RxDeviceTool.getScreenWidth(requireActivity()) - resources.getDimension(R.dimen.dp_24)) / 2).toInt())

    override fun dataObserver() {
        mViewModel.mGoodsListLiveData.observe(viewLifecycleOwner, Observer {
            // Null responses or null data are ignored.
            it?.data?.let { data -> loadListData(data) }
        })
    }

    override fun setEventListeners() {
        mAdapter?.run {
            setOnItemClickListener { adapter, view, position ->
                view.checkSingleClick {
                    val data = adapter.getItem(position) as GoodsListBean
                    requireActivity().startActivity<GoodsDetailAct>("goods_id" to data.id)
                }
            }
        }

        mTvComp.setOnClickListener {
            it.checkSingleClick {
                selectCondition(comprehensive = true)
                order_by = ""
                order_type = ""
                onRefresh()
            }
        }

        mTvPop.setOnClickListener {
            it.checkSingleClick {
                selectCondition(popularity = true)
                // Popularity uses only the first sort entry and leaves order_type empty.
                order_by = Const.goodsSortList[0]
                order_type = ""
                onRefresh()
            }
        }

        mPrice.setOnClickListener {
            it.checkSingleClick {
                // selectCondition sets the sort fields and refreshes on its own.
                selectCondition(price = true)
            }
        }

    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        // Adds the grid spacing decoration as a side effect of supplying the layout manager.
        mRecyclerView.addItemDecoration(SpaceItemDecoration(resources.getDimension(R.dimen.dp_4).toInt(), 0, true, 1))
        return GridLayoutManager(requireActivity(), 2)
    }

    override fun initLogic() {
        mViewModel.getGoodsListByCategoryV2(
            MyApp.mToken,
            arguments?.getInt(ID, 0)!!,
            order_by,
            order_type,
            MyApp.mCountryId,
            mPage
        )
    }


    fun selectCondition(comprehensive: Boolean = false, price: Boolean = false, popularity: Boolean = false) {
        mTvComp.isSelected = comprehensive
        mTvPrice.isSelected = price
        mTvPop.isSelected = popularity
        // The price tag holds the sort state: 0 none, 1 down, 2 up
        if (price) {
            // Tag 1 or null switches to up (2), and tag 0 or 2 switches to down (1). After a reset
            // to 0, clicks therefore cycle down, up, down.
            if (mTvPrice.tag != 0 && mTvPrice.tag != 2) {
                mTvPrice.tag = 2
                mTvPrice.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0,
                    0,
                    R.mipmap.ic_price_top,
                    0
                )
                // The entry must contain a space, or this[1] throws.
                Const.goodsSortList[2].split(" ").run {
                    order_by = this[0]
                    order_type = this[1]
                }
            } else {
                mTvPrice.tag = 1
                mTvPrice.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0,
                    0,
                    R.mipmap.ic_price_down,
                    0
                )
                Const.goodsSortList[1].split(" ").run {
                    order_by = this[0]
                    order_type = this[1]
                }
            }
            onRefresh()
        } else {
            // Any other tab resets price sorting, so the next price click starts at down again.
            mTvPrice.tag = 0
            mTvPrice.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                0,
                R.mipmap.ic_price_none,
                0
            )
        }
    }
}
