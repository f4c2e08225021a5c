/*
 * Runs a screen that sends a verification code to the user's mobile and then continues with the
 * typed code, in one of four modes chosen by which key the launching Intent carries: forgotten
 * login password, set payment password, forgotten payment password or change phone. initView sets
 * the title and locks the mobile field, the send button asks UserViewModel for a code, and
 * dataObserver starts one shared 60-second countdown whenever any of four captcha LiveData emits.
 * The next button opens a follow-up screen, or in change-phone mode asks for a serial that then
 * opens ChangeMobileAct, and onActivityResult closes this screen once those return OK.
 */
package app.sytadex.shop.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.CountryBean
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.utils.CaptchaCountDown
import app.sytadex.shop.vm.UserViewModel
import app.sytadex.shop.ext.checkSingleClick
import kotlinx.android.synthetic.main.act_sendcode.*
import org.jetbrains.anko.startActivityForResult
import app.sytadex.shop.utils.ActResConst

class SendCodeAct : BaseAct<UserViewModel>() {
    /**
     * Created in initView and cancelled in onDestroy, so it is null only before initView runs.
     */
    private var mCaptchaMobileCountDown: CaptchaCountDown? = null
    override fun getMLayoutRes(): Int? = R.layout.act_sendcode

    override fun initView(savedInstanceState: Bundle?) {
        // The first matching key wins here. If no key is present, the title is left as is and the
        // mobile field stays editable.
        if (intent.hasExtra(FORGET)) {
            mEtMobile.isEnabled = false
            setNavTitle(R.string.forgot_login_psw)
        } else if (intent.hasExtra(SET_PAY)) {
            mEtMobile.isEnabled = false
            setNavTitle(R.string.toast_set_pay_psw)
        } else if (intent.hasExtra(FORGET_PAY)) {
            mEtMobile.isEnabled = false
            setNavTitle(R.string.forget_pay_pwd)
        } else if (intent.hasExtra(CHANGE_PHONE)) {
            mEtMobile.isEnabled = false
            setNavTitle(R.string.replace_mobile)
        }
        // Prefilled from app-wide values. In the modes that disable the field, these prefilled
        // values are exactly what the send requests read back.
        mEtMobile.setText(MyApp.mMobile)
        mTvCode.text = MyApp.mAreaCode
        // Next starts disabled and is only enabled by the TextWatcher below once the code field
        // has text.
        changeState(false)
        // 60000 ms with 1000 ms ticks gives 60 ticks. It is started only by the observers in
        // dataObserver, so the timer begins when the view model reports a send result, not on the
        // click itself.
        mCaptchaMobileCountDown =
            CaptchaCountDown(60000L, 1000L, mTvSend, R.string.send_code)
    }

    override fun initLogic() {}
    override fun dataObserver() {
        // Each send mode reports through its own LiveData, and all of them restart the same
        // countdown, so the send button behaves alike in every mode.
        mViewModel.mForgetCaptchaLiveData.observe(this, Observer {
            mCaptchaMobileCountDown?.start()
        })

        mViewModel.mPayCode.observe(this, Observer {
            mCaptchaMobileCountDown?.start()
        })
        mViewModel.mCaptchaLiveData.observe(this, Observer {
            mCaptchaMobileCountDown?.start()
        })
        mViewModel.mGetForgetPayPwdCaptchaLiveData.observe(this, Observer {
            mCaptchaMobileCountDown?.start()
        })
        // When the response or its data is null, nothing opens. The serial goes to ChangeMobileAct
        // under request code 1080, whose OK result closes this screen.
        mViewModel.mGetSerialLiveData.observe(this, Observer {
            it?.data?.let { serialBean ->
                startActivityForResult<ChangeMobileAct>(1080, "serial" to serialBean.serial)
            }
        })
    }

