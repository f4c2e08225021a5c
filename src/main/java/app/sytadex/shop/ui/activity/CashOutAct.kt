/*
 * A withdrawal screen that takes the available balance and the bound-card count from intent
 * extras, loads the fee rate through the view model, lets the user pick a card and enter an
 * amount, then asks for a payment password before calling withdraws. LiveData observers drive the
 * flow: the bank list feeds the card picker, a non-null withdrawal result refreshes the wallet and
 * moves to the detail screen, and the rate enables the fee tip. With no card bound, a confirm
 * dialog either starts card binding or closes the screen. Returning from any activity started for
 * a result reloads the bank list.
 */
package app.sytadex.shop.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.BankBean
import app.sytadex.shop.bean.MyBankBean
import app.sytadex.shop.bean.Rate
import app.sytadex.shop.event.UpdateWalletEvent
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.vm.UserViewModel
import app.sytadex.shop.widget.ConfirmDialog
import app.sytadex.shop.widget.InputFinanceDialog
import app.sytadex.shop.widget.SelectBankDialog
import app.sytadex.shop.ext.checkSingleClick

import com.vondear.rxtool.RxKeyboardTool

import kotlinx.android.synthetic.main.act_cash_out.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.textColor

class CashOutAct : BaseAct<UserViewModel>() {


    /**
     * Set only by the mRate observer, so any read must first check isInitialized, as the amount
     * watcher does.
     */
    lateinit var rate: Rate

    lateinit var bean: MyBankBean

    /**
     * Null until the first mMyBankList delivery; the card selector uses it directly when non-empty
     * and otherwise requests it.
     */
    var listBank: List<BankBean>? = null

    /**
     * Set when the selector is tapped with no cached list, so the next list delivery opens the
     * picker.
     */
    var showDialog = false


    private val mConfirmDialog by lazy {
        ConfirmDialog(this)
    }


    private val selectDialog: SelectBankDialog by lazy {
        // The label shows name and number, while the tag keeps the id that inputDialog sends to
        // withdraws; submit checks only the label.
        SelectBankDialog(this, onClickItem = {
            mTvBank.text = "${it.bank_name} ${it.number}"
            mTvBank.tag = "${it.id}"
        })
    }


    companion object {
        const val ALL_MONEY = "all_money"
        const val BANK_NUM = "bank_num"
    }

    override fun getMLayoutRes(): Int? = R.layout.act_cash_out

    override fun initView(savedInstanceState: Bundle?) {
        setNavTitle(R.string.cash_out)
        mTvNavNext?.run {
            text = getString(R.string.cash_out_detail)
            textColor = ContextCompat.getColor(this@CashOutAct, R.color.title_black)
        }
        mTvWithdrawUnit.text = MyApp.mCountryCoin

        mTvAllMoney.text = String.format(
            getString(R.string.cash_out_max),
            MyApp.mCountryCoin,
            intent.getStringExtra(ALL_MONEY)
        )


        // A missing extra also reads as 0 and triggers the bind prompt; otherwise the keyboard
        // opens on the amount field after 500 ms.
        if (intent.getIntExtra(BANK_NUM, 0) == 0) {
            showBindInfo()
        } else {
            mEdtWithdrawAmount.postDelayed({
                RxKeyboardTool.showSoftInput(this, mEdtWithdrawAmount)
            }, 500)
        }
    }

    fun showBindInfo() {
        mConfirmDialog.setOnConfirmListener {
            // onActivityResult ignores this request code and the result, so returning from binding
            // simply reloads the card list.
            startActivityForResult<BankBindAct>(1090)
        }
        mConfirmDialog.setOnCancelListener {
            // Cancelling leaves the screen, since no withdrawal can be made without a card.
            finish()
        }
        mConfirmDialog.show()
        mConfirmDialog.setMsg(getString(R.string.toast_bind_card))
        mConfirmDialog.setConfirmText(getString(R.string.go_bind))
        mConfirmDialog.setVisibility(View.INVISIBLE)
    }


    override fun initLogic() {
        mViewModel.getRate()
    }


    override fun dataObserver() {

        mViewModel.mMyBankList.observe(this, Observer {

            it?.data?.let { list ->
                listBank = list
                // A delivered empty list brings back the bind prompt.
                if (list.isEmpty()) {
                    showBindInfo()
                }

                // showDialog is cleared once the picker opens, so later list reloads do not open it
                // again.
                if (showDialog) {
                    showDialog = false
                    selectDialog.showDialog(list)
                }
            }
        })

        mViewModel.mWithdraws.observe(this, Observer {

            // Only a non-null data payload counts as success; the wallet event is posted before
            // finishing so other subscribers can refresh the balance.
            if (it?.data != null) {
                EventBus.getDefault().post(UpdateWalletEvent())

                startActivity<CashOutDetailAct>()
                finish()
            }

        })

        mViewModel.mRate.observe(this, Observer {
            rate = it?.data!!


        })
    }


