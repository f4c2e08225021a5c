/*
 * Drives the sign-in screen: a phone number with either a password or an SMS code, or WeChat
 * through ShareSDK, all through UserViewModel and its LiveData. A phone login first registers with
 * the Tencent push service (XGPushManager) so the device token can go with the request. The login
 * reply copies the session into MyApp and asks for an IM signature. That signature reply logs in
 * TCUserMgr, reports RESULT_LOGIN and posts LoginSuccessEvent before goNext closes the screen.
 * loginStatus is the shared mode flag: setLoginStatus shows it, login validates against it and
 * goLogin uses it to pick the endpoint.
 */
package app.sytadex.shop.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.CountryBean
import app.sytadex.shop.bean.LoginPlatData
import app.sytadex.shop.bean.TokenBean
import app.sytadex.shop.event.LoginSuccessEvent
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.lvb.util.TCUserMgr
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.utils.ActResConst
import app.sytadex.shop.utils.CaptchaCountDown
import app.sytadex.shop.utils.FBUtils
import app.sytadex.shop.vm.UserViewModel
import app.sytadex.shop.widget.HIndicator
import app.sytadex.shop.widget.SelectCountryDialog

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat

import com.fm.openinstall.OpenInstall
import com.fm.openinstall.listener.AppInstallAdapter
import com.fm.openinstall.model.AppData
import com.google.gson.JsonParseException
import com.tencent.android.tpush.XGIOperateCallback
import com.tencent.android.tpush.XGPushManager
import com.vondear.rxtool.view.RxToast

import kotlinx.android.synthetic.main.act_login3.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import org.json.JSONException
import org.json.JSONObject

@Suppress("UNREACHABLE_CODE", "NON_EXHAUSTIVE_WHEN_STATEMENT")
class LoginAct3 : BaseAct<UserViewModel>() {
    /**
     * Set from every login reply. The IM signature observer acts only when it is non-null, so a
     * signature reply with no earlier login reply does not close the screen.
     */
    private var mTokenBean: TokenBean? = null
    private var mCountryBean: CountryBean? = null
    private var listCountry: MutableList<CountryBean>? = null
    override fun getMLayoutRes(): Int? = R.layout.act_login3
    private var mCaptchaMobileCountDown: CaptchaCountDown? = null
    /**
     * Read from the "login_type" extra, default 1. Only the value 2 changes behaviour, making
     * goNext open MainAct before finishing.
     */
    private var loginType: Int = 1
    /**
     * Holds one of the companion constants. It starts in password mode, so the first
     * setLoginStatus call shows the password form.
     */
    private var loginStatus = MOBILE_LOGIN
    override fun initView(savedInstanceState: Bundle?) {
        loginType = intent.getIntExtra("login_type", 1)
        setLoginStatus(loginStatus)
        // 60000L gives a one-minute countdown shown on mTvVer, with R.string.send_code as its
        // label. It is started only from the captcha observer.
        mCaptchaMobileCountDown =
            CaptchaCountDown(60000L, view = mTvVer, resId = R.string.send_code)
    }

    @SuppressLint("SetTextI18n")
    fun setLoginStatus(loginType: Int) {
        if (loginType == MOBILE_LOGIN) {
            mTvSubAccount.text = getString(R.string.ver_login)
            mTvVer.visibility = View.GONE
            mTvSubTitle.visibility = View.GONE
            mEtPsw.hint = getString(R.string.hint_input_register_password)
            mEtPsw.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        } else {
            mTvSubAccount.text = getString(R.string.mobile_number)
            mTvVer.visibility = View.VISIBLE
            mTvSubTitle.visibility = View.VISIBLE
            mEtPsw.hint = getString(R.string.hint_send_code)
            mEtPsw.inputType = InputType.TYPE_CLASS_NUMBER
        }
        mEtPsw.setText("")
    }