    override fun setEventListeners() {
        onClickIvBackEvent { finish() }
        mTvCode.setOnClickListener {
            it.checkSingleClick {
                // The picker's reply is read in onActivityResult under REQUEST_GET_AREA_CODE.
                startActivityForResult<OpenCountryAct>(ActResConst.REQUEST_GET_AREA_CODE,"show_type" to 1,"title" to getString(R.string.select_area_code))
            }
        }
        mTvSend.setOnClickListener {
            it.checkSingleClick {
                // There is no else branch, so with none of the four keys present a tap on send
                // does nothing.
                when {
                    intent.hasExtra(FORGET) -> {
                        // Mobile and area code are read from the views at click time, so an area
                        // code picked from the country list is the one sent.
                        mViewModel.getForgetPwdCaptcha(
                            hashMapOf(
                                "mobile" to mEtMobile.text.toString(),
                                "area_code" to mTvCode.text.toString(),
                                "send_by" to "mobile"
                            )
                        )
                    }
                    intent.hasExtra(CHANGE_PHONE) -> {
                        // Only the session token is sent here, not the field values.
                        mViewModel.changeMobileCaptchaByOldMobile(MyApp.mToken)
                    }
                    intent.hasExtra(SET_PAY) -> {
                        mViewModel.getPayCode(
                            hashMapOf(
                                "mobile" to mEtMobile.text.toString(),
                                "area_code" to mTvCode.text.toString(),
                                "send_by" to "mobile",
                                "session_token" to MyApp.mToken
                            )
                        )
                    }
                    intent.hasExtra(FORGET_PAY) -> {
                        // Only the channel string is passed, with no number or area code.
                        mViewModel.getForgetPayPwdCaptcha("mobile")
                    }
                }
            }
        }
        mTvNext.setOnClickListener {
            it.checkSingleClick {
                // This is reachable only when mEtCode is non-empty, because changeState keeps the
                // button disabled otherwise.
                when {
                    intent.hasExtra(FORGET) -> {
                        startActivityForResult<ForgotPswAct>(
                            ActResConst.REQUEST_FORHET_PSW,
                            "area_code" to mTvCode.text.toString(),
                            "code" to mEtCode.text.toString()
                        )
                    }
                    intent.hasExtra(SET_PAY) -> {
                        startActivityForResult<SetPayPwdAct>(
                            1060, "code" to mEtCode.text.toString()
                        )
                    }
                    intent.hasExtra(FORGET_PAY) -> {
                        // Opens the same screen as 1060 but adds a "forgetPsw" key with an empty
                        // value. Both request codes are handled the same way on return.
                        startActivityForResult<SetPayPwdAct>(
                            1062, "forgetPsw" to "", "code" to mEtCode.text.toString()
                        )
                    }
                    intent.hasExtra(CHANGE_PHONE) -> {
                        // Unlike the other modes, no screen opens directly. The next step waits
                        // for mGetSerialLiveData.
                        mViewModel.verifyCaptchaForChangeMobile(
                            MyApp.mToken,
                            mEtCode.text.toString()
                        )
                    }
                }
            }
        }
        mEtCode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Any non-empty text enables next, even a single character, since the length is
                // not checked.
                if (mEtCode.text.toString().isNotEmpty()) {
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

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

        })
    }

    // Enables the next button and tints its background accordingly
    fun changeState(isClick: Boolean) {
        mTvNext.isEnabled = isClick
        // The cast throws if the button's background is not a GradientDrawable.
        val bgLayer = mTvNext.background as GradientDrawable
        // mutate() gives this view its own drawable state, so the color change does not spread to
        // other views that share the same background resource.
        bgLayer.mutate()
        if (isClick) {
            bgLayer.setColor(ContextCompat.getColor(this, R.color.main_red))
        } else {
            bgLayer.setColor(ContextCompat.getColor(this, R.color.main_red_50))
        }
    }


    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each request code matches one launch above. 1060 and 1062 pass RESULT_OK back to the
        // caller, while REQUEST_FORHET_PSW and 1080 close this screen without setting a result.
        when {
            requestCode == ActResConst.REQUEST_GET_AREA_CODE && resultCode == ActResConst.RESULT_GET_COUNTRY -> {
                // Result RESULT_GET_COUNTRY from the country picker must carry a CountryBean under
                // "country_data"; if data is null or lacks it, this cast throws.
                val mCountryBean = data?.getSerializableExtra("country_data") as CountryBean
                mTvCode.text = mCountryBean.area_code
            }
            requestCode == ActResConst.REQUEST_FORHET_PSW && resultCode == Activity.RESULT_OK -> {
                finish()
            }
            requestCode == 1060 && resultCode == Activity.RESULT_OK -> {
                setResult(Activity.RESULT_OK)
                finish()
            }
            requestCode == 1062 && resultCode == Activity.RESULT_OK -> {
                setResult(Activity.RESULT_OK)
                finish()
            }
            requestCode == 1080 && resultCode == Activity.RESULT_OK -> {
                finish()
            }
        }
    }
    /**
     * Callers put one of these keys as an Intent extra. Only whether the key is present is
     * checked, and its value is never read.
     */
    companion object {
        const val SET_PAY = "set_pay_psw"
        const val FORGET_PAY = "forget_pay_psw"
        const val FORGET = "forget_psw"
        const val CHANGE_PHONE = "change_phone"

    }
    override fun onDestroy() {
        super.onDestroy()
        // Cancels the countdown that is tied to mTvSend, so it does not keep running against this
        // destroyed screen.
        mCaptchaMobileCountDown?.cancel()
    }
}
