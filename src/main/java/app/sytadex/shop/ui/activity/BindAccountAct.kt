/*
 * Binds a third-party login, passed in the intent as LoginPlatData, to a mobile number or an email
 * that the user proves with a captcha. Control runs in a chain. The send buttons call getBindCode,
 * and mCaptchaLiveData starts a countdown. The bind button calls registerPush, which gets a push
 * token and hands it to goBind, which calls emailBind or bindMobile2. mLoginLiveData copies the
 * session into MyApp and requests the IM signature, and mGetImUserSignLiveData logs into
 * TCUserMgr, sets the result and finishes. loginStatus, captchaStatus, pushToken, country_id and
 * the text fields carry state between these steps.
 */
package app.sytadex.shop.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.lifecycle.Observer

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.CountryBean
import app.sytadex.shop.bean.LoginPlatData
import app.sytadex.shop.event.LoginSuccessEvent
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ext.loadCircle
import app.sytadex.shop.lvb.util.TCUserMgr
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.utils.CaptchaCountDown
import app.sytadex.shop.vm.UserViewModel
import app.sytadex.shop.widget.SelectCountryDialog

import com.tencent.android.tpush.XGIOperateCallback
import com.tencent.android.tpush.XGPushManager

import kotlinx.android.synthetic.main.act_bind_account.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivityForResult
import app.sytadex.shop.utils.ActResConst

/**
 * 账号绑定/当前登录账号
 */
class BindAccountAct : BaseAct<UserViewModel>() {
    override fun getMLayoutRes(): Int? {
        return R.layout.act_bind_account
    }

    /**
     * Set to true only by showPop. From then on, every country-list response rebuilds the country
     * dialog and shows it.
     */
    var isClick = false


    /**
     * Read from the intent in initView. Its userId, plat_type and userName are sent with both bind
     * calls.
     */
    private var platData: LoginPlatData? = null

    /**
     * Kept from a successful push registration so the country dialog's item callback can call
     * goBind again without registering a second time.
     */
    var pushToken = ""

    /**
     * Filled only when the country list arrives while isClick is true. showPop uses its emptiness
     * to choose between fetching the list and showing the dialog.
     */
    var listCountry: MutableList<CountryBean>? = null
    /**
     * Each mode has its own timer, so a running mobile countdown does not block the email send
     * button, and the reverse.
     */
    private var mCaptchaMobileCountDown: CaptchaCountDown? = null
    private var mCaptchaEmailCountDown: CaptchaCountDown? = null

    /**登录状态 0=手机号码登录、1=邮箱登录 */
    private var loginStatus = MOBILE_LOGIN
    /** 最近一次请求验证码时的登录状态 */
    private var captchaStatus = MOBILE_LOGIN
    var selectPop: SelectCountryDialog? = null
    /**
     * Set only by a selection in the country dialog and passed only to emailBind. A country chosen
     * through OpenCountryAct does not change it, so it stays empty until the dialog is used.
     */
    var country_id = ""

    override fun initView(savedInstanceState: Bundle?) {
        // The caller must supply BIND_DATA. If the extra is missing, this non-null cast throws.
        platData = intent.getSerializableExtra(BIND_DATA) as LoginPlatData
        setNavTitle(R.string.bind_account)
        // Applies the starting mode, which is mobile, to the views.
        setLoginStatus(loginStatus)

        // 60000 ms gives a 60-second countdown shown on the mobile send button.
        mCaptchaMobileCountDown =
            CaptchaCountDown(60000, textView = mTvMobileSend, resId = R.string.send)

        mCaptchaEmailCountDown =
            CaptchaCountDown(60000, textView = mTvEmailSend, resId = R.string.send)
    }

