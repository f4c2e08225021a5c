/*
 * Lets a user replace their mobile number: pick an area code, request an SMS code for the new
 * number, then submit it. Sending a code needs the SERIAL string extra from the starting intent,
 * and a success starts a 60-second countdown on the send button. A successful change clears
 * preferences, finishes all activities, logs out of TCUserMgr and opens LoginAct3 with login_type
 * 2. The next-text action opens ChangeMobileByPwdAct with request 1080, and a 1081 result closes
 * this screen too.
 */
package app.sytadex.shop.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.CountryBean
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.lvb.util.TCUserMgr
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.utils.AppManager
import app.sytadex.shop.utils.CaptchaCountDown
import app.sytadex.shop.utils.Util
import app.sytadex.shop.vm.UserViewModel

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.startActivityForResult
import app.sytadex.shop.utils.ActResConst

class ChangeMobileAct : BaseAct<UserViewModel>() {

    companion object {
        const val SERIAL = "serial"
    }

    private var mCaptchaMobileCountDown: CaptchaCountDown? = null

    override fun getMLayoutRes(): Int? = R.layout.act_change_mobile

    override fun initLogic() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        setNavTitle(R.string.replace_mobile)
        setNextText(R.string.account_pwd)
        // Starts with the app-wide area code. A country picked later overwrites only this label,
        // and changeMobile reads the label back as the area code.
        findViewById<TextView>(R.id.mTvCode).text = MyApp.mAreaCode
        // The countdown is kept in a field so onDestroy can cancel it.
        mCaptchaMobileCountDown =
            CaptchaCountDown(60000L, textView = findViewById(R.id.mTvSend), resId = R.string.send_code)
    }

    override fun dataObserver() {
        mViewModel.mCaptchaLiveData.observe(this, Observer {
            mCaptchaMobileCountDown?.start()
        })
        // Leaves the user logged out, with the stored preferences and every tracked activity
        // cleared before the login screen is started.
        mViewModel.mChangeMobileLiveData.observe(this, Observer {
            Toast.makeText(
                this, R.string.modify_success, Toast.LENGTH_SHORT
            ).show()
            Util.clearPre()
            AppManager.instance.finishAllActivity()
            TCUserMgr.getInstance().logout()
            AnkoInternals.internalStartActivity(
                this, LoginAct3::class.java, arrayOf("login_type" to 2)
            )
            finish()
        })
    }

    override fun setEventListeners() {
        onClickIvBackEvent {
            finish()
        }
        onClickTvNextEvent { startActivityForResult<ChangeMobileByPwdAct>(1080) }
        findViewById<TextView>(R.id.mTvSend).setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View) {
                checkSingleClick(v) {
                    mViewModel.sendNewForChangeMobile(
                        MyApp.mToken,
                        intent.getStringExtra(SERIAL)!!,
                        findViewById<EditText>(R.id.mEtMobile).text.toString()
                    )
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })
        findViewById<TextView>(R.id.mTvCode).setOnClickListener(
            ChangeMobileActAreaClickListener(
                this
            )
        )
        // Submits the SMS code, the new number and whatever area code mTvCode currently shows.
        findViewById<TextView>(R.id.mTvNext).setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View) {
                checkSingleClick(v) {
                    mViewModel.changeMobile(
                        MyApp.mToken,
                        findViewById<EditText>(R.id.mEtSmsCode).text.toString(),
                        findViewById<EditText>(R.id.mEtMobile).text.toString(),
                        findViewById<TextView>(R.id.mTvCode).text.toString()
                    )
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // REQUEST_GET_AREA_CODE is the request code used by ChangeMobileActAreaClickListener;
        // result RESULT_GET_COUNTRY carries
        // "country_data".
        if (requestCode == ActResConst.REQUEST_GET_AREA_CODE && resultCode == ActResConst.RESULT_GET_COUNTRY) {
            // The cast is to a non-null type, so a matching result without country_data throws
            // here.
            val model = data?.getSerializableExtra("country_data") as CountryBean
            findViewById<TextView>(R.id.mTvCode).text = model.area_code
        } else if (requestCode == 1080 && resultCode == 1081) {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the running countdown so it does not outlive the activity.
        mCaptchaMobileCountDown?.cancel()
    }

}
