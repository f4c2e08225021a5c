/*
 * Runs a shopping-cart screen with two lists: the cart items sit in a header list with selection,
 * quantity and delete controls, and a two-column grid of hot goods below is filled through the
 * list base class. The view model's LiveData streams drive the screen. A cart result replaces the
 * cart adapter's data. An add or sub result changes the quantity of the row at the remembered
 * position. A batch-delete result starts a fresh cart fetch. Every selection or quantity change
 * ends in setTotalPrice, which recomputes the total, the item count and the select-all state.
 * Checkout sends the selected ids to the order confirmation screen, and its result reloads the
 * cart and the hot goods.
 */
package app.sytadex.shop.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.CartGoodsBean
import app.sytadex.shop.bean.GoodsListBean
import app.sytadex.shop.event.BecomeVipEvent
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.activity.ConfirmOrderActV2
import app.sytadex.shop.ui.activity.GoodsDetailAct
import app.sytadex.shop.ui.adapter.CartGoodsAdapter
import app.sytadex.shop.ui.adapter.CartGoodsHotAdapter
import app.sytadex.shop.ui.base.ListFrag
import app.sytadex.shop.utils.ActResConst
import app.sytadex.shop.utils.GAUtils
import app.sytadex.shop.vm.CartViewModel
import app.sytadex.shop.widget.ConfirmDialog

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vondear.rxtool.RxDataTool

import kotlinx.android.synthetic.main.frag_cart.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals

/**
 * 购物车
 * */
class CartFrag : ListFrag<CartViewModel, GoodsListBean>() {

    companion object {
        /**
         * Argument key; when it is true the back button is shown, and tapping it finishes the
         * hosting activity.
         */
        const val IS_ACT = "is_act"
    }

    /**
     * Row whose add or sub request is pending; the add and sub observers apply the change to this
     * row when the response arrives, so it must be set before the request is sent.
     */
    private var mChoosePos = 0
    private lateinit var mRvMyCartGoods: RecyclerView
    /**
     * Selected total rounded to two decimals, read by the pay click for analytics; it is assigned
     * whenever cart data arrives, so it is set before any item can be selected.
     */
    private lateinit var totalAmount: String
    private val mCartGoodsAdapter: CartGoodsAdapter by lazy { CartGoodsAdapter() }
    /**
     * Created on first delete and reused; its confirm listener is replaced on each delete click.
     */
    private val mConfirmDialog: ConfirmDialog by lazy { ConfirmDialog(requireActivity()) }