    override fun dataObserver() {
        mViewModel.run {
            mOpenCountryLiveData.observe(this@LoginAct3, Observer {
                // Picks the country whose id matches MyApp.mCountryId, else the first one. An
                // empty list leaves mCountryBean null and mTvCode unchanged.
                it?.let { base ->
                    base.data?.let { list ->
                        mCountryBean = list.find { countryBean ->
                            countryBean.id == MyApp.mCountryId
                        } ?: list.firstOrNull()
                        mCountryBean?.let { bean ->
                            mTvCode.text = bean.area_code
                        }
                    }
                }
            })
            mLoginLiveData.observe(this@LoginAct3, Observer {
                it?.let { base ->
                    base.data?.let { tokenBean ->
                        mTokenBean = tokenBean
                        // Only a reply with has_user fills the session values in MyApp.
                        if (tokenBean.has_user) {
                            MyApp.mToken = tokenBean.session_token ?: ""
                            MyApp.mRole = tokenBean.role
                            MyApp.mCountryCoin = tokenBean.country.currency_short
                            // The area code shown on screen wins. The server's country area code
                            // is used only when mTvCode is empty, as it can be before the country
                            // list loads.
                            MyApp.mAreaCode = if (mTvCode.text.toString()
                                    .isEmpty()
                            ) tokenBean.country.area_code else mTvCode.text.toString()
                            MyApp.mCountryFlag = tokenBean.country.flag
                            MyApp.mCountryCode = tokenBean.country.code
                            MyApp.currencyCode = tokenBean.country.currency_code
                            MyApp.mAccount = tokenBean.account
                            MyApp.has_mobile = tokenBean.has_mobile
                            MyApp.userId = tokenBean.user_id
                            // A WeChat login leaves loginStatus at OTHER_LOGIN, so neither branch
                            // runs and MyApp.mMobile keeps its old value.
                            if (loginStatus == MOBILE_LOGIN) {
                                MyApp.mMobile = mEtMobile.text.toString() //登录成功后设置手机号码
                            } else if (loginStatus == CODE_LOGIN) {
                                MyApp.mMobile = mEtMobile.text.toString() //登录成功后设置手机号码
                            }
                            // Links the account to the push registration that was made before the
                            // request.
                            XGPushManager.appendAccount(
                                MyApp.instance,
                                tokenBean.account
                            )
                            Toast.makeText(
                                this@LoginAct3,
                                R.string.hint_login_success,
                                Toast.LENGTH_SHORT
                            ).show()
                            //登录成功后 进行TCUserMgr登录
                            mViewModel.getImUserSign()
                        } else {
                            // has_user false means no account is linked yet. loginPlatData and
                            // bindType are filled only by platLogin, and BindAccountAct answers
                            // with result RESULT_REGISTER, handled in onActivityResult.
                            startActivityForResult<BindAccountAct>(
                                ActResConst.REQUEST_BIND_ACCOUNT, "bind_data" to loginPlatData,
                                "bind_type" to bindType
                            )
                        }
                    }
                }
            })

            mGetImUserSignLiveData.observe(this@LoginAct3, Observer {
                // Each local reads a different field than its name suggests: nickName holds
                // identifier, userName holds nickname and userVoicePic holds coverPic. When
                // changing this, go by the order of arguments passed to login, not by the names.
                val coverPic = it?.data?.photo ?: ""
                val nickName = it?.data?.identifier ?: ""
                val token = it?.data?.user_sig ?: ""
                val userName = it?.data?.nickname ?: ""
                val userVoicePic = it?.data?.coverPic ?: ""
                val sdk_id = it?.data?.sdk_id ?: 0L
                // MyApp.mToken is the session token saved by the login observer, so this call
                // relies on that observer having run first.
                TCUserMgr.getInstance().login(
                    nickName,
                    MyApp.mToken,
                    sdk_id,
                    token,
                    userName,
                    coverPic,
                    userVoicePic,
                    null
                )
                mTokenBean?.let {
                    // The result code RESULT_LOGIN and LoginSuccessEvent tell the caller and other
                    // listeners that the session in MyApp is ready.
                    setResult(ActResConst.RESULT_LOGIN)
                    EventBus.getDefault().post(LoginSuccessEvent())
                    goNext()
                }
            })

            mCaptchaLiveData.observe(this@LoginAct3, Observer {
                RxToast.showToast(R.string.send_success)
                // The countdown starts only when mCaptchaLiveData delivers a value, so the send
                // button is not locked before the request is answered.
                mCaptchaMobileCountDown?.start()
            })

        }
    }

