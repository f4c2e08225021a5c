/*
 * Runs a sign-up screen that switches one input between phone and email registration, sends a
 * verification code, registers the user, or signs in through WeChat. Registration and WeChat
 * sign-in both first get a push device token from XGPushManager, then call UserViewModel. Its
 * LiveData results copy the returned account fields into MyApp and request an IM signature. The
 * IM-signature observer logs into TCUserMgr, posts LoginSuccessEvent and finishes with
 * RESULT_REGISTER. registerStatus is shared state that the captcha, register and login observers
 * read to pick a count-down and to decide whether the typed text is a mobile number or an email.
 */
package app.sytadex.shop.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.util.Log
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
import app.sytadex.shop.lvb.util.TCUserMgr
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.utils.AdJustUtils
import app.sytadex.shop.utils.CaptchaCountDown
import app.sytadex.shop.utils.FBUtils
import app.sytadex.shop.utils.GAUtils
import app.sytadex.shop.vm.UserViewModel
import app.sytadex.shop.widget.HIndicator
import app.sytadex.shop.widget.SelectCountryDialog
import app.sytadex.shop.ext.checkSingleClick

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat

import com.fm.openinstall.OpenInstall
import com.fm.openinstall.listener.AppInstallAdapter
import com.fm.openinstall.model.AppData
import com.tencent.android.tpush.XGIOperateCallback
import com.tencent.android.tpush.XGPushManager
import com.vondear.rxtool.RxKeyboardTool
import com.vondear.rxtool.RxRegTool

import kotlinx.android.synthetic.main.act_register_v2.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import org.json.JSONException
import org.json.JSONObject
import app.sytadex.shop.utils.ActResConst

/**
 * Registration screen for mobile or email sign-up, plus WeChat login. Whenever sign-in completes
 * it finishes with result code RESULT_REGISTER so the caller can react.
 */
class RegisterAct2 : BaseAct<UserViewModel>() {
    /**
     * Values held by registerStatus; setLoginStatus lays out the email form for any value other
     * than MOBILE_REGISTER.
     */
    companion object {
        //手机注册状态
        const val MOBILE_REGISTER = 0
        //邮箱注册状态
        const val EMAIL_REGISTER = 1
        //第三方登录注册
        const val OTHER_LOGIN = 2
    }

    /**
     * Read from the "login_type" extra, defaulting to 1; only goNext compares it, against
     * OTHER_LOGIN (2), to decide whether MainAct opens before finishing.
     */
    private var loginType = 1

    /**
     * Set in platLogin's onComplete and forwarded to BindAccountAct as "bind_type" when the
     * platform identity has no linked account.
     */
    private var bindType = ""
    //邀请码
    private var inviteCode = ""
    //邮箱注册所选国家id
    var country_id = ""
    /**
     * Set to true by showPop and never reset here, so every later open-country result also builds
     * and shows the selection dialog.
     */
    var isClick = false
    //第三方绑定登陆解析参数
    private var loginPlatData: LoginPlatData? = null
    //选择区号dialog
    var selectPop:SelectCountryDialog? = null
    //全部区号集合
    var listCountry:MutableList<CountryBean>? = null
    //当前注册方式
    var registerStatus = MOBILE_REGISTER
    /**
     * Holds the most recent login result delivered by mLoginLiveData.
     */
    private var mTokenBean: TokenBean? = null
    //手机倒计时
    private var mCaptchaMobileCountDown: CaptchaCountDown? = null
    //邮箱倒计时
    private var mCaptchaEmailCountDown: CaptchaCountDown? = null
    /**
     * Country chosen from the open-country list: the entry whose id equals MyApp.mCountryId,
     * otherwise the first entry; its area code fills mTvCode.
     */
    var mCountryBean: CountryBean? = null

    /**
     * Comes from the "bind_data" extra and is passed to both register calls; it stays null when
     * the extra is absent.
     */
    private var platData: LoginPlatData? = null
    /**
     * Set to the device token when registerPush succeeds.
     */
    private var pushToken = ""

    override fun getMLayoutRes(): Int? = R.layout.act_register_v2

