/*
 * Lets the user bind a new mobile number. The screen shows the current area code and flag, and the
 * user can pick another country from a picker activity. The user then asks for an SMS code and
 * submits that code with the number. The SERIAL extra from the launching intent is sent with both
 * requests. LiveData from the view model drives each step: a code-sent event starts the button
 * countdown, and a bind-success event stores the number, returns RESULT_OK and closes the screen.
 */
package app.sytadex.shop.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.lifecycle.Observer

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.CountryBean
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ext.loadCircle
import app.sytadex.shop.ext.loadUrl
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.utils.CaptchaCountDown
import app.sytadex.shop.vm.UserViewModel

import kotlinx.android.synthetic.main.act_bindenewmobile.*

import org.jetbrains.anko.startActivityForResult
import app.sytadex.shop.utils.ActResConst

class BindNewMobileAct : BaseAct<UserViewModel>() {

    /**
     * Lazy, so the countdown is built only after mTvSend exists; it runs 60 * 1000 ms in 1000 ms
     * steps, which is sixty one-second ticks.
     */
    private val mCaptchaCountDown: CaptchaCountDown by lazy {
        CaptchaCountDown(60 * 1000, 1000, mTvSend)
    }

    companion object {
        /**
         * Intent extra key for the serial value that is passed to both getNewPhoneCode and
         * newPhoneSubmit.
         */
        const val SERIAL = "serial"
    }

    override fun getMLayoutRes(): Int? {
        return R.layout.act_bindenewmobile;
    }

    override fun initView(savedInstanceState: Bundle?) {
        setNavTitle(R.string.bind_phone);
        // Area code and flag start from app-wide MyApp values; the flag is loaded only when one is
        // stored.
        mTvAreaCode.setText(MyApp.mAreaCode)
        if(!MyApp.mCountryFlag.isNullOrEmpty()){
            mIvCountry.loadUrl(MyApp.mCountryFlag)
        }
        mLlCountry.visibility = View.VISIBLE
    }

    override fun initLogic() {

    }

    override fun dataObserver() {
        // The countdown starts only when the view model reports the code request, not when the
        // user taps the button.
        mViewModel.mPhoneCode.observe(this, Observer {
            mCaptchaCountDown.start();
        })
        mViewModel.mNewPhone.observe(this, Observer {
            MyApp.has_mobile = true;
            // The number is read from the field when success arrives, so MyApp gets whatever the
            // field holds at that moment.
            MyApp.mMobile = mEtMobile.text.toString()
            Toast.makeText(this@BindNewMobileAct,R.string.bind_success,Toast.LENGTH_SHORT).show()
            // RESULT_OK tells the caller that started this screen for a result that the binding
            // succeeded.
            setResult(Activity.RESULT_OK)
            finish()
        })
    }

    /**
    事件
     */
    override fun setEventListeners(){
        onClickIvBackEvent { finish() }
        mLlCountry.setOnClickListener {
            it.checkSingleClick {
                // REQUEST_GET_COUNTRY must match the request code checked in onActivityResult; the
                // picker answers with result code RESULT_GET_COUNTRY.
                startActivityForResult<OpenCountryAct>(ActResConst.REQUEST_GET_COUNTRY,"show_type" to 1,"title" to getString(R.string.select_area_code))
            }
        }
        mTvSend.setOnClickListener{
            it.checkSingleClick {
                // The area code sent is the text currently shown, either the MyApp default or the
                // one picked from the country list.
                mViewModel.getNewPhoneCode(mEtMobile.text.toString(),intent.getStringExtra(SERIAL),mTvAreaCode.text.toString())
            }
        }
        mTvConfirm.setOnClickListener{
            it.checkSingleClick {
                mViewModel.newPhoneSubmit(mEtSmsCode.text.toString(),mEtMobile.text.toString(),mTvAreaCode.text.toString(),intent.getStringExtra(SERIAL))
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == ActResConst.REQUEST_GET_COUNTRY){
            if(resultCode == ActResConst.RESULT_GET_COUNTRY){
                // The picker returns a CountryBean under "country_data"; its area_code and flag
                // replace the shown values.
                var bean = data?.getSerializableExtra("country_data") as CountryBean
                mTvAreaCode.text = bean.area_code
                mIvCountry.loadCircle(bean.flag)
            }
        }
    }

    override fun onDestroy() {
        mCaptchaCountDown.onFinish()
        mCaptchaCountDown.cancel();
        super.onDestroy();
    }
}