    @SuppressLint("SetTextI18n")
    fun setLoginStatus(type: Int) {
        if (type == MOBILE_LOGIN) {
            mTvAccount.text = getText(R.string.mobile_number)
            mTvSubAccount.text = getString(R.string.email) + " >"
            mLlAreaCode.visibility = View.VISIBLE
            mEtMobile.inputType = InputType.TYPE_CLASS_NUMBER
            mEtMobile.hint = getString(R.string.hint_input_mobile_v2)
            mTvMobileSend.visibility = View.VISIBLE
            mTvEmailSend.visibility = View.GONE
        } else {
            mTvAccount.text = getText(R.string.email)
            mTvSubAccount.text = getString(R.string.mobile_number) + " >"
            mLlAreaCode.visibility = View.GONE
            mEtMobile.inputType = InputType.TYPE_CLASS_TEXT
            mEtMobile.hint = getString(R.string.hint_input_email)
            mTvMobileSend.visibility = View.GONE
            mTvEmailSend.visibility = View.VISIBLE
        }
        mEtMobile.text.clear()
    }

    override fun initLogic() {
        // Uses the cached country only when both the area code and the flag are known. Otherwise
        // it fetches the list, and the observer below fills both in.
        if (MyApp.mAreaCode.isNotEmpty() && MyApp.mCountryFlag.isNotEmpty()) {
            mTvAreaCode.text = MyApp.mAreaCode
            mIvCountry.loadCircle(MyApp.mCountryFlag)
        } else {
            mViewModel.getOpenCountry()
        }
    }

    var mCountryBean: CountryBean? = null

    override fun dataObserver() {
        // The timer that starts is chosen by the mode when the code was requested, so switching
        // mode before the response arrives still starts the requesting mode's timer.
        mViewModel.mCaptchaLiveData.observe(this, Observer {
            if (captchaStatus == MOBILE_LOGIN) {
                mCaptchaMobileCountDown?.start()
            } else {
                mCaptchaEmailCountDown?.start()
            }
        })

        // Picks the country whose id matches MyApp.mCountryId, or else the first one. For example,
        // with ids [a, b], a cached id of b selects b, and an unknown id selects a. An empty list
        // leaves mCountryBean null, which blanks the area code.
        mViewModel.mOpenCountryLiveData.observe(this, Observer {
            it?.data?.let { list ->
                val countryBean =
                    list.firstOrNull { it.id == MyApp.mCountryId } ?: list.firstOrNull()
                mCountryBean = countryBean
                mTvAreaCode.text = mCountryBean?.area_code
                mIvCountry.loadCircle(mCountryBean?.flag)

                if (isClick) {
                    // The list is cast to a mutable list so the dialog can receive it.
                    listCountry = list as MutableList<CountryBean>
                    selectPop = SelectCountryDialog(this, listCountry!!)
                    selectPop?.setOnclick(object : SelectCountryDialog.Click {
                        override fun item(bean: CountryBean) {
                            country_id = bean.id
                            goBind(pushToken)
                        }
                    })
                    showPop()

                }
            }
        })

        // The session fields go into the MyApp globals. The area code on screen wins over the
        // server's country code; the server's is used only when the screen shows none.
        mViewModel.mLoginLiveData.observe(this, Observer {
            it?.data?.let {
                MyApp.mToken = it.session_token ?: ""
                MyApp.mRole = it.role
                MyApp.mCountryCoin = it.country.currency_short
                val areaCode = mTvAreaCode.text.toString()
                MyApp.mAreaCode = if (areaCode.isEmpty()) {
                    it.country.area_code
                } else {
                    areaCode
                }
                MyApp.mCountryFlag = it.country.flag
                MyApp.mCountryCode = it.country.code
                MyApp.currencyCode = it.country.currency_code
                MyApp.mAccount = it.account
                MyApp.has_mobile = it.has_mobile
                MyApp.userId = it.user_id
                // loginStatus is read when the response arrives, so switching mode while the
                // request is in flight stores the input under the other field.
                if (loginStatus == MOBILE_LOGIN) {
                    MyApp.mMobile = mEtMobile.text.toString()
                } else {
                    MyApp.mEmail = mEtMobile.text.toString()
                }
                // Links the returned account to this device's push registration.
                XGPushManager.appendAccount(MyApp.instance, it.account)

                Toast.makeText(this, R.string.hint_login_success, Toast.LENGTH_SHORT).show()
                //验证码登录成功后,执行im登录
                mViewModel.getImUserSign()
            }
        })
        // 获取IM登录的user_sig数据
        mViewModel.mGetImUserSignLiveData.observe(this, Observer {
            // Missing fields fall back to empty strings and 0L, so the IM login call is made even
            // when the response has no data.
            val photo = it?.data?.photo ?: ""
            val identifier = it?.data?.identifier ?: ""
            val user_sig = it?.data?.user_sig ?: ""
            val nickname = it?.data?.nickname ?: ""
            val coverPic = it?.data?.coverPic ?: ""
            val sdk_id = it?.data?.sdk_id ?: 0L
            TCUserMgr.getInstance().login(
                identifier, MyApp.mToken, sdk_id, user_sig, nickname, photo, coverPic,
                null
            )
            // RESULT_REGISTER is the same code this screen relays for request REQUEST_BIND_ACCOUNT in
            // onActivityResult, so
            // callers see one success code.
            setResult(ActResConst.RESULT_REGISTER)
            EventBus.getDefault().post(LoginSuccessEvent())
            finish()
        })
    }