    /**
     * Reads the launch extras, lays out the mobile form, and builds one 60 000 ms (60 × 1000)
     * count-down for each send button, each restoring the send_code text.
     */
    override fun initView(savedInstanceState: Bundle?) {
        loginType = intent.getIntExtra("login_type", 1)
        setLoginStatus(registerStatus)
        if (intent.hasExtra("bind_data")) {
            platData = intent.getSerializableExtra("bind_data") as LoginPlatData
        }
        // In the mIvGone click handler, the selected state goes with the masking
        // PasswordTransformationMethod.
        mIvGone.isSelected = true
        mCaptchaMobileCountDown = CaptchaCountDown(60 * 1000, textView = mTvMobileSend, resId = R.string.send_code)
        mCaptchaEmailCountDown = CaptchaCountDown(60 * 1000, textView = mTvEmailSend, resId = R.string.send_code)
    }

    /**
     * One EditText, mEtMobile, serves both modes, so this swaps its input type, hint and send
     * button, and shows the area code only in mobile mode. Clearing the text on every switch keeps
     * a phone number from being submitted as an email, or the reverse.
     */
    @SuppressLint("SetTextI18n")
    fun setLoginStatus(status: Int) {
        if (status == MOBILE_REGISTER) {
            mTvTitle.text = getText(R.string.mobile_number_register)
            mTvSubAccount.text = String.format("%s", getString(R.string.email_register))
            mTvCode.visibility = View.VISIBLE
            mEtMobile.inputType = InputType.TYPE_CLASS_NUMBER
            mEtMobile.hint = getString(R.string.hint_input_mobile_v2)
            mTvMobileSend.visibility = View.VISIBLE
            mTvEmailSend.visibility = View.GONE
        } else {
            mTvTitle.text = getText(R.string.email_register)
            mTvSubAccount.text = String.format("%s", getString(R.string.mobile_number_register))
            mTvCode.visibility = View.GONE
            mEtMobile.inputType = InputType.TYPE_CLASS_TEXT
            mEtMobile.hint = getString(R.string.hint_input_email_v2)
            mTvMobileSend.visibility = View.GONE
            mTvEmailSend.visibility = View.VISIBLE
        }
        mEtMobile.text.clear()
    }

