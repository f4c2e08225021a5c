/*
 * Checks the user's email with a code as the first step of binding a phone number. Tapping send
 * asks the view model for an email code, and each result it posts starts the countdown on the send
 * view. Tapping next submits the typed code. A verified result opens BindNewMobileAct with the
 * returned serial, and this screen closes when that one reports success.
 */
package app.sytadex.shop.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.utils.CaptchaCountDown
import app.sytadex.shop.vm.UserViewModel
import app.sytadex.shop.ext.checkSingleClick
import kotlinx.android.synthetic.main.act_bindmobile.*
import org.jetbrains.anko.startActivityForResult

class BindMobileAct : BaseAct<UserViewModel>() {
    override fun getMLayoutRes(): Int? {
        return R.layout.act_bindmobile
    }


    /**
     * Built on first access rather than during construction, before the layout's views exist.
     */
    private val mCaptchaCountDown: CaptchaCountDown by lazy {
        mTvSend.run { CaptchaCountDown(60000L, textView = this) }
    }

    override fun initView(savedInstanceState: Bundle?) {
        setNavTitle(R.string.bind_phone)

        mTvEmail.text = MyApp.mEmail

    }

    override fun dataObserver() {
        //验证码获取结果
        mViewModel.mEmailCode.observe(this, Observer {
            mCaptchaCountDown.start()
        })
        mViewModel.mVerifyEmail.observe(this, Observer {
            // A null response or null data opens nothing.
            it?.data?.run {
                // The request code 1080 must match the check in onActivityResult.
                startActivityForResult<BindNewMobileAct>(1080, "serial" to serial)
            }
        })
    }

    override fun initLogic() {

    }

    override fun setEventListeners() {
        onClickIvBackEvent {
            finish()
        }

        mTvSend.setOnClickListener {
            it.checkSingleClick {
                mViewModel.getEmailCode()
            }
        }
        mTvNext.setOnClickListener {
            it.checkSingleClick {
                mViewModel.verifyEmailCode(mEtSmsCode.text.toString())
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result keeps this screen open so the user can retry.
        if (requestCode == 1080 && resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        //销毁界面 取消操作
        with(mCaptchaCountDown) {
            cancel()
            onFinish()
        }
    }
}
