/*
 * Shows the VIP rights grid and price, then runs the purchase flow through the ViewModel's
 * LiveData. Tapping pay creates an order, and that order is shown in a pay-method dialog. When a
 * client token arrives, the Braintree drop-in opens, and its nonce is sent with the stored order
 * to pay. createVipOrderBean and mCustomOrderInfoBean carry the order from creation to the pay
 * call and the success screen. A PayCallbackEvent reaching payCallback marks the role as vip,
 * posts BecomeVipEvent and closes the screen.
 */
package app.sytadex.shop.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.CreateVipOrderBean
import app.sytadex.shop.bean.CustomOrderInfoBean
import app.sytadex.shop.bean.VipRights
import app.sytadex.shop.event.BecomeVipEvent
import app.sytadex.shop.event.LoginSuccessEvent
import app.sytadex.shop.event.PayCallbackEvent
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.adapter.RightsAdapter
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.vm.VipViewModel
import app.sytadex.shop.widget.PayMethodDialog

import com.braintreepayments.api.dropin.DropInRequest
import com.braintreepayments.api.dropin.DropInResult

import kotlinx.android.synthetic.main.act_apply_vip.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class ApplyVipAct : BaseAct<VipViewModel>() {

    override fun getMLayoutRes(): Int? = R.layout.act_apply_vip

    /**
     * Icons are paired with rights by index, so this list needs at least as many entries as
     * R.array.apply_host, or the loop in initView throws; ten are listed.
     */
    private val rightsIcons = listOf(
        R.mipmap.ic_black_shop_white,
        R.mipmap.ic_black_share_white,
        R.mipmap.ic_black_live_white,
        R.mipmap.ic_black_gift_white,
        R.mipmap.ic_black_matrix_white,
        R.mipmap.ic_black_card_white,
        R.mipmap.ic_black_housekeeper_white,
        R.mipmap.ic_black_flow_white,
        R.mipmap.ic_black_global_white,
        R.mipmap.ic_black_study_white
    )

    private val rightList = mutableListOf<VipRights>()

    private val mRightsAdapter: RightsAdapter by lazy {
        RightsAdapter(R.color.brownCol, R.color.text_gray)
    }

    private val mPayMethodDialog: PayMethodDialog by lazy {
        PayMethodDialog(this)
    }

    /**
     * Replaced on every order-creation emission, including with null; onActivityResult reads it to
     * pay for that same order.
     */
    private var createVipOrderBean: CreateVipOrderBean? = null

    /**
     * Only replaced when the created order is non-null, so it keeps the previous order's info
     * otherwise; it is passed to the dialog and to PaymentSuccessAct.
     */
    private var mCustomOrderInfoBean: CustomOrderInfoBean? = null

    override fun initView(savedInstanceState: Bundle?) {
        setNavTitle(R.string.member_center)

        mToolbar?.setBackgroundResource(R.color.text_light_yellow1)

        // Rights are laid out two per row.
        mRecyclerView.layoutManager = GridLayoutManager(this, 2)

        mRecyclerView.adapter = mRightsAdapter


        val rights = resources.getStringArray(R.array.apply_host).toList()
        val rightsTip = resources.getStringArray(R.array.apply_host_tip).toList()

        // The loop count comes from the titles array; apply_host_tip must be at least this long as
        // well.
        val size = rights.size

        for (i in 0 until size) {
            rightList.add(VipRights(rightsIcons[i], rights[i], rightsTip[i]))
        }

        mRightsAdapter.setNewData(rightList)

    }

    override fun dataObserver() {

        // A null response or null data leaves the price views unchanged.
        mViewModel.mVipPriceLiveData.observe(this, Observer {
            it?.data?.let { vipPrice ->
                mTvCountryCoin.text = MyApp.mCountryCoin
                mTvPrice.text = vipPrice.vip_price
                // The pay_hint format receives the currency first and the price second.
                val priceTip = String.format(resources.getString(R.string.pay_hint), MyApp.mCountryCoin, vipPrice.vip_price)
                mTvPay.text = priceTip
            }
        })

        // The dialog is shown on every emission, even when no order data came back, using whatever
        // order info is currently stored.
        mViewModel.mCreateVipOrderLiveData.observe(this, Observer {
            createVipOrderBean = it?.data

            createVipOrderBean?.let {
                mCustomOrderInfoBean = CustomOrderInfoBean(it.id, it.cost, it.status, it.order_class, it.trade_no, it.updated_at)
            }
            mPayMethodDialog.dialogShow(mCustomOrderInfoBean)
        })

        // Opens the Braintree drop-in UI; the result arrives in onActivityResult with request code 1040
        mViewModel.mClientTokenLiveData.observe(this) {
            it?.data?.let { clientToken ->
                val dropInRequest = DropInRequest()
                        .clientToken(clientToken.client_token)
                startActivityForResult(dropInRequest.getIntent(this), 1040)
            }
        }

        // Any emission is treated as success; the value itself is not inspected.
        mViewModel.mPayLiveData.observe(this) {
            startActivity<PaymentSuccessAct>(PaymentSuccessAct.ORDER_INFO to mCustomOrderInfoBean, PaymentSuccessAct.PAY_METHOD to getString(R.string.online_payment))
            EventBus.getDefault().post(PayCallbackEvent(getString(R.string.online_payment)))
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This matches the request code used when the drop-in was started.
        if (requestCode == 1040) {
            if (resultCode == Activity.RESULT_OK) {
                data?.let {
                    val result = it.getParcelableExtra<DropInResult>(DropInResult.EXTRA_DROP_IN_RESULT)
                    // A missing nonce is sent to pay as an empty string.
                    val nonce = result.paymentMethodNonce
                    // Without a created order, nothing is paid even though the drop-in returned
                    // OK.
                    createVipOrderBean?.let { createVipOrderBean ->
                        mViewModel.pay(MyApp.mToken, createVipOrderBean.order_class, createVipOrderBean.id, nonce?.nonce ?: "")
                    }
                }
            }
        }

    }

    override fun setEventListeners() {
        onClickIvBackEvent {
            finish()
        }

        // checkSingleClick wraps the tap, and an order is only requested when checkLogin returns
        // true.
        mTvPay.setOnClickListener {
            it.checkSingleClick {
                if (checkLogin()) {
                    mViewModel.createVipOrder()
                }
            }
        }

    }

    override fun initLogic() {
        // Loads the VIP price, and runs again after a login by a non-VIP user.
        mViewModel.getVipPrice()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginSuccess(pEvent: LoginSuccessEvent) {
        // A null, empty or "normal" role reloads the price; any other role just closes this
        // screen.
        if (MyApp.mRole.isNullOrEmpty() || MyApp.mRole == "normal") {
            initLogic()
        } else {
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun payCallback(pEvent: PayCallbackEvent) {
        // The role is changed locally before other screens are notified through BecomeVipEvent.
        MyApp.mRole = "vip"

        EventBus.getDefault().post(BecomeVipEvent())
        finish()
    }


}