    override fun dataObserver() {
        // The count-down started depends on registerStatus when the response arrives, not when the
        // request was sent.
        mViewModel.mCaptchaLiveData.observe(this, Observer {
            if (registerStatus == MOBILE_REGISTER) {
                mCaptchaMobileCountDown?.start()
            } else {
                mCaptchaEmailCountDown?.start()
            }
        })
        // If no entry matches MyApp.mCountryId, the first entry is used. For an empty list
        // mCountryBean becomes null and mTvCode keeps its text.
        mViewModel.mOpenCountryLiveData.observe(this, Observer {
            it?.data?.apply {
                mCountryBean = find { item ->
                    item.id == MyApp.mCountryId
                } ?: firstOrNull()
                mCountryBean?.apply {
                    mTvCode.text = this.area_code
                }

                // The dialog is built only after showPop has asked for the list. Picking a country
                // sets country_id and reruns sumbitReady, which then gets past its email country
                // check.
                if(isClick){
                    listCountry = this as MutableList<CountryBean>
                    selectPop = SelectCountryDialog(this@RegisterAct2, listCountry!!)
                    selectPop?.setOnclick(object :SelectCountryDialog.Click{
                        override fun item(bean: CountryBean) {
                            country_id = bean.id
                            sumbitReady()
                        }
                    })
                    showPop()
                }
            }
        })
        // Stores the new account's session and country fields in MyApp, then asks for the IM
        // signature, whose observer finishes the screen.
        mViewModel.mRegisterLiveData.observe(this, Observer {
            it?.data?.apply {
                MyApp.mToken = this.session_token ?: ""
                MyApp.mRole = this.role
                MyApp.mAccount = this.account
                // sumbitReady has already turned OTHER_LOGIN into MOBILE_REGISTER or
                // EMAIL_REGISTER, so the typed text is stored as either a mobile number or an
                // email.
                if (registerStatus == MOBILE_REGISTER) {
                    MyApp.mMobile = mEtMobile.text.toString()
                } else {
                    MyApp.mEmail = mEtMobile.text.toString()
                }
                MyApp.mCountryCoin = this.country.currency_short
                MyApp.mAreaCode = this.country.area_code
                MyApp.mCountryFlag = this.country.flag
                MyApp.mCountryCode = this.country.code
                MyApp.currencyCode = this.country.currency_code
                MyApp.has_mobile = this.has_mobile
                MyApp.userId = this.user_id
                XGPushManager.appendAccount(MyApp.instance, this.account)
            }
            Toast.makeText(this, R.string.register_success, Toast.LENGTH_SHORT).show()
            mViewModel.getImUserSign()
        })
        // Handles the result of getPlatUser, which platLogin calls after WeChat returns the user
        // info.
        mViewModel.mLoginLiveData.observe(this, Observer {
            it?.data?.apply {
                mTokenBean = this
                FBUtils.logLoginResultEvent(mEtMobile.text.toString())

                // has_user false means no account is linked to this platform identity.
                // BindAccountAct is opened with request code REQUEST_BIND_ACCOUNT, and its
                // RESULT_REGISTER result is
                // forwarded in onActivityResult.
                if (this.has_user) {
                    MyApp.mToken = this.session_token ?: ""
                    MyApp.mRole = this.role
                    MyApp.mCountryCoin = this.country.currency_short
                    // Prefers the area code already shown in mTvCode and falls back to the
                    // server's country area code only when that view is empty.
                    if (mTvCode.text.toString().isNullOrEmpty()) {
                        MyApp.mAreaCode = this.country.area_code
                    } else {
                        MyApp.mAreaCode = mTvCode.text.toString()
                    }
                    MyApp.mCountryFlag = this.country.flag
                    MyApp.mCountryCode = this.country.code
                    MyApp.currencyCode = this.country.currency_code
                    MyApp.mAccount = this.account
                    MyApp.has_mobile = this.has_mobile
                    MyApp.userId = this.user_id
                    // After the WeChat button registerStatus is OTHER_LOGIN, so neither the mobile
                    // number nor the email is stored on this path.
                    if (registerStatus == MOBILE_REGISTER) {
                        MyApp.mMobile = mEtMobile.text.toString()
                    } else if (registerStatus == EMAIL_REGISTER) {
                        MyApp.mEmail = mEtMobile.text.toString()
                    }
                    XGPushManager.appendAccount(MyApp.instance, this.account)
                    Toast.makeText(this@RegisterAct2, R.string.hint_login_success, Toast.LENGTH_SHORT).show()
                    mViewModel.getImUserSign()
                    // Analytics events are sent only on the branch where the platform identity
                    // already has an account.
                    AdJustUtils.setAdEvent("e8sus0")
                    GAUtils.singUp()
                } else {
                    // loginPlatData is null here when the platform returned no user id.
                    startActivityForResult<BindAccountAct>(ActResConst.REQUEST_BIND_ACCOUNT,
                        "bind_data" to loginPlatData,
                        "bind_type" to bindType)
                }
            }
        })

        // Missing fields default to empty strings and an app id of 0. MyApp.mToken must already
        // have been set by the register or login observer, because it is passed to TCUserMgr.
        mViewModel.mGetImUserSignLiveData.observe(this, Observer {
            val photo = it?.data?.photo ?: ""
            val account = it?.data?.identifier ?: ""
            val sig = it?.data?.user_sig ?: ""
            val nickName = it?.data?.nickname ?: ""
            val coverPic = it?.data?.coverPic ?: ""
            val appId: Long = it?.data?.sdk_id ?: 0
            TCUserMgr.getInstance().login(account, MyApp.mToken, appId, sig, nickName, photo, coverPic, null)
            EventBus.getDefault().post(LoginSuccessEvent())
            // RESULT_REGISTER tells the caller that sign-in finished. onActivityResult relays the same code
            // from child screens.
            setResult(ActResConst.RESULT_REGISTER)
            finish()
        })
    }

