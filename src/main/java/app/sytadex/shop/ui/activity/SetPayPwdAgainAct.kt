/*
 * Lets the user change the pay password. Next is enabled only when both fields hold exactly six
 * characters; it then sends the token and both trimmed entries to the view model's modifyPayPwd.
 * When mSetPayPwdLiveData emits, the global MyApp.mHasPayPwd flag is set and a dialog closes the
 * screen on confirm. Forgot-password starts SendCodeAct for a result, and an OK result there makes
 * this screen report 1061 to its own caller and close.
 */
package app.sytadex.shop.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.vm.UserViewModel
import kotlinx.android.synthetic.main.act_set_pay_pwd_again.*
import org.jetbrains.anko.alert
import org.jetbrains.anko.startActivityForResult

/**
 * 修改支付密码
 */
class SetPayPwdAgainAct : BaseAct<UserViewModel>() {
    override fun getMLayoutRes(): Int? {
        return R.layout.act_set_pay_pwd_again
    }

    override fun initView(savedInstanceState: Bundle?) {
        setNavTitle(R.string.change_pay_psw)
        // Start disabled because both fields are empty before any watcher has run.
        changeState(false)

    }


    override fun initLogic() {
    }

    override fun dataObserver() {

        mViewModel.mSetPayPwdLiveData.observe(this, Observer {
            // Set on every emission; the emitted value itself is never read.
            MyApp.mHasPayPwd = true
            alert {
                titleResource = R.string.set_password
                messageResource = R.string.set_pay_pwd_success
                positiveButton(R.string.confirm) {
                    finish()
                }
            }.show()
        })

    }

    override fun setEventListeners() {
        onClickIvBackEvent {
            finish()
        }

        //下一步
        mTvNext.setOnClickListener {
            it.checkSingleClick {
                mViewModel.modifyPayPwd(MyApp.mToken, mEtPwd.text.toString().trim(), mEtConfirmNewPwd.text.toString().trim())
            }
        }

        //忘记密码
        mTvForgetPay.setOnClickListener {
            it.checkSingleClick {
                // Request code 1060 has to match the branch in onActivityResult, or the returned
                // result is ignored.
                startActivityForResult<SendCodeAct>(1060, "forget_pay_psw" to "")
            }
        }

        mEtPwd.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Both fields are checked because a change to either one can complete or break the
                // pair; for example, six and five characters keeps Next disabled.
                if (mEtConfirmNewPwd.text.length == 6 && mEtPwd.text.length == 6) {
                    changeState(true)
                } else {
                    changeState(false)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        mEtConfirmNewPwd.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Same rule as the other watcher, so typing order does not matter.
                if (mEtConfirmNewPwd.text.length == 6 && mEtPwd.text.length == 6) {
                    changeState(true)
                } else {
                    changeState(false)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })


    }

    fun changeState(isClick: Boolean) {
        mTvNext.isEnabled = isClick
        // The Next background must be a GradientDrawable, or this cast throws ClassCastException.
        val drawable = mTvNext.background as GradientDrawable
        drawable.mutate() //不影响其他Drawable对象
        if (isClick)
            // The colour always follows the enabled flag: main_red when clickable, main_red_50
            // otherwise.
            drawable.setColor(ContextCompat.getColor(this, R.color.main_red))
        else
            drawable.setColor(ContextCompat.getColor(this, R.color.main_red_50))
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1060 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Only RESULT_OK closes this screen and passes 1061 up; a cancelled reset
                    // leaves the user here.
                    setResult(1061)
                    finish()
                }
            }
        }
    }
}