    /**
     * Sets isClick first, so that if the list has to be fetched, its arrival opens the dialog. If
     * the list is already loaded, the dialog built earlier is shown again.
     */
    fun showPop() {
        isClick = true
        if (listCountry.isNullOrEmpty()) {
            mViewModel.getOpenCountry()
        } else {
            selectPop?.show()
        }

    }

    override fun setEventListeners() {
        onClickIvBackEvent {
            finish()
        }
        mTvSubAccount.setOnClickListener {
            // Only the displayed mode changes. captchaStatus keeps the mode of the last send, so a
            // timer that is already counting down is unaffected.
            loginStatus = if (loginStatus == MOBILE_LOGIN) EMAIL_LOGIN else MOBILE_LOGIN
            setLoginStatus(loginStatus)
        }
        // Binding goes through push registration so that a device token exists before goBind runs.
        mTvBind.setOnClickListener {
            it.checkSingleClick {
                registerPush()
            }
        }
        mLlAreaCode.setOnClickListener {
            it.checkSingleClick {
                // show_type 1 and the title are passed to OpenCountryAct. The chosen country comes
                // back through onActivityResult.
                startActivityForResult<OpenCountryAct>(
                    ActResConst.REQUEST_GET_AREA_CODE,
                    "show_type" to 1,
                    "title" to getString(R.string.select_area_code)
                )
            }
        }
        mTvMobileSend.setOnClickListener {
            it.checkSingleClick {
                // The number is checked first, then the area code. captchaStatus is set just
                // before the request so the observer starts the mobile timer.
                val phone = mEtMobile.text.toString()
                val areaCode = mTvAreaCode.text.toString()
                if (phone.isEmpty()) {
                    Toast.makeText(this, R.string.hint_input_mobile, Toast.LENGTH_SHORT).show()
                } else if (areaCode.isEmpty()) {
                    Toast.makeText(this, R.string.hint_select_area_code, Toast.LENGTH_SHORT).show()
                } else {
                    val data = HashMap<String, String>()
                    data["mobile"] = phone
                    data["area_code"] = areaCode
                    data["send_by"] = "mobile"
                    captchaStatus = MOBILE_LOGIN
                    mViewModel.getBindCode(data)
                }
            }
        }

        mTvEmailSend.setOnClickListener {
            it.checkSingleClick {
                // The email is checked only for emptiness; there is no format check.
                val email = mEtMobile.text.toString()
                if (email.isEmpty()) {
                    Toast.makeText(this, R.string.hint_input_email, Toast.LENGTH_SHORT).show()
                } else {
                    val data = HashMap<String, String>()
                    data["email"] = email
                    data["send_by"] = "email"
                    captchaStatus = EMAIL_LOGIN
                    mViewModel.getBindCode(data)
                }
            }
        }

    }

