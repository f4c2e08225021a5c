/*
 * Shows a seckill order for confirmation and pays for it from the wallet. initView reads the goods
 * bean and quantity from intent extras and fills in the product and prices. initLogic asks for the
 * default address, which arrives through mGetDefaultAddress or as an error in onNetErr. The user
 * can pick another address through AddressListAct, and that choice returns in onActivityResult.
 * The pay button needs an address, then either opens the wallet dialog or asks for a payment
 * password. Success arrives through mPayLiveData or a PayCallbackEvent, and both end the screen
 * the same way.
 */
package app.sytadex.shop.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.AddressBean
import app.sytadex.shop.bean.SeckillGoodsBean
import app.sytadex.shop.event.PayCallbackEvent
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ext.loadRectangle
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.vm.OrderViewModel
import app.sytadex.shop.widget.ConfirmDialog
import app.sytadex.shop.widget.WalletPayDialog

import kotlinx.android.synthetic.main.act_confirm_seckill_order.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.alert
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import app.sytadex.shop.net.NetState
import app.sytadex.shop.utils.ActResConst

/**
 * @description: 确认秒杀订单界面
 */

class ConfirmSeckillOrderAct : BaseAct<OrderViewModel>() {

    /**
     * Built on first pay. The pay click hands it the goods bean after writing the quantity and
     * address id into that bean.
     */
    private val mWalletPayDialog: WalletPayDialog by lazy {
        WalletPayDialog(this) {
        }
    }
    /**
     * Prompt to set a payment password, built on first use.
     */
    private val mConfirmDialog: ConfirmDialog by lazy {
        ConfirmDialog(this)
    }

    /**
     * Comes from the intent. Pay mutates this same instance before the wallet dialog gets it.
     */
    private var mSeckillDetailBean: SeckillGoodsBean? = null
    /**
     * The address used for payment, from the default lookup or the picker. Pay refuses to proceed
     * while this is null.
     */
    private var mDefaultAddressBean: AddressBean? = null
    /**
     * Quantity from the AMOUNT extra, or 0 when the extra is absent.
     */
    private var mCount: Int = 0

    override fun getMLayoutRes(): Int? = R.layout.act_confirm_seckill_order

    override fun initView(savedInstanceState: Bundle?) {
        setNavTitle(R.string.confirm_order)
        // Requires SECKILL_GOODS_INFO to hold a SeckillGoodsBean, because the non-null cast throws
        // otherwise.
        mSeckillDetailBean = intent.getSerializableExtra(SECKILL_GOODS_INFO) as SeckillGoodsBean
        mCount = intent.getIntExtra(AMOUNT, 0)
        val drawable = ContextCompat.getDrawable(this, R.mipmap.ic_min_star_price)
        // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
        // drawable's minimum size.
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        mTvUnitPrice.setCompoundDrawables(drawable, null, null, null)
        mSeckillDetailBean?.let {
            // Uses the first image, or a null url when the list is empty.
            mIvCover.loadRectangle(it.images.firstOrNull()?.url)
            mTvTitle.text = it.title
            mTvParams.text = it.spec
            mTvCount.text = "x$mCount"
            mTvUnitPrice.text = "${it.bet_price}"
            // Total is unit price times count in decimal arithmetic, e.g. 12.5 and 3 give 37.5. The pay price
            // copies this text, so both always match.
            mTvTotalPrice.text = "${it.bet_price.toString().toBigDecimal() * mCount.toBigDecimal()}"
            mTvPayPrice.text = mTvTotalPrice.text.toString()
        }
    }

    override fun dataObserver() {
        //获取默认地址信息
        mViewModel.mGetDefaultAddress.observe(this) {
            // The panel switches on for any response. The fields and mDefaultAddressBean change
            // only when data is non-null.
            mTvClickAddAddress.visibility = View.GONE
            mLlHasAddress.visibility = View.VISIBLE
            it?.data?.let { addressData ->
                mDefaultAddressBean = addressData
                mTvName.text = addressData.name
                mTvMobile.text = addressData.mobile
                // Comma-joined as city, street, apartment, matching the format in
                // onActivityResult.
                mTvAddress.text = "${addressData.city},${addressData.street},${addressData.apartment}"
            }
        }
        //支付成功回调
        mViewModel.mPayLiveData.observe(this) {
            // Same success dialog as payCallback.
            alert {
                message = getString(R.string.payment_success)
                positiveButton(R.string.confirm) {
                    // result code for a successful payment
                    setResult(1051)
                    finish()
                }
            }.show()
        }
    }

