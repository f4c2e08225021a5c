/*
 * Shows a payment-method picker whose visible options depend on MyApp.mCountryCode, keeps one
 * option view selected, and reports the choice through a PayMethod callback. initWidget sets the
 * starting selection. The click listeners move the selection and rewrite the pay button text
 * through setPayInfo. The pay button turns the selected view into an index that it passes to pm.
 * setPayMethod must be called before the pay button is tapped, since pm is dereferenced with !!,
 * while dialogShow stores the amount and shows the dialog.
 */
package app.sytadex.shop.widget

import android.content.Context
import android.view.View

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.ui.activity.BindMobileAct

import kotlinx.android.synthetic.main.dialog_pay_method_select.*

import org.jetbrains.anko.startActivity

class PayMethodSelectDialog : BaseDialog {

    /**
     * Callback set by setPayMethod; it is null until then, and tapping pay in that state throws.
     */
    private var pm: PayMethod? = null
    /**
     * Last index sent to pm by the pay button, in the 0 to 6 numbering used there rather than the
     * listStr index.
     */
    var selectPosition = 0
    var money: String = ""
    /**
     * Label last passed to setPayInfo, reused by dialogShow to rebuild the button text after the
     * amount changes.
     */
    var lastPayMethod: String = ""
    /**
     * Labels by index: 0 and 4 are the alipay string, 1 and 5 the WeChat string, 2 the RMS card, 3
     * the bank card and 6 the credit card. The listeners pick labels by index, so reordering this
     * list changes the shown text.
     */
    var listStr = mutableListOf(context.getString(R.string.alipay),context.getString(R.string.wx_pay),context.getString(R.string.rms_card),context.getString(R.string.bank_card),context.getString(R.string.alipay),context.getString(R.string.wx_pay),context.getString(R.string.credit_card))

    constructor(c: Context) : super(c)

    override fun initWidget() {

        window!!.setWindowAnimations(R.style.popwindow_anim_style)
        // Outside CN the bank option is hidden yet marked selected, so tapping pay without
        // choosing anything reports position 2.
        if (MyApp.mCountryCode == "CN") {
            mTvAlipay.visibility = View.VISIBLE
            mTvWxPay.visibility = View.VISIBLE
            mTvCreditCardPay.visibility = View.GONE
            mTvBankPay.visibility = View.GONE
            mTvIAlipay.visibility = View.GONE
            mTvIWxPay.visibility = View.GONE
            mTvRmsPay.visibility = View.GONE
            mTvAlipay.isSelected = true
            setPayInfo(listStr[0])

        } else {
            mTvAlipay.visibility = View.GONE
            mTvWxPay.visibility = View.GONE
            mTvCreditCardPay.visibility = View.VISIBLE
            mTvBankPay.visibility = View.GONE
            mTvIAlipay.visibility = View.GONE
            mTvIWxPay.visibility = View.GONE
            mTvRmsPay.visibility = View.VISIBLE
            mTvBankPay.isSelected = true
            setPayInfo(listStr[3])

        }

        // Replaces the text that setPayInfo just wrote with the defray string, the coin and the
        // current money.
        mTvPay.setText(mContext.resources.getString(R.string.defray) + MyApp.mCountryCoin + money)

    }


    override fun setEventListeners() {
        // These two listeners clear only each other, which covers the CN case where just these two
        // options are visible.
        mTvAlipay.setOnClickListener {
            mTvAlipay.isSelected = true
            mTvWxPay.isSelected = false
            setPayInfo(listStr[0])
        }

        mTvWxPay.setOnClickListener {
            mTvAlipay.isSelected = false
            mTvWxPay.isSelected = true
            setPayInfo(listStr[1])
        }
        mTvCreditCardPay.setOnClickListener {
            mTvIAlipay.isSelected = false
            mTvIWxPay.isSelected = false
            mTvCreditCardPay.isSelected = true
            mTvBankPay.isSelected = false
            mTvRmsPay.isSelected = false
            setPayInfo(listStr[6])
        }
        mTvBankPay.setOnClickListener {
            mTvIAlipay.isSelected = false
            mTvIWxPay.isSelected = false
            mTvCreditCardPay.isSelected = false
            mTvBankPay.isSelected = true
            mTvRmsPay.isSelected = false
            setPayInfo(listStr[3])
        }
        mTvIAlipay.setOnClickListener {
            mTvCreditCardPay.isSelected = false
            mTvBankPay.isSelected = false
            mTvIAlipay.isSelected = true
            mTvIWxPay.isSelected = false
            mTvRmsPay.isSelected = false
            setPayInfo(listStr[4])
        }
        mTvIWxPay.setOnClickListener {
            mTvIAlipay.isSelected = false
            mTvIWxPay.isSelected = true
            mTvCreditCardPay.isSelected = false
            mTvBankPay.isSelected = false
            mTvRmsPay.isSelected = false
            setPayInfo(listStr[5])
        }
        mTvRmsPay.setOnClickListener {
            // Without a bound mobile number the selection stays as it was.
            if(MyApp.has_mobile){
                mTvIAlipay.isSelected = false
                mTvIWxPay.isSelected = false
                mTvCreditCardPay.isSelected = false
                mTvBankPay.isSelected = false
                mTvRmsPay.isSelected = true
                setPayInfo(listStr[2])
            }else{
                // No bound mobile number yet: send the user to bind one first
                context.startActivity<BindMobileAct>()
            }
        }

        // The first selected view in this order wins, and its index differs from listStr: for
        // example, RMS shows listStr[2] but reports 6. If no view is selected, no callback is
        // made, but the dialog still dismisses.
        mTvPay.setOnClickListener {
            if (mTvAlipay.isSelected) {
                selectPosition = 0
                pm!!.position(0)
            } else if (mTvWxPay.isSelected) {
                selectPosition = 1
                pm!!.position(1)
            } else if (mTvBankPay.isSelected) {
                selectPosition = 2
                pm!!.position(2)
        }else if(mTvIAlipay.isSelected){
                selectPosition = 3
                pm!!.position(3)
            }else if(mTvIWxPay.isSelected){
                selectPosition = 4
                pm!!.position(4)
            }else if(mTvCreditCardPay.isSelected){
                selectPosition = 5
                pm!!.position(5)
            }else if(mTvRmsPay.isSelected){
                selectPosition = 6
                pm!!.position(6)
            }
            dismiss()
        }

    }

    override fun getDialogLayoutId(): Int {
        return R.layout.dialog_pay_method_select
    }

    fun setPayInfo(payMode: String) {
        lastPayMethod = payMode
        // The pay_info format is filled with the method label, the currency and the amount, in
        // that order.
        mTvPay.text = String.format(context.getString(R.string.pay_info),
                payMode, MyApp.mCountryCoin.toString(), money.toString())
    }

    fun dialogShow(money: String) {
        this.money = money
        // The views may not be bound before the first show, so the text is refreshed only when
        // mTvPay exists.
        if (mTvPay != null) {
            setPayInfo(lastPayMethod)
        }
        show()
    }

    fun setPayMethod(pm: PayMethod) {
        this.pm = pm
    }

    interface PayMethod {
        fun position(position: Int)
    }
}
