/*
 * Sets a new login password after a reset code has been checked, then returns to the caller.
 * initLogic copies the code and area code from the launching intent into fields. The text watchers
 * enable the next button only when both password fields match and are at least six characters
 * long. Tapping the button sends those values to the view model, and dataObserver closes the
 * screen with RESULT_OK when a reset response arrives.
 */
package app.sytadex.shop.ui.activity

import android.app.Activity
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.net.BaseResponse
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.vm.UserViewModel

import kotlinx.android.synthetic.main.act_forgot_psw.*

/**
 * @Description : 忘记密码
 */
class ForgotPswAct : BaseAct<UserViewModel>() {
    // These are the intent extra keys a caller uses to pass the reset code and the area code.
    companion object {
        const val CODE = "code"
        const val AREA_CODE = "area_code"
    }

    // This is filled in initLogic and sent unchanged with the reset request.
    var code = ""
    var area_code = ""

    override fun getMLayoutRes() = R.layout.act_forgot_psw

    override fun initView(savedInstanceState: Bundle?) {
        setNavTitle(R.string.forget_pwd)
    }

    override fun dataObserver() {
        // The observer does not inspect the response. Each emission shows the success toast and
        // finishes with RESULT_OK.
        mViewModel.mResetLoginPwdLiveData.observe(this, Observer<BaseResponse<String>> {
            Toast.makeText(this, R.string.hint_reset_login_pwd_success, Toast.LENGTH_SHORT).show()
            setResult(Activity.RESULT_OK)
            finish()
        })
    }

    override fun setEventListeners() {
        onClickIvBackEvent { onBackPressed() }
        onClickTvNextEvent { onBackPressed() }

        // 密码眼睛
        mIvPwdEyes.setOnClickListener{
            mEtPwd.setText("")  //点击图标清空输入框
        }
        mIvConfirmPwdEyes.setOnClickListener{
            mEtConfirmNewPwd.setText("")  //点击图标清空输入框
        }


        mTvNext.setOnClickListener {
            it.checkSingleClick {
                // Only the first password field is sent, because the watchers enable the button
                // only when both fields are equal.
                mViewModel.resetLoginPwd(MyApp.mMobile, area_code, code, mEtPwd.text.toString())
            }
        }
        mEtPwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                mIvPwdEyes.visibility = if (mEtPwd.text.isNotEmpty()) View.VISIBLE else View.GONE
                // For example, "abc123" in both fields enables the button, but "abc12" in both
                // does not.
                if (mEtPwd.text.toString() == mEtConfirmNewPwd.text.toString() && mEtPwd.text.length > 5) {
                    changeState(true)
                } else {
                    changeState(false)
                }
            }
        })
        mEtConfirmNewPwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                mIvConfirmPwdEyes.visibility = if (mEtConfirmNewPwd.text.isNotEmpty()) View.VISIBLE else View.GONE

                // This repeats the first watcher's rule, so editing either field re-checks it.
                if (mEtPwd.text.toString() == mEtConfirmNewPwd.text.toString() && mEtConfirmNewPwd.text.length > 5) {
                    changeState(true)
                } else {
                    changeState(false)
                }
            }

        })
    }

    fun changeState(isClick: Boolean) {
        mTvNext.isEnabled = isClick
        // The cast requires the button's background to be a GradientDrawable. mutate() keeps the
        // colour change from reaching other views that share the drawable's state.
        val bg = mTvNext.background as GradientDrawable
        bg.mutate()
        if (isClick) {
            bg.setColor(ContextCompat.getColor(this, R.color.main_red))
        } else {
            bg.setColor(ContextCompat.getColor(this, R.color.main_red_50))
        }
    }

    override fun initLogic() {
        // If the extra is missing, the cast to String throws, so callers must supply both keys.
        intent.getStringExtra(CODE).let {
            code = it as String
        }
        intent.getStringExtra(AREA_CODE).let {
            area_code = it as String
        }
    }
}