    /**
     * Always finishes, and with loginType 2 it first opens MainAct with a left slide. The back
     * key, the IM sign-in reply and a RESULT_REGISTER answer all end here.
     */
    private fun goNext() {
        if (loginType == 2) {
            startActivity<MainAct>()
            overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out)
        }
        finish()
    }

    override fun setEventListeners() {
        mIvClose.setOnClickListener {
            // The close button reports RESULT_OK and skips goNext, so no MainAct is opened even
            // with loginType 2.
            setResult(Activity.RESULT_OK)
            finish()
        }
        // Fed by the getUser call from the span in the rule text. The reply's data is used as the
        // page URL.
        mViewModel.mUserAgree.observe(this) {
            showWeb(it.data, resources.getString(R.string.user_agree))
        }

        mTvCode.setOnClickListener {
            it.checkSingleClick {
                // The picker's answer arrives in onActivityResult under request REQUEST_GET_AREA_CODE
                // with result RESULT_GET_COUNTRY.
                startActivityForResult<OpenCountryAct>(
                    ActResConst.REQUEST_GET_AREA_CODE,
                    "show_type" to 1,
                    "title" to getString(R.string.select_area_code)
                )
            }
        }
        mTvSubAccount.setOnClickListener {
            // Flips between the two phone modes. From OTHER_LOGIN it goes to MOBILE_LOGIN, because
            // that state is not MOBILE_LOGIN: 0 becomes 1, 1 becomes 0 and 2 becomes 0.
            loginStatus = if (loginStatus == MOBILE_LOGIN) CODE_LOGIN else MOBILE_LOGIN
            setLoginStatus(loginStatus)
        }
        mTvLogin.setOnClickListener {
            it.checkSingleClick {
                login()
            }
        }

        mTvVer.setOnClickListener {
            it.checkSingleClick {
                var map: HashMap<String, String> = HashMap()
                val account = mEtMobile.text.toString()
                if (account.isEmpty()) {
                    Toast.makeText(
                        this,
                        R.string.hint_input_mobile_v2,
                        Toast.LENGTH_SHORT
                    ).show()
                    return@checkSingleClick
                }
                // The request carries the trimmed number, the fixed channel "mobile" and the area
                // code as shown in mTvCode.
                map["mobile"] = mEtMobile.text.toString().trim()
                map["send_by"] = "mobile"
                map["area_code"] = mTvCode.text.toString()
                mViewModel.getLoginCode(map)
            }
        }


        mTvLoginWx.setOnClickListener {
            it.checkSingleClick {
                // Marks the mode so that login() later restores a phone mode from the form, and so
                // that the login observer skips saving a mobile number.
                loginStatus = OTHER_LOGIN
                showLoadView()
                // platLogin needs the push token, so WeChat authorization starts only after push
                // registration succeeds. On failure the message is shown and nothing else happens.
                XGPushManager.registerPush(
                    MyApp.instance,
                    object : XGIOperateCallback {
                        override fun onSuccess(data: Any, flag: Int) {
                            Log.e("TPush", "注册成功，设备token为：" + data)
                            disLoadView()
                            // Passes the ShareSDK platform name, type 2 (forwarded to
                            // LoginPlatData and getPlatUser), the push token, and the bind type
                            // that BindAccountAct later receives.
                            platLogin(Wechat.NAME, 2, data.toString(), "Wechat")
                        }

                        override fun onFail(data: Any, errCode: Int, msg: String) {
                            disLoadView()
                            Log.e("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg)
                            Toast.makeText(this@LoginAct3, msg, Toast.LENGTH_SHORT).show()
                        }
                    })

            }
        }
        mTvRegister.setOnClickListener {
            it.checkSingleClick {
                // A RESULT_REGISTER answer from this screen is handled in onActivityResult by
                // goNext.
                startActivityForResult<RegisterAct2>(ActResConst.REQUEST_MOBILE_REGISTER)
            }
        }
        mTvForget.setOnClickListener {
            it.checkSingleClick {
                startActivity<ForgetPwdAct>()
            }
        }
        mTvLoginQQ.setOnClickListener {
            it.checkSingleClick {
                RxToast.showToast(R.string.not_open)
            }
        }
        mTvLoginWb.setOnClickListener {
            it.checkSingleClick {
                RxToast.showToast(R.string.not_open)
            }
        }
    }
    override fun onBackPressed() {
        // Back goes through goNext, so with loginType 2 pressing back opens MainAct instead of
        // returning to the caller.
        goNext()
    }
    /**
     * Opens WebAct with the extras "web_title" and "web_url". A null url is passed through
     * unchanged.
     */
    private fun showWeb(url: String?, title: String) {
        val extra: Pair<String, Any?> = Pair("web_title", title)
        val extra2: Pair<String, Any?> = Pair("web_url", url)
        startActivity<WebAct>(extra, extra2)
    }
    private var loginPlatData: LoginPlatData? = null
    private var bindType = ""

    /**
     * Runs a fresh third-party sign-in and hands the platform user id, the type and the push token
     * to the view model.
     */
    fun platLogin(platStr: String, type: Int, pushToken: String, bindType: String) {
        val plat =
            ShareSDK.getPlatform(platStr)
        // Dropping a cached authorization makes showUser authorize again, so the user id is
        // fetched anew on each call.
        if (plat.isAuthValid) {
            plat.removeAccount(true);
        }
        plat.SSOSetting(false)
        plat.platformActionListener = object :
            PlatformActionListener {
            override fun onError(platform: Platform, action: Int, error: Throwable) {
                error.printStackTrace()
            }

            override fun onComplete(
                platform: Platform,
                action: Int,
                result: java.util.HashMap<String, Any>
            ) {
                // Only the user-info action continues; any other completed action is ignored.
                if (action == Platform.ACTION_USER_INFOR) {
                    val db = platform.db
                    // loginPlatData is null when the platform has no user id. It and bindType are
                    // kept in fields because the bind screen is opened later, from the login
                    // observer.
                    loginPlatData =
                        db?.userId?.let {
                            LoginPlatData(
                                it, db.userIcon,
                                db.userName,
                                type
                            )
                        }
                    this@LoginAct3.bindType = bindType
                    // type is sent as a string, so 2 becomes "2".
                    mViewModel.getPlatUser(db.userId, type.toString(), pushToken)
                }
            }

            override fun onCancel(platform: Platform, action: Int) {

            }
        }
        // Starts authorization and the user-info request. The results come back through the
        // listener set above.
        plat.showUser(null)//执行授权,获取用户信息
    }

    /**
     * Checks the form, then registers for push. The login request is sent only from the success
     * callback, so the device token always goes with it.
     */
    fun login() {
        // After a WeChat tap loginStatus is OTHER_LOGIN. The visibility of the send-code button
        // shows which phone form is on screen, and that mode is restored.
        if (loginStatus == OTHER_LOGIN) {
            loginStatus = if (mTvVer.visibility == View.VISIBLE) CODE_LOGIN else MOBILE_LOGIN
        }
        when {
            // Code mode needs only the number, while password mode also needs an area code. For
            // example, code mode with a number filled in and mTvCode empty passes this check.
            loginStatus != MOBILE_LOGIN -> {
                when {
                    mEtMobile.text.toString().isEmpty() -> {
                        Toast.makeText(
                            this,
                            R.string.hint_input_mobile_v2,
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }
                }
            }
            else -> {
                when {
                    mEtMobile.text.toString().isEmpty() -> {
                        Toast.makeText(
                            this,
                            R.string.hint_input_mobile_v2,
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }
                    mTvCode.text.toString().isEmpty() -> {
                        Toast.makeText(
                            this,
                            R.string.hint_select_area_code,
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }
                }
            }
        }
        when {
            // The same field holds either the password or the SMS code, so both modes require it.
            mEtPsw.text.toString().isEmpty() -> {
                Toast.makeText(this, R.string.hint_input_password, Toast.LENGTH_SHORT).show()
                return
            }
        }
        showLoadView()
        // 注册接口
        XGPushManager.registerPush(
            MyApp.instance,
            object : XGIOperateCallback {
                override fun onSuccess(data: Any, flag: Int) {
                    Log.e("TPush", "注册成功，设备token为：" + data)
                    // Kept in the pushToken field before the login request is sent.
                    pushToken = data.toString()
                    goLogin(data.toString())
                }

                override fun onFail(data: Any, errCode: Int, msg: String) {
                    disLoadView()
                    Log.e("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg)
                    Toast.makeText(this@LoginAct3, msg, Toast.LENGTH_SHORT).show()
                }
            })

    }

    /**
     * A null token sends nothing. Any mode other than MOBILE_LOGIN calls loginMobile2, and
     * password mode calls mobileLogin. Both get the number, the area code, the field text and the
     * push token.
     */
    private fun goLogin(token: String?) {
        token?.let { it ->
            if (loginStatus != MOBILE_LOGIN) {
                mViewModel.loginMobile2(
                    mEtMobile.text.toString(),
                    mTvCode.text.toString(),
                    mEtPsw.text.toString(),
                    it
                )
            } else {
                mViewModel.mobileLogin(
                    mEtMobile.text.toString(),
                    mTvCode.text.toString(),
                    mEtPsw.text.toString(),
                    it
                )
            }

        }
    }

    override fun initLogic() {
        // The cached area code is shown only when a flag is also cached. Otherwise the country
        // list is fetched, and its observer fills mTvCode.
        if (MyApp.mAreaCode.isNotEmpty() && MyApp.mCountryFlag.isNotEmpty()) {
            mTvCode.text = MyApp.mAreaCode
        } else {
            mViewModel.getOpenCountry()
        }
        //获取安装参数中携带的邀请码
        OpenInstall.getInstall(object : AppInstallAdapter() {
            // Install data is read as a JSON object, and its "code" string becomes inviteCode.
            // Empty data is skipped and malformed JSON is only logged.
            override fun onInstall(appData: AppData) {
                val data = appData.data

                if (!data.isNullOrEmpty()) {
                    try {
                        val jsonObject = JSONObject(data)
                        if (jsonObject.has("code")) {
                            inviteCode = jsonObject.getString("code")
                        }

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            }
        })
        setClickSpan()
        FBUtils.logLoginSiteViewEvent()
    }


    /**
     * 设置部分文字点击事件
     */
    private fun setClickSpan() {
        // login_rule must contain login_rule_click, because the text before its first occurrence
        // gives the span start. For example, "Agree to Terms" with "Terms" splits into "Agree to "
        // and "", so the span covers 9 to 14. If the click text is missing, the start equals the
        // full length and the end runs past it, and setSpan throws.
        val mText = getString(R.string.login_rule)
        val mClick = getString(R.string.login_rule_click)
        val subText = mText.split(mClick)
        val builder = SpannableStringBuilder(mText)
        val clickSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                widget.findViewById<HIndicator>(R.id.hIndicator)
                // Tapping the span asks the view model for the user agreement. The reply opens it
                // in WebAct through mUserAgree.
                widget.checkSingleClick {
                    mViewModel.getUser()
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Drops the default link underline and uses team_col as the link colour.
                ds.isUnderlineText = false
                ds.color = ContextCompat.getColor(this@LoginAct3, R.color.team_col)
            }
        }
        builder.setSpan(
            clickSpan,
            subText[0].length,
            subText[0].length + mClick.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        mTvRule.text = builder
        // Without LinkMovementMethod the ClickableSpan receives no taps. The transparent highlight
        // hides the press background.
        mTvRule.movementMethod = LinkMovementMethod.getInstance()
        mTvRule.highlightColor =
            ContextCompat.getColor(this, R.color.transparent)
    }

    companion object {
        /**
         * The values of loginStatus: password login, SMS code login, and a third-party login in
         * progress.
         */
        const val MOBILE_LOGIN = 0
        const val CODE_LOGIN = 1
        const val OTHER_LOGIN = 2
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == ActResConst.REQUEST_GET_AREA_CODE && resultCode == ActResConst.RESULT_GET_COUNTRY) {
            // The picker must return "country_data" with result RESULT_GET_COUNTRY. Null data makes this cast
            // throw.
            val countryBean = data?.getSerializableExtra("country_data") as CountryBean
            mTvCode.text = countryBean.area_code
        } else if (resultCode == ActResConst.RESULT_REGISTER) {
            goNext()
        }
    }

    private var inviteCode = ""
    private var country_id = ""
    private var pushToken = ""
    private var selectPop: SelectCountryDialog? = null
    /**
     * The back key sets RESULT_OK and then defers to the platform handling. Any other key returns
     * false, so it is not consumed here.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                setResult(Activity.RESULT_OK)
                super.onKeyDown(keyCode, event)
            }
            else -> {
                false
            }
        }
    }
}
