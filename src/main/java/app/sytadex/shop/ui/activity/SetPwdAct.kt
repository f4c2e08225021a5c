/*
 * Lets the user enter a login password twice and submit it through the view model, then closes
 * once the view model's set-password live data emits. Text watchers on both fields keep the next
 * button's enabled state and colour in step with the input, and show each clear icon only while
 * its field has text. Back, the nav action and the save callback all end in onBackPressed, so the
 * caller gets the same result code either way.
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
import app.sytadex.shop.net.BaseResponse
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.vm.UserViewModel

import kotlinx.android.synthetic.main.act_set_pwd.*

class SetPwdAct : BaseAct<UserViewModel>(){

    override fun getMLayoutRes(): Int? {
        return R.layout.act_set_pwd
    }

    // Runs on each emission of the set-password live data: it records in the app-wide flag that a
    // login password now exists and leaves the screen.
    override fun dataObserver() {
        mViewModel.mSetLoginPwdLiveData.observe(this, Observer<BaseResponse<String>>{
            MyApp.mHasLoginPwd = true
            onBackPressed()
        })
    }

    override fun initLogic() {
    }

    override fun setEventListeners() {
        onClickIvBackEvent {
            onBackPressed()
        }
        onClickTvNextEvent {
            onBackPressed()
        }
        // Tapping this icon clears the field; the resulting afterTextChanged then hides the icon
        // and disables the next button.
        mIvPwdEyes.setOnClickListener {
            mEtPwd.setText("")
        }
        mIvConfirmPwdEyes.setOnClickListener {
            mEtConfirmNewPwd.setText("")
        }
        mTvNext.setOnClickListener {
            checkSingleClick(it){
                // Both raw entries are passed on, and checkSingleClick wraps the call so repeated
                // taps are filtered.
                mViewModel.setPwd(mEtPwd.text.toString(),mEtConfirmNewPwd.text.toString())
            }
        }

        // The next button is enabled only when both entries match and are at least 6 characters long
        mEtPwd.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                mIvPwdEyes.visibility = if(mEtPwd.text.isNotEmpty()) View.VISIBLE else View.GONE
                // Each watcher checks only its own field's length, which is enough because the two
                // texts must also be equal; for example "abc123" in both fields enables the
                // button, while "abc12" in both does not.
                changeState(mEtPwd.text.toString() == mEtConfirmNewPwd.text.toString() && mEtPwd.text.length > 5)
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

        })

        mEtConfirmNewPwd.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                mIvConfirmPwdEyes.visibility = if(mEtConfirmNewPwd.text.isNotEmpty()) View.VISIBLE else View.GONE
                changeState(mEtPwd.text.toString() == mEtConfirmNewPwd.text.toString() && mEtConfirmNewPwd.text.length > 5)
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

        })
    }

    fun changeState(isClick:Boolean){
        mTvNext.isEnabled = isClick
        // The next button's background must be a GradientDrawable, or this cast throws.
        var layoutDrawable: GradientDrawable = mTvNext!!.background as GradientDrawable
        // mutate() gives this view its own drawable state, so recolouring it does not change other
        // views that share the same background resource.
        layoutDrawable.mutate()
        if (isClick){
            layoutDrawable.setColor(ContextCompat.getColor(this, R.color.main_red))
        }else{
            layoutDrawable.setColor(ContextCompat.getColor(this, R.color.main_red_50))
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        setNavTitle(R.string.set_pwd)
        mTvNavNext?.text = getString(R.string.skip)
        // The button starts disabled because both fields are empty.
        changeState(false)
    }

    override fun onBackPressed() {
        // Every exit path sets this same fixed result code, whether the password was saved or
        // skipped.
        setResult(1131)
        finish()
    }
}
