/*
 * Lets the user change the account password by typing the old password and a new one twice, then
 * sending the request through UserViewModel. Three text watchers run the same check after every
 * edit and pass the result to changeState, which sets the submit button's enabled state and its
 * background colour. Tapping submit calls modifyLoginPwd with MyApp.mToken. When
 * mModifyLoginPwdLiveData emits, a dialog appears, and confirming it closes the screen. A separate
 * link opens SendCodeAct.
 */
package app.sytadex.shop.ui.activity

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.vm.UserViewModel

import com.vondear.rxtool.RxKeyboardTool

import kotlinx.android.synthetic.main.act_modify_account_pwd.*

import org.jetbrains.anko.alert
import org.jetbrains.anko.startActivity

class ModifyAccountPwdAct : BaseAct<UserViewModel>() {

    override fun getMLayoutRes() = R.layout.act_modify_account_pwd

    override fun initView(savedInstanceState: Bundle?) {
        setNavTitle(R.string.account_pwd)
        // The button starts disabled because the watchers only run after an edit, so nothing has
        // been checked yet.
        changeState(false)
    }

    override fun dataObserver() {
        // Every emitted value shows the same success dialog, whatever it holds, and the screen
        // closes only when the positive button is pressed.
        mViewModel.mModifyLoginPwdLiveData.observe(this, Observer {
            alert {
                titleResource = R.string.account_pwd
                messageResource = R.string.change_account_pwd_success
                positiveButton(getString(R.string.confirm)) { finish() }
            }.show()
        })
    }

    override fun setEventListeners() {
        onClickIvBackEvent { finish() }
        mEtOldPwd.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Shows mIvOld only while the old-password field has text.
                mIvOld.visibility =
                    if (mEtOldPwd.text.isNotEmpty()) View.VISIBLE else View.GONE
                // Enables submit only when the new password and its confirmation match exactly,
                // the new one has at least 6 characters, and the old one is not empty. For
                // example, new "abc123" and confirm "abc123" pass, but confirm "abc12" fails. The
                // same check is repeated in all three watchers, so editing any field re-evaluates
                // it.
                if (mEtPwd.text.toString() == mEtConfirmNewPwd.text.toString() && mEtPwd.text.length > 5 && mEtOldPwd.text.isNotEmpty()) {
                    changeState(true)
                } else {
                    changeState(false)
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        mEtPwd.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                mIvPwdEyes.visibility =
                    if (mEtPwd.text.isNotEmpty()) View.VISIBLE else View.GONE
                if (mEtPwd.text.toString() == mEtConfirmNewPwd.text.toString() && mEtPwd.text.length > 5 && mEtOldPwd.text.isNotEmpty()) {
                    changeState(true)
                } else {
                    changeState(false)
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        mEtConfirmNewPwd.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                mIvConfirmPwdEyes.visibility =
                    if (mEtConfirmNewPwd.text.isNotEmpty()) View.VISIBLE else View.GONE
                if (mEtPwd.text.toString() == mEtConfirmNewPwd.text.toString() && mEtPwd.text.length > 5 && mEtOldPwd.text.isNotEmpty()) {
                    changeState(true)
                } else {
                    changeState(false)
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        mTvNext.setOnClickListener {
            // Only the old and new passwords are sent, because the button is enabled only while
            // the confirmation equals the new password.
            it.checkSingleClick {
                mViewModel.modifyLoginPwd(MyApp.mToken, mEtOldPwd.text.toString(), mEtPwd.text.toString())
            }
        }
        mForget.setOnClickListener {
            it.checkSingleClick {
                // Opens SendCodeAct with a forget_psw extra.
                startActivity<SendCodeAct>(Pair("forget_psw", ""))
            }
        }
    }

    fun changeState(isClick: Boolean) {
        mTvNext.isEnabled = isClick
        // The cast throws if the layout gives mTvNext a background that is not a GradientDrawable.
        val bgDrawable = mTvNext.background as GradientDrawable
        // mutate keeps the colour change on this button's drawable from reaching other views that
        // share the same drawable state.
        bgDrawable.mutate()
        if (isClick) {
            bgDrawable.setColor(ContextCompat.getColor(this, R.color.main_red))
        } else {
            bgDrawable.setColor(ContextCompat.getColor(this, R.color.main_red_50))
        }
    }

    override fun initLogic() {
        // Opens the soft keyboard on the old-password field after a 500 ms delay posted to that
        // view, rather than from inside initLogic.
        mEtOldPwd.postDelayed({
            RxKeyboardTool.showSoftInput(this, mEtOldPwd)
        }, 500)
    }
}