    /**
     * 注册信鸽
     */
    fun registerPush() {
        // Repeats the send-button checks for the current mode, then also requires a captcha,
        // before any network work starts.
        if (loginStatus == MOBILE_LOGIN) {
            val mobile = mEtMobile.text.toString()
            if (mobile.isEmpty()) {
                Toast.makeText(this, R.string.hint_input_mobile, Toast.LENGTH_SHORT).show()
                return
            }
            val areaCode = mTvAreaCode.text.toString()
            if (areaCode.isEmpty()) {
                Toast.makeText(this, R.string.hint_select_area_code, Toast.LENGTH_SHORT).show()
                return
            }
        } else {
            val email = mEtMobile.text.toString()
            if (email.isEmpty()) {
                Toast.makeText(this, R.string.hint_input_email, Toast.LENGTH_SHORT).show()
                return
            }
        }
        val captcha = mEtCode.text.toString()
        if (captcha.isEmpty()) {
            Toast.makeText(this, R.string.hint_input_captcha, Toast.LENGTH_SHORT).show()
            return
        }

        // The loading view is dismissed in onFail. On success, goBind runs while it is still
        // showing.
        showLoadView()
        XGPushManager.registerPush(MyApp.instance, object : XGIOperateCallback {
            // The token is stored before binding so that a later country selection can reuse it.
            override fun onSuccess(data: Any, flag: Int) {
                Log.e("TPush", "注册成功，设备token为：$data")
                pushToken = data.toString()
                goBind(data.toString())
            }

            override fun onFail(data: Any, errCode: Int, msg: String) {
                disLoadView()
                Log.e("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg)
                Toast.makeText(this@BindAccountAct, msg, Toast.LENGTH_SHORT).show()
            }
        })
    }


    /**
     * A null token does nothing. The email path sends country_id, and the mobile path sends the
     * area code currently shown instead.
     */
    fun goBind(token: String?) {
        if(token!=null){


            if (loginStatus != MOBILE_LOGIN) {
                val email = mEtMobile.text.toString()
                val captcha = mEtCode.text.toString()
                mViewModel.emailBind(
                    email,
                    captcha,
                    platData?.userId,
                    platData?.plat_type.toString(),
                    platData?.userName,
                    country_id,
                    token
                )
            } else {
                val phone = mEtMobile.text.toString()
                val areaCode = mTvAreaCode.text.toString()
                val captcha = mEtCode.text.toString()
                mViewModel.bindMobile2(
                    phone,
                    areaCode,
                    captcha,
                    platData?.userId,
                    platData?.plat_type.toString(),
                    platData?.userName,
                    token
                )
            }
        }


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // RESULT_GET_COUNTRY is the code OpenCountryAct is expected to return with "country_data". Only the
        // shown code and flag change; mCountryBean and country_id keep their old values.
        if (requestCode == ActResConst.REQUEST_GET_AREA_CODE && resultCode == ActResConst.RESULT_GET_COUNTRY) {
            // The cast assumes the result intent carries country_data. A null intent makes the
            // cast throw.
            val countryBean = data?.getSerializableExtra("country_data") as CountryBean
            mTvAreaCode.text = countryBean.area_code
            mIvCountry.loadCircle(countryBean.flag)
        } else if (requestCode == ActResConst.REQUEST_BIND_ACCOUNT && resultCode == ActResConst.RESULT_REGISTER) {
            // Passes a successful nested bind back to this screen's own caller with the same
            // result code, then closes.
            setResult(ActResConst.RESULT_REGISTER)
            finish()
        }
    }

    companion object {

        /**
         * These values are stored in both loginStatus and captchaStatus.
         */
        const val MOBILE_LOGIN = 0
        const val EMAIL_LOGIN = 1
        /**
         * The key that initView reads for the LoginPlatData extra.
         */
        const val BIND_DATA = "bind_data"
        const val BIND_TYPE = "bind_type"

    }


}