    override fun getMLayoutRes(): Int? = R.layout.frag_cart

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        if (arguments?.getBoolean(IS_ACT, false) == true) {
            mIvBack.visibility = View.VISIBLE
        }
    }

    override fun getAdapter(): BaseQuickAdapter<GoodsListBean, BaseViewHolder>? {
        return CartGoodsHotAdapter()
    }

    /**
     * The header holds the cart list, so it sits above the hot-goods grid.
     */
    override fun hasHeader() = true

    override fun getHeaderView(): Int {
        return R.layout.header_cart
    }

    /**
     * Hiding removes the bottom bar entirely (GONE), but the edit toggle is only made INVISIBLE,
     * so it keeps its place in the title bar.
     */
    private fun setCartView(isShow: Boolean) {
        if (isShow) {
            mLLCartBottom.visibility = View.VISIBLE
            mTvNavNext.visibility = View.VISIBLE
        } else {
            mLLCartBottom.visibility = View.GONE
            mTvNavNext.visibility = View.INVISIBLE
        }
    }

    override fun dataObserver() {
        // A null wrapper or null data returns without touching the UI; an empty list clears the
        // adapter, shows the empty view and hides the bottom bar.
        mViewModel.mCartGoodsListLiveData.observe(this, Observer {
            it ?: return@Observer
            val mCardList = it.data ?: return@Observer

            if (mCardList.isNullOrEmpty()) {
                mCartGoodsAdapter.setNewData(null)
                mCartGoodsAdapter.setEmptyView(getEmptyView())
                setCartView(false)
            } else {
                mCartGoodsAdapter.setNewData(mCardList)
                setCartView(true)
            }
            setTotalPrice()
        })

        // Each page of hot goods goes to the base class's loadListData.
        mViewModel.mHotGoodsListLiveData.observe(this, Observer {
            it ?: return@Observer
            it.data?.let { list ->
                loadListData(list)
            }
        })

        // The quantity is changed in the local row instead of refetching, e.g. amount 2 becomes 3
        // and the totals are then recomputed.
        mViewModel.mAddCartLiveData.observe(this, Observer {
            val mCartGoodsBean = mCartGoodsAdapter.data[mChoosePos]
            mCartGoodsBean.amount++
            mCartGoodsAdapter.notifyDataSetChanged()
            setTotalPrice()
        })

        mViewModel.mSubCartLiveData.observe(this, Observer {
            val mCartGoodsBean = mCartGoodsAdapter.data[mChoosePos]
            mCartGoodsBean.amount--
            mCartGoodsAdapter.notifyDataSetChanged()
            setTotalPrice()
        })

        // Deleted rows are not removed locally; the whole cart is requested again and the cart
        // observer redraws it.
        mViewModel.mBatchDeleteLiveData.observe(viewLifecycleOwner) {
            mViewModel.getCartGoodsListV2(MyApp.mToken)
        }

    }

    override fun setEventListeners() {
        mIvBack.setOnClickListener {
            requireActivity().finish()
        }

        // With an empty cart a toast is shown; otherwise the button's new state is copied to every
        // row.
        mTvAll.setOnClickListener {
            if (mCartGoodsAdapter.data.size <= 0) {
                Toast.makeText(
                    requireActivity(),
                    R.string.hint_add_goods_first,
                    Toast.LENGTH_SHORT
                )
                    .show()
                return@setOnClickListener
            }
            mTvAll.isSelected = !mTvAll.isSelected
            mCartGoodsAdapter.data.forEach {
                it.is_select = mTvAll.isSelected
            }
            mCartGoodsAdapter.notifyDataSetChanged()
            setTotalPrice()
        }

        // Selected means edit mode: the delete area replaces the pay area and the label reads
        // done.
        mTvNavNext.setOnClickListener {
            mTvNavNext.isSelected = !mTvNavNext.isSelected
            if (mTvNavNext.isSelected) {
                mTvNavNext.text = getString(R.string.done)
                mLlToPay.visibility = View.GONE
                mLlEdit.visibility = View.VISIBLE
                mTvPay.visibility = View.GONE
            } else {
                mTvNavNext.text = getString(R.string.edit)
                mTvPay.visibility = View.VISIBLE
                mLlToPay.visibility = View.VISIBLE
                mLlEdit.visibility = View.GONE
            }
        }

        mCartGoodsAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as CartGoodsBean

            when (view.id) {
                R.id.mIvCheck -> {
                    item.is_select = !item.is_select
                    mCartGoodsAdapter.notifyDataSetChanged()
                    // Select-all stays checked only while every row is selected.
                    mTvAll.isSelected = mCartGoodsAdapter.data.all { it.is_select }
                    setTotalPrice()
                }

                // 增加
                R.id.mIvAdd -> {
                    mChoosePos = position
                    mViewModel.addCartV2(MyApp.mToken, item.id)
                }

                // 减少
                R.id.mIvSub -> {
                    mChoosePos = position
                    // The request is sent only if at least one unit would remain, so a tap at
                    // amount 1 does nothing; removing a row goes through delete.
                    if (item.amount - 1 > 0) {
                        mViewModel.subCartV2(MyApp.mToken, item.id)
                    }
                }
            }
        }

        mTvDelete.setOnClickListener {
            checkSingleClick(it) {
                // Ids of the selected rows, later comma-joined, e.g. ids 4 and 9 give "4,9"; with
                // nothing selected the click does nothing.
                val deleteList = mCartGoodsAdapter.data.filter { it.is_select }.map { it.id }
                if (deleteList.isEmpty()) {
                    return@checkSingleClick
                }

                // The listener captures this click's list, so confirming deletes exactly the rows
                // selected when the dialog opened.
                mConfirmDialog.setOnConfirmListener {
                    if (deleteList.isNotEmpty()) {
                        mViewModel.batchDeleteV2(
                            MyApp.mToken,
                            deleteList.joinToString(",")
                        )
                    }
                }
                mConfirmDialog.show()
                mConfirmDialog.setConfirmTextCol(
                    ContextCompat.getColor(requireActivity(), R.color.title_black)
                )
                mConfirmDialog.setCancelTextCol(
                    ContextCompat.getColor(requireActivity(), R.color.hint_color)
                )
                mConfirmDialog.setMsg(getString(R.string.cancel_select_goods))
            }
        }

        mTvAdd.setOnClickListener {
            checkSingleClick(it) {

            }
        }

        mTvPay.setOnClickListener {
            // Checkout sends each selected row's item_id, while delete uses id.
            val skuIds = mCartGoodsAdapter.data.filter { it.is_select }.map { it.item_id }
            if (skuIds.isEmpty()) {
                Toast.makeText(
                    requireActivity(),
                    R.string.hint_select_goods,
                    Toast.LENGTH_SHORT
                )
                    .show()
                return@setOnClickListener
            }
            checkSingleClick(it) {
                // Reports the checkout start with the last computed total and the app's currency
                // code.
                GAUtils.beingCheck(totalAmount, MyApp.currencyCode)
                // REQUEST_CONFIRM_ORDER is matched in onActivityResult.
                startActivityForResult(
                    AnkoInternals.createIntent(
                        requireActivity(),
                        ConfirmOrderActV2::class.java,
                        arrayOf("item_id" to skuIds.joinToString(","))
                    ),
                    ActResConst.REQUEST_CONFIRM_ORDER
                )
            }
        }

        // Tapping a hot-goods tile opens its detail screen.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            val mGoodsOrEntityBean = adapter.getItem(position) as GoodsListBean
            AnkoInternals.internalStartActivity(
                requireActivity(),
                GoodsDetailAct::class.java,
                arrayOf("goods_id" to mGoodsOrEntityBean.id)
            )
        }

        // Tapping a cart row opens the detail screen, passing the row's id as goods_id.
        mCartGoodsAdapter.setOnItemClickListener { adapter, view, position ->
            val mGoodsOrEntityBean = adapter.getItem(position) as CartGoodsBean
            AnkoInternals.internalStartActivity(
                requireActivity(),
                GoodsDetailAct::class.java,
                arrayOf("goods_id" to mGoodsOrEntityBean.id)
            )
        }
    }

    /**
     * Does nothing while the token is empty. The cart is fetched only when the load state is 1,
     * but the current hot-goods page is requested whenever a token exists.
     */
    override fun initLogic() {
        if (MyApp.mToken.isNotEmpty()) {
            if (isLoadState() == 1) {
                refreshCartGoods()
            }
            mViewModel.getHotGoodsListV2(
                MyApp.mToken,
                MyApp.mCountryId,
                mPage
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Refetches the cart on each return to the screen, but only when a token exists, the load
        // state is 1 and the fragment is marked visible to the user.
        if (MyApp.mToken.isNotEmpty() && isLoadState() == 1 && userVisibleHint) {
            refreshCartGoods()
        }
    }

    fun refreshCartGoods() {
        mViewModel.getCartGoodsListV2(MyApp.mToken)
    }

    private fun setTotalPrice() {
        var totalPrice = 0.0
        var totalCount = 0
        mCartGoodsAdapter.data.forEach {
            if (it.is_select) {
                totalPrice += it.amount * it.price.toDouble()
                totalCount += it.amount
            }
        }

        totalAmount = RxDataTool.getRoundUp(
            totalPrice,
            2
        )

        mTvPayPrice.text =
            "${MyApp.mCountryCoin} ${RxDataTool.getRoundUp(
                totalPrice,
                2
            )}"
        mTvPay.text = getString(R.string.to_pay) + "(${totalCount})"

        // The empty check is needed because all{} returns true on an empty list, which would show
        // select-all as checked for an empty cart.
        mTvAll.isSelected = if (mCartGoodsAdapter.data.isEmpty()) {
            false
        } else {
            mCartGoodsAdapter.data.all { it.is_select }
        }
    }

    /**
     * The cart list lives inside the header view, so its RecyclerView is looked up and wired here
     * with a vertical layout.
     */
    override fun initHeaderView(pHeaderView: View) {
        mRvMyCartGoods = pHeaderView.findViewById(R.id.mRvMyCartGoods)
        mRvMyCartGoods.run {
            layoutManager =
                LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
            adapter = mCartGoodsAdapter
        }
    }

    /**
     * Two-column grid for the hot goods in the main list.
     */
    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(requireActivity(), 2)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // A RESULT_CONFIRM_ORDER result from the order screen reloads both the cart and the hot goods.
        if (requestCode == ActResConst.REQUEST_CONFIRM_ORDER && resultCode == ActResConst.RESULT_CONFIRM_ORDER) {

            // Runs the same requests as the first load, including the hot goods for the current
            // mPage.
            initLogic()
        }
    }


    /**
     * Runs the base class refresh on the main thread when a BecomeVipEvent is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun becomeVip(pEvent: BecomeVipEvent) {
        onRefresh()
    }

}