    override fun setEventListeners() {
        onClickIvBackEvent {
            // Leaves without setting a result.
            finish()
        }
        //选择收货地址
        mTvClickAddAddress.setOnClickListener {
            it.checkSingleClick {
                // Passes is_select=true, and the chosen address comes back in onActivityResult.
                startActivityForResult<AddressListAct>(ActResConst.REQUEST_SELECT_ADDRESS, "is_select" to true)
            }
        }
        mLlHasAddress.setOnClickListener {
            it.checkSingleClick {
                startActivityForResult<AddressListAct>(ActResConst.REQUEST_SELECT_ADDRESS, "is_select" to true)
            }
        }
        //提交订单
        mTvPay.setOnClickListener {
            // This check runs before checkSingleClick, so the toast appears on every tap without
            // an address.
            if (mDefaultAddressBean == null) {
                Toast.makeText(this, R.string.hint_choose_address, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            it.checkSingleClick {
                mSeckillDetailBean?.let { seckillGoodsBean ->
                    if (MyApp.mHasPayPwd) {//如果支付密码存在
                        //展示支付对话框
                        mWalletPayDialog.show()
                        // The dialog is already showing when the quantity and address id are
                        // written into the shared bean and handed over.
                        seckillGoodsBean.buy_amount = mCount
                        // Non-null here, since the handler returned earlier when it was null.
                        seckillGoodsBean.buy_address_id = mDefaultAddressBean?.id!!
                        mWalletPayDialog.mSeckillDetailBean = mSeckillDetailBean
                    } else {
                        setConfirmDialog()
                    }
                }
            }
        }
    }

    /**
     * The texts are set after show. Confirming opens SetPayPwdAct while this screen stays
     * underneath.
     */
    private fun setConfirmDialog() {
        mConfirmDialog.show()
        mConfirmDialog.setMsg(getString(R.string.set_finance_pwd_first))
        mConfirmDialog.setConfirmText(getString(R.string.go_settings))
        mConfirmDialog.setCancelText(getString(R.string.ignore_settings))
        mConfirmDialog.setOnConfirmListener {
            startActivity<SetPayPwdAct>()
        }
    }

    override fun initLogic() {
        // The answer arrives either through mGetDefaultAddress or as error NetState.NOT_EXIST_DEFAULT_ADDRESS in onNetErr.
        mViewModel.getDefaultAddress(MyApp.mToken)
    }

    /**
     * Only a missing default address is handled here. All other codes go to the base handler.
     */
    override fun onNetErr(code: Int, msg: String) {
        when (code) {
            // no shipping address yet
            NetState.NOT_EXIST_DEFAULT_ADDRESS -> {
                // Shows the add-address prompt in place of the address panel.
                mTvClickAddAddress.visibility = View.VISIBLE
                mLlHasAddress.visibility = View.GONE
            }
            else -> {
                super.onNetErr(code, msg)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both address launches use request REQUEST_SELECT_ADDRESS. Only result
        // RESULT_SELECT_ADDRESS is read as a chosen address,
        // and it replaces whatever the default lookup filled in.
        if (requestCode == ActResConst.REQUEST_SELECT_ADDRESS && resultCode == ActResConst.RESULT_SELECT_ADDRESS) {
            // Requires the "address" extra to be present and an AddressBean.
            val addressBean = data?.getSerializableExtra("address") as AddressBean
            mTvClickAddAddress.visibility = View.GONE
            mLlHasAddress.visibility = View.VISIBLE
            mDefaultAddressBean = addressBean
            mTvName.text = addressBean.name
            mTvMobile.text = addressBean.mobile
            mTvAddress.text = "${addressBean.city},${addressBean.street},${addressBean.apartment}"
        }
    }

    /**
     * EventBus delivers this on the main thread, giving a second success path alongside
     * mPayLiveData.
     */
    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun payCallback(pEvent: PayCallbackEvent) {
        alert {
            message = getString(R.string.payment_success)
            positiveButton(R.string.confirm) {
                setResult(1051)
                finish()
            }
        }.show()
    }

    companion object {
        /**
         * Extra keys that callers must use to pass the goods bean and the quantity.
         */
        const val SECKILL_GOODS_INFO = "seckill_goods_info"
        const val AMOUNT = "amount"
    }
}