    /**
     * Back navigation: with loginType OTHER_LOGIN it opens MainAct with a slide-in animation, then
     * finishes in either case.
     */
    private fun goNext() {
        if (loginType == OTHER_LOGIN) {
            startActivity<MainAct>()
            overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out)
        }
        finish()
    }

    /**
     * On the first call the list is fetched, and the open-country observer builds and shows the
     * dialog once it arrives. Later calls show the cached dialog.
     */
    fun showPop() {
        isClick = true
        if (listCountry.isNullOrEmpty()){
            mViewModel.getOpenCountry()
        }else{
            selectPop?.show()
        }
    }

    override fun setEventListeners() {
        mIvFinish.setOnClickListener {
            finish()
        }
        mIvDel.setOnClickListener {
            mEtPsw.setText("")
        }

        // Each tap flips the selected state and swaps masked and plain display of the password.
        mIvGone.setOnClickListener {
            checkSingleClick(it){
                mIvGone.isSelected = !mIvGone.isSelected
                if (mIvGone.isSelected) {
                    mEtPsw.transformationMethod = PasswordTransformationMethod.getInstance()
                } else {
                    mEtPsw.transformationMethod = HideReturnsTransformationMethod.getInstance()
                }
                // Puts the cursor back at the end of the password after its display changes.
                mEtPsw.setSelection(mEtPsw.text.length)
            }
        }

        // getUser, triggered from the rule text span, returns the agreement, which opens in WebAct
        // with the returned data as "web_url".
        mViewModel.mUserAgree.observe(this) {
            showWeb(it.data, resources.getString(R.string.user_agree))
        }

        // Opens OpenCountryAct with show_type 1; the chosen area code comes back through
        // onActivityResult.
        mTvCode.setOnClickListener {
            checkSingleClick(it){
                startActivityForResult<OpenCountryAct>(ActResConst.REQUEST_GET_AREA_CODE, "show_type" to 1, "title" to getString(R.string.select_area_code))
            }
        }

        // Toggles the mode. From OTHER_LOGIN (2) it goes to MOBILE_REGISTER, because any value
        // other than MOBILE_REGISTER maps there.
        mTvSubAccount.setOnClickListener {
            registerStatus = if (registerStatus == MOBILE_REGISTER) {
                EMAIL_REGISTER
            } else {
                MOBILE_REGISTER
            }
            setLoginStatus(registerStatus)
        }
        // Checks, in order, for a non-empty number and a non-empty area code. The number format is
        // checked only when the area code is "+86"; any other code accepts any non-empty text.
        mTvMobileSend.setOnClickListener {
            checkSingleClick(it){
                val mobile = mEtMobile.text.toString()
                val areaCode = mTvCode.text.toString()
                if (mobile.isEmpty()) {
                    Toast.makeText(this, R.string.hint_input_mobile, Toast.LENGTH_SHORT).show()
                    return@checkSingleClick
                }
                if (areaCode.isEmpty()) {
                    Toast.makeText(this, R.string.hint_select_area_code, Toast.LENGTH_SHORT).show()
                    return@checkSingleClick
                }
                val isMobile = RxRegTool.isMobileSimple(mobile)
                if (areaCode == "+86") {
                    if (!isMobile) {
                        Toast.makeText(this, R.string.wrong_mob_num, Toast.LENGTH_SHORT).show()
                        return@checkSingleClick
                    }
                }
                FBUtils.logLoginSiteGetCodeEvent()
                // Captcha request for a mobile number: the number, its area code and send_by
                // "mobile".
                val mParams: HashMap<String, String> = HashMap()
                mParams.put("mobile", mobile)
                mParams.put("area_code", areaCode)
                mParams.put("send_by", "mobile")
                mViewModel.getCaptcha(mParams)

            }
        }
        // Only emptiness is checked before the email captcha request is sent.
        mTvEmailSend.setOnClickListener {
            checkSingleClick(it){
                val email = mEtMobile.text.toString()
                if (email.isEmpty()) {
                    Toast.makeText(this, R.string.hint_input_email, Toast.LENGTH_SHORT).show()
                    return@checkSingleClick
                }
                val mParams: HashMap<String, String> = HashMap()
                mParams.put("email", email)
                mParams.put("send_by", "email")
                mViewModel.getCaptcha(mParams)
            }
        }
        mTvSignUp.setOnClickListener {
            checkSingleClick(it){
                sumbitReady()
            }
        }
        // Marks the flow as OTHER_LOGIN, gets the push device token first, and only on success
        // starts WeChat authorization with that token.
        mIvLogonWx.setOnClickListener {
            checkSingleClick(it){
                FBUtils.logLoginButtonClickEvent()
                registerStatus = OTHER_LOGIN
                showLoadView()
                // 注册接口
                XGPushManager.registerPush(MyApp.instance, object : XGIOperateCallback {
                    override fun onSuccess(data: Any, flag: Int) {
                        Log.e("TPush", "注册成功，设备token为：" + data)
                        disLoadView()
                        // The push device token is passed as pushToken, and platType 2 identifies
                        // WeChat to getPlatUser.
                        platLogin(Wechat.NAME, 2, data.toString(), "Wechat")
                    }

                    override fun onFail(data: Any, errCode: Int, msg: String) {
                        disLoadView()
                        Log.e("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg)
                        Toast.makeText(this@RegisterAct2, msg, Toast.LENGTH_SHORT).show()
                    }
                })

            }
        }
        mIvLogonFb.setOnClickListener {
            checkSingleClick(it){
            }
        }
        // The clear-password icon is visible only while the password field has text.
        mEtPsw.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val psw = mEtPsw.text.toString()
                if (psw.isEmpty()) {
                    mIvDel.visibility = View.GONE
                } else {
                    mIvDel.visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    /**
     * Back press goes through goNext instead of the default finish.
     */
    override fun onBackPressed() {
        goNext()
    }

    /**
     * Opens WebAct, passing the given content as "web_url" and the title as "web_title".
     */
    private fun showWeb(html: String?, title: String) {
        val intent = Intent(this, WebAct::class.java)
        intent.putExtra("web_title", title)
        intent.putExtra("web_url", html)
        this.startActivity(intent)
    }

    /**
     * 第三方登录
     * platform: 平台
     * platType: 类型
     */
    fun platLogin(platform: String, platType: Int, pushToken: String, bindType: String) {
        // Removes any existing authorization so the user authorizes again, turns off single
        // sign-on, and asks for user info with showUser(null). Only an ACTION_USER_INFOR
        // completion goes on to getPlatUser, with platType sent as text.
        val plat = ShareSDK.getPlatform(platform)
        if (plat.isAuthValid) {
            plat.removeAccount(true)
        }
        plat.SSOSetting(false)
        plat.platformActionListener = object : PlatformActionListener {
            override fun onError(arg0: Platform, arg1: Int, arg2: Throwable){
                arg2.printStackTrace()   // 回调失败
            }

            override fun onComplete(platform: Platform, action: Int, arg2: HashMap<String, Any>) {
                if (action == Platform.ACTION_USER_INFOR) { // 回调成功
                    val db = platform.db
                    // loginPlatData is built only when the platform returned a user id; otherwise
                    // it is null.
                    loginPlatData = if (db?.userId != null) {
                        LoginPlatData(db.userId, db.userIcon, db.userName, platType)
                    } else {
                        null
                    }
                    // The parameter shadows the field, so the field is named explicitly to keep
                    // the bind type for BindAccountAct.
                    this@RegisterAct2.bindType = bindType
                    mViewModel.getPlatUser(db.userId, platType.toString(), pushToken)
                }
            }

            override fun onCancel(arg0: Platform, arg1: Int) {}
        }
        plat.showUser(null)
    }

    /**
     * Gets the push device token before registering, because both register calls send it. On
     * failure it hides the loading view and shows the SDK's message.
     */
    private fun registerPush() {
        showLoadView()
        XGPushManager.registerPush(MyApp.instance, object : XGIOperateCallback {
            override fun onSuccess(data: Any, flag: Int) {
                Log.e("TPush", "注册成功，设备token为：" + data)
                pushToken = data.toString()
                goRegister(data.toString())
            }

            override fun onFail(data: Any, errCode: Int, msg: String) {
                disLoadView()
                Log.e("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg)
                Toast.makeText(this@RegisterAct2, msg, Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Mobile registration sends the area code from mTvCode; email registration sends country_id
     * instead. Both pass inviteCode and platData.
     */
    private fun goRegister(token:String) {
        if (registerStatus == MOBILE_REGISTER) {
            mViewModel.mobileRegister(mEtMobile.text.toString(),
                mTvCode.text.toString(),
                mEtCode.text.toString(),
                mEtPsw.text.toString(),
                inviteCode,
                token,
                platData)
        } else {
            mViewModel.emailRegister(mEtMobile.text.toString(),
                mEtCode.text.toString(),
                mEtPsw.text.toString(),
                inviteCode,
                country_id,
                token,
                platData)
        }
    }

    /**
     * Validates input in a fixed order: account, then area code (mobile only), code, password,
     * then country (email only). After a WeChat attempt, registerStatus is restored from the
     * visible send button: a visible mobile send button gives MOBILE_REGISTER. When email mode has
     * no country_id it opens the country dialog, and the dialog callback calls this method again.
     */
    fun sumbitReady() {
        if (registerStatus == OTHER_LOGIN) {
            registerStatus = if (mTvMobileSend.visibility == View.VISIBLE) MOBILE_REGISTER else EMAIL_REGISTER
        }
        if (registerStatus == MOBILE_REGISTER) {
            if (mEtMobile.text.toString().isEmpty()) {
                Toast.makeText(this, R.string.hint_input_mobile, Toast.LENGTH_SHORT).show()
                return
            }
            if (mTvCode.text.toString().isEmpty()) {
                Toast.makeText(this, R.string.hint_select_area_code, Toast.LENGTH_SHORT).show()
                return
            }

        } else {
            if (mEtMobile.text.toString().isEmpty()) {
                Toast.makeText(this, R.string.hint_input_email, Toast.LENGTH_SHORT).show()
                return
            }

        }

        if (mEtCode.text.toString().isEmpty()) {
            Toast.makeText(this, R.string.hint_input_captcha, Toast.LENGTH_SHORT).show()
            return
        }

        if (mEtPsw.text.toString().isEmpty()) {
            Toast.makeText(this, R.string.hint_input_password_register, Toast.LENGTH_SHORT).show()
            return
        }

        if (registerStatus == EMAIL_REGISTER && country_id.isEmpty()) {
            showPop()
            return
        }

        registerPush()
    }

    /**
     * The cached area code is used only if both it and the flag are non-empty; otherwise the
     * open-country list is fetched.
     */
    override fun initLogic() {
        if (MyApp.mAreaCode.length > 0 && MyApp.mCountryFlag.length > 0) {
            mTvCode.text = MyApp.mAreaCode
        } else {
            mViewModel.getOpenCountry()
        }
        // Reads the install parameters and takes the invite code from the "code" key of their
        // JSON. Data that is not valid JSON only prints a stack trace, and inviteCode stays empty.
        OpenInstall.getInstall(object : AppInstallAdapter() {
            override fun onInstall(appData: AppData) {
                val data = appData.data
                if (!data.isNullOrEmpty()) {
                    try {
                        val obj = JSONObject(data)
                        if (obj.has("code")) {
                            inviteCode = obj.getString("code")
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        })
        setClickSpan()

        //模拟弹出键盘
        Handler(Looper.getMainLooper()).postDelayed({
            RxKeyboardTool.showSoftInput(this, mEtMobile)
        }, 500)

        FBUtils.logLoginSiteViewEvent()
    }


    /**
     * 设置 tv部分文本点击事件，变色、去下划线
     */
    private fun setClickSpan() {
        val mTvString = resources.getString(R.string.login_rule)
        val realString = getString(R.string.login_rule_click)
        val list = mTvString.split(realString)

        val spannable = SpannableStringBuilder(mTvString)
        val singInClick = object : ClickableSpan() {
            override fun onClick(view: View) {
                view.findViewById<HIndicator>(R.id.hIndicator)
                checkSingleClick(view){
                    mViewModel.getUser()
                }
            }

            // Draws the clickable phrase in team_col with no underline.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.color = ContextCompat.getColor(this@RegisterAct2, R.color.team_col)
            }
        }

        spannable.setSpan(singInClick,
            list[0].length,
            list[0].length + realString.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        mTvRule.text = spannable
        // LinkMovementMethod is needed for the ClickableSpan to receive taps; the transparent
        // highlight hides the press color.
        mTvRule.movementMethod = LinkMovementMethod.getInstance()
        mTvRule.highlightColor = ContextCompat.getColor(this, R.color.transparent)
    }

    /**
     * A country result for REQUEST_GET_AREA_CODE updates the area code. A RESULT_REGISTER from any
     * child screen, such as BindAccountAct, is passed up to this screen's caller and this screen
     * finishes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only OpenCountryAct's RESULT_GET_COUNTRY result for request REQUEST_GET_AREA_CODE carries a CountryBean under
        // "country_data".
        if (requestCode == ActResConst.REQUEST_GET_AREA_CODE && resultCode == ActResConst.RESULT_GET_COUNTRY) {
            val mCountrySelectData = data?.getSerializableExtra("country_data") as CountryBean
            mTvCode.text = mCountrySelectData.area_code
        }
        else if (resultCode == ActResConst.RESULT_REGISTER){
            setResult(ActResConst.RESULT_REGISTER)
            finish()
        }
    }
}