    override fun setEventListeners() {


        onClickIvBackEvent {
            finish()
        }


        onClickTvNextEvent {
            mTvNavNext?.checkSingleClick {
                startActivity<CashOutDetailAct>()
            }
        }

        mTvAll.setOnClickListener {
            it.checkSingleClick {
                // Fills in the same ALL_MONEY string shown in the maximum label; setText fires the
                // watcher, which refreshes the fee tip.
                mEdtWithdrawAmount.setText(intent.getStringExtra(ALL_MONEY))
            }
        }


        mBankSel.setOnClickListener {
            it.checkSingleClick {
                // On a first tap the list is still null, so the request goes out with 0 and the
                // picker waits for the observer.
                if (listBank.isNullOrEmpty()) {
                    showDialog = true
                    mViewModel.getMyBankList(0)
                } else {
                    selectDialog.showDialog(listBank!!)
                }
            }
        }

        mTvSubmit.setOnClickListener {
            it.checkSingleClick {

                // Submission quietly stops unless the amount is non-empty and positive and a card
                // label is set; "abc" parses to null, falls back to 0.0 and is rejected. The
                // minimum amount is not checked here.
                val moneyStr = mEdtWithdrawAmount.text.toString().trim()
                if (moneyStr.isEmpty()) {
                    return@checkSingleClick
                }

                if ((moneyStr.toDoubleOrNull() ?: 0.0) <= 0) {
                    return@checkSingleClick
                }

                val bank = mTvBank.text.toString().trim()

                if (bank.isEmpty()) {
                    return@checkSingleClick
                }
                inputDialog.show()
            }


        }

        mEdtWithdrawAmount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {

                // Typing before the rate arrives skips the tip rather than touching the
                // uninitialised rate.
                if (::rate.isInitialized) updateTaxTip()
                if (s.toString().length > 0) {
                    mIvDelete.visibility = View.VISIBLE
                } else {
                    mIvDelete.visibility = View.GONE
                    // Clearing the field resets the text size to 14sp.
                    mEdtWithdrawAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)

                }

            }
        })

        mIvDelete.setOnClickListener {
            mEdtWithdrawAmount.setText("")
        }


    }


    // Shows the withdrawal fee and the amount left after it
    fun updateTaxTip() {


        val moneyStr = mEdtWithdrawAmount.text.toString().trim()

        if (moneyStr.isEmpty()) {
            mTvTip.text = ""
            return
        }

        // Unparsable amounts and amounts below the minimum withdrawal clear the tip.
        if (moneyStr.toDoubleOrNull() == null || moneyStr.toDouble() < rate.min_withdraw_amount.toDouble()) {
            mTvTip.text = ""
            return
        }

        // For amount 100 and withdraw_rate 0.02, the fee is "2.00" and the amount after the fee is
        // "98.00"; both values are rounded separately by %.2f.
        val taxStr = String.format(
            "%.2f",
            mEdtWithdrawAmount.text.toString().toDouble() * rate.withdraw_rate.toDouble()
        )
        val taxAfterStr = String.format(
            "%.2f",
            mEdtWithdrawAmount.text.toString()
                .toDouble() - mEdtWithdrawAmount.text.toString()
                .toDouble() * rate.withdraw_rate.toDouble()
        )

        val msg = String.format(getString(R.string.cash_out_tax), taxStr)
        // The span colours only the after-fee amount, from the end of msg to the end of the
        // combined string.
        val spannableString = SpannableString("$msg$taxAfterStr")

        spannableString.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    this,
                    R.color.coin_mal
                )
            ),
            msg.length,
            "$msg$taxAfterStr".length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        mTvTip.text = spannableString
    }

    val inputDialog by lazy {
        InputFinanceDialog(this, onClickEvent = {

            if (it.isEmpty()) {
                startActivityForResult<SendCodeAct>(1060, "forget_pay_psw" to "")
            } else {
                mViewModel.withdraws(
                    mEdtWithdrawAmount.text.toString()
                        .trim(), it, mTvBank.tag.toString()
                )
            }
        })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)


        // Runs for every result, including from SendCodeAct, so the card list is refreshed
        // whichever screen returns.
        mViewModel.getMyBankList(0)

    }
}
