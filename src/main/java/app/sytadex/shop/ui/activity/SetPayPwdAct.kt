/*
 * Lets the user enter a six-character pay password and submit it, either as a reset when launched
 * with the FORGET_PAY_PSW extra or as a first-time set, passing the caller's CODE extra in both
 * cases. Either view model result leads to the same success dialog, which marks the app as having
 * a pay password and returns RESULT_OK. The next button stays disabled and faded until exactly six
 * characters are entered.
 */
package app.sytadex.shop.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle

import androidx.core.content.ContextCompat

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.vm.UserViewModel

import kotlinx.android.synthetic.main.act_set_pay_pwd.*

import org.jetbrains.anko.alert

class SetPayPwdAct : BaseAct<UserViewModel>() {
    companion object {
        /**
         * Only the presence of this extra selects reset mode; its value is never read.
         */
        const val FORGET_PAY_PSW = "forgetPsw"
        const val CODE = "code"
    }

    override fun getMLayoutRes(): Int? = R.layout.act_set_pay_pwd

    override fun initView(savedInstanceState: Bundle?) {
        setNavTitle(R.string.toast_set_pay_psw)
        changeState(false)
    }

    override fun dataObserver() {

        // Both LiveData sources end in setSuccess, so the reset and set paths finish the same way.
        mViewModel.mPayPsw.observe(this) {
            setSuccess()
        }
        mViewModel.mSetPayPwdLiveData.observe(this) {
            setSuccess()
        }
    }

    fun setSuccess() {
        // The flag is set before the dialog, so it stays true even if the dialog is dismissed
        // without confirming.
        MyApp.mHasPayPwd = true
        alert {
            setTitleResource(R.string.set_password)
            setMessageResource(R.string.set_pay_pwd_success)
            positiveButton(R.string.confirm) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }.show()
    }

    override fun setEventListeners() {
        mTvNext.setOnClickListener { it.checkSingleClick {
            if (intent.hasExtra(FORGET_PAY_PSW)) {
                mViewModel.resetPayPwd(
                    "mobile",
                    MyApp.mToken,
                    intent.getStringExtra(CODE),
                    mEtPayPwd.password
                )
            } else {
                mViewModel.setPayPsw(mEtPayPwd.password, intent.getStringExtra(CODE))
            }
        } }
        onClickIvBackEvent {
            finish()
        }
        mEtPayPwd.setOnPasswordChangedListener {
            // Any length other than six, shorter or longer, disables the button again.
            if (it.length == 6) {
                changeState(true)
            } else {
                changeState(false)
            }
        }
    }

    fun changeState(isClick: Boolean) {
        mTvNext.isEnabled = isClick
        val gradientDrawable = mTvNext.background as GradientDrawable
        // mutate() keeps the colour change from affecting other views that share this drawable's
        // state.
        gradientDrawable.mutate()
        if (isClick) {
            gradientDrawable.setColor(ContextCompat.getColor(this, R.color.main_red))
        } else {
            gradientDrawable.setColor(ContextCompat.getColor(this, R.color.main_red_50))
        }
    }

    override fun initLogic() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Pass the result of the follow-up screen back to the caller
        if (requestCode == 1060 && resultCode == 1061) {
            // This forwards the 1061 code itself rather than RESULT_OK, so the caller can tell
            // this outcome apart from a successful set.
            setResult(1061)
            finish()
        }
    }
}
