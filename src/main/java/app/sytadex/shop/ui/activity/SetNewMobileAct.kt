/*
 * Lets a user move their account to a new phone number in two steps: a captcha request to the new
 * number, then a confirm call carrying the code, number and area code. Both calls go through
 * UserViewModel, and its LiveData replies drive the screen. The captcha reply starts the resend
 * countdown, and the change reply logs the user out and sends them back to login. The area code
 * starts from MyApp's stored value and can be replaced by the country picker's result.
 */
package app.sytadex.shop.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.CountryBean
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ext.loadCircle
import app.sytadex.shop.ext.loadUrl
import app.sytadex.shop.lvb.util.TCUserMgr
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.utils.AppManager
import app.sytadex.shop.utils.CaptchaCountDown
import app.sytadex.shop.utils.Util
import app.sytadex.shop.vm.UserViewModel
import kotlinx.android.synthetic.main.act_set_new_mobile.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.toast
import app.sytadex.shop.utils.ActResConst

class SetNewMobileAct : BaseAct<UserViewModel>() {

    companion object {
        const val SERIAL = "serial"
    }

    /**
     * Sixty-second countdown bound to mTvSend; it starts only when the view model posts a captcha
     * reply, not on the click itself.
     */
    private val mCaptchaCountDown by lazy { CaptchaCountDown(60000L, textView = mTvSend) }

    override fun getMLayoutRes(): Int? = R.layout.act_set_new_mobile

    override fun initView(savedInstanceState: Bundle?) {
        setNavTitle(R.string.phone)
        mTvAreaCode.text = MyApp.mAreaCode

        val country = MyApp.mCountryFlag

        // A null or empty stored flag leaves mIvCountry untouched.
        if (!country.isNullOrEmpty()) {
            mIvCountry.loadUrl(MyApp.mCountryFlag)
        }
    }

    override fun initLogic() {
    }

    override fun dataObserver() {
        mViewModel.mCaptchaLiveData.observe(this, Observer {
            mCaptchaCountDown.start()
        })
        mViewModel.mChangeMobileLiveData.observe(this, Observer {
            toast(R.string.modify_success)
            // Clears stored preferences, finishes the activities AppManager tracks and logs out of
            // TCUserMgr before starting LoginAct3, then closes this screen too.
            Util.clearPre()
            AppManager.getInstance().finishAllActivity()
            TCUserMgr.getInstance().logout()
            startActivity<LoginAct3>("login_type" to 2)
            finish()
        })
    }

    override fun setEventListeners() {
        onClickIvBackEvent {
            finish()
        }

        mLlCountry.setOnClickListener {
            it.checkSingleClick {
                // Request code REQUEST_GET_COUNTRY must match the check in onActivityResult.
                startActivityForResult<OpenCountryAct>(
                    ActResConst.REQUEST_GET_COUNTRY,
                    "show_type" to 1,
                    "title" to getString(R.string.select_area_code)
                )
            }
        }

        mTvSend.setOnClickListener {
            it.checkSingleClick {
                // The serial comes from the extra stored under SERIAL by whoever started this
                // screen; if it is absent, null is passed on.
                mViewModel.sendNewForChangeMobile(
                    MyApp.mToken, intent.getStringExtra(SERIAL), mEtMobile.text.toString()
                )
            }
        }

        mTvConfirm.setOnClickListener {
            it.checkSingleClick {
                // The area code is read from mTvAreaCode's text, so it reflects the picker's
                // latest choice rather than MyApp.mAreaCode.
                mViewModel.changeMobile(MyApp.mToken, mEtSmsCode.text.toString(), mEtMobile.text.toString(), mTvAreaCode.text.toString())
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result of the country picker started from mLlCountry
        if (requestCode == ActResConst.REQUEST_GET_COUNTRY && resultCode == ActResConst.RESULT_GET_COUNTRY) {
            // A result code of RESULT_GET_COUNTRY is taken to carry "country_data"; a null data would make this
            // cast throw.
            val countryBean = data?.getSerializableExtra("country_data") as CountryBean
            mTvAreaCode.text = countryBean.area_code
            mIvCountry.loadCircle(countryBean.flag)
        }
    }

    override fun onDestroy() {
        // mCaptchaCountDown is lazy, so this touches it even if no captcha was ever sent, creating
        // it just to stop it.
        mCaptchaCountDown.onFinish()
        mCaptchaCountDown.cancel()
        super.onDestroy()
    }
}
