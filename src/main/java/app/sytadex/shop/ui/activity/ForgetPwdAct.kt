/*
 * Runs the password-reset screen, where the user verifies a mobile number or an email address with
 * a captcha and then submits a new password. The modifyStatus field chooses the mode:
 * setLoginStatus relabels the shared account field, shows the matching send button and clears the
 * inputs. The captcha observers and the reset button read the same field to choose which countdown
 * to start and which view-model call to make. The area code comes from MyApp when both cached
 * values are set; otherwise it comes from the open-country list fetched by the view model.
 * OpenCountryAct can replace it, and a successful reset shows a toast and closes the screen.
 */
package app.sytadex.shop.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.CountryBean
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ext.loadCircle
import app.sytadex.shop.net.BaseResponse
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.utils.CaptchaCountDown
import app.sytadex.shop.vm.UserViewModel
import kotlinx.android.synthetic.main.act_forget_pwd.*
import org.jetbrains.anko.internals.AnkoInternals
import app.sytadex.shop.utils.ActResConst

class ForgetPwdAct : BaseAct<UserViewModel>() {

    /**
     * Holds MOBILE_MODIFY or EMAIL_MODIFY and starts in mobile mode; it is public and mutable, and
     * the send-code and reset handlers all branch on it.
     */
    var modifyStatus = MOBILE_MODIFY
    /**
     * Each send button has its own countdown; both are created in initView, so the other members
     * reach them only through ?.
     */
    private var mCaptchaMobileCountDown: CaptchaCountDown? = null
    private var mCaptchaEmailCountDown: CaptchaCountDown? = null
    private var mCountryBean: CountryBean? = null

    companion object {
        const val MOBILE_MODIFY: Int = 0
        const val EMAIL_MODIFY: Int = 1
    }

    override fun getMLayoutRes(): Int? = R.layout.act_forget_pwd

    override fun initView(savedInstanceState: Bundle?) {
        setNavTitle(R.string.forget_pwd)
        mIvEyes.isSelected = true
        //倒计时间隔使用默认值
        mCaptchaMobileCountDown = CaptchaCountDown(60000, view = mTvMobileSend, strRes = R.string.send_code)
        mCaptchaEmailCountDown = CaptchaCountDown(60000, view = mTvEmailSend, strRes = R.string.send_code)
        // Applies the starting mode, which also clears the account, code and password fields.
        setLoginStatus(modifyStatus)
    }

    @SuppressLint("SetTextI18n")
    fun setLoginStatus(status: Int) {
        if (status == MOBILE_MODIFY) {
            mTvAccount.text = getText(R.string.mobile_number)
            mTvSubAccount.text = getString(R.string.email) + " >"
            mLlAreaCode.visibility = View.VISIBLE
            mTvMobileSend.visibility = View.VISIBLE
            mTvEmailSend.visibility = View.GONE
            // Limits input to digits in mobile mode; email mode switches to plain text because the
            // same mEtMobile field holds both kinds of account.
            mEtMobile.inputType = InputType.TYPE_CLASS_NUMBER
            mEtMobile.hint = getString(R.string.hint_input_mobile)
        } else {
            mTvAccount.text = getText(R.string.email)
            mTvSubAccount.text = getString(R.string.mobile_number) + " >"
            mLlAreaCode.visibility = View.GONE
            mTvMobileSend.visibility = View.GONE
            mTvEmailSend.visibility = View.VISIBLE
            mEtMobile.inputType = InputType.TYPE_CLASS_TEXT
            mEtMobile.hint = getString(R.string.hint_input_email)
        }
        // Clearing on every switch stops a typed mobile number from being sent as an email, or the
        // reverse.
        mEtMobile.text.clear()
        mEtSmsCode.text.clear()
        mEtPassword.text.clear()
    }

    override fun dataObserver() {
        //验证码数据监听
        mViewModel.mForgetCaptchaLiveData.observe(this, Observer {
            // The response does not say which mode sent it, so the countdown is chosen from the
            // current modifyStatus; if the user switches modes before the response arrives, the
            // other button's countdown starts.
            if (modifyStatus == MOBILE_MODIFY) {
                mCaptchaMobileCountDown?.start()
            } else {
                mCaptchaEmailCountDown?.start()
            }
        })
        //开放国家数据监听
        mViewModel.mOpenCountryLiveData.observe(this, Observer {
            // Picks the country whose id equals MyApp.mCountryId and falls back to the first
            // entry. For ids [3, 7], mCountryId 7 picks 7 and mCountryId 9 picks 3. An empty list
            // leaves mCountryBean null and the area code text null.
            it?.data?.let { list ->
                list.find {
                    it.id == MyApp.mCountryId
                }?.let {
                    mCountryBean = it
                } ?: run {
                    mCountryBean = list.firstOrNull()
                }

                mTvAreaCode.text = mCountryBean?.area_code
                mCountryBean?.flag?.let {
                    // The flag is already non-null here, so this check only skips empty strings
                    // before loading the round image.
                    if (!it.isNullOrEmpty()) {
                        mIvCountry.loadCircle(mCountryBean?.flag)
                    }
                }
            }
        })

        // Every emission is treated as success: the toast is shown and the screen closes.
        mViewModel.mResetLoginPwdLiveData.observe(this, Observer {
            Toast.makeText(this, R.string.hint_reset_login_pwd_success, Toast.LENGTH_SHORT).show()
            finish()
        })
    }

    override fun setEventListeners() {
        //返回
        onClickIvBackEvent {
            finish()
        }
        //切换
        mTvSubAccount.setOnClickListener {
            it.checkSingleClick {
                modifyStatus = if (modifyStatus == MOBILE_MODIFY) {
                    EMAIL_MODIFY
                } else {
                    MOBILE_MODIFY
                }
                setLoginStatus(modifyStatus)
            }
        }

        mIvEyes.setOnClickListener {
            // Selected means masked. Because initView sets it to true, the first tap reveals the
            // password.
            mIvEyes.isSelected = mIvEyes.isSelected.not()
            if (mIvEyes.isSelected) {
                mEtPassword.transformationMethod = PasswordTransformationMethod.getInstance()
            } else {
                mEtPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
            }
            // Swapping the transformation method moves the cursor, so this puts it back at the end
            // of the text.
            mEtPassword.setSelection(mEtPassword.text.length)
        }

        // This second observer, on the general captcha LiveData, uses the same mode-based choice
        // of countdown as the observer in dataObserver.
        mViewModel.mCaptchaLiveData.observe(this, Observer {
            if (modifyStatus == MOBILE_MODIFY) {
                mCaptchaMobileCountDown?.start()
            } else {
                mCaptchaEmailCountDown?.start()
            }
        })

        //选择区号
        mLlAreaCode.setOnClickListener {
            it.checkSingleClick {
                // Opens OpenCountryAct for a result under REQUEST_GET_AREA_CODE, passing show_type
                // 1 and a title; the chosen country comes back through onActivityResult.
                AnkoInternals.internalStartActivityForResult(
                    this@ForgetPwdAct,
                    OpenCountryAct::class.java,
                    ActResConst.REQUEST_GET_AREA_CODE,
                    arrayOf(
                        Pair("show_type", 1),
                        Pair("title", getString(R.string.select_area_code))
                    )
                )
            }
        }

        //发送验证码
        mTvMobileSend.setOnClickListener {
            it.checkSingleClick {
                val mobile = mEtMobile.text.toString()
                val areaCode = mTvAreaCode.text.toString()
                // The mobile number is checked before the area code; the area code can be empty
                // when the open-country list came back empty.
                if (mobile.isEmpty()) {
                    Toast.makeText(this, R.string.hint_input_mobile, Toast.LENGTH_SHORT).show()
                } else if (areaCode.isEmpty()) {
                    Toast.makeText(this, R.string.hint_select_area_code, Toast.LENGTH_SHORT).show()
                } else {
                    val map = hashMapOf<String, String>()
                    map["mobile"] = mobile
                    map["area_code"] = areaCode
                    // send_by names the channel; the email branch sends only the email and
                    // send_by, with no area code.
                    map["send_by"] = "mobile"
                    mViewModel.getForgetPwdCaptcha(map)
                }
            }
        }

        //邮箱发送验证码
        mTvEmailSend.setOnClickListener {
            it.checkSingleClick {
                val email = mEtMobile.text.toString()
                if (email.isEmpty()) {
                    Toast.makeText(this, R.string.hint_input_email, Toast.LENGTH_SHORT).show()
                } else {
                    val map = hashMapOf<String, String>()
                    map["email"] = email
                    map["send_by"] = "email"
                    mViewModel.getForgetPwdCaptcha(map)
                }
            }
        }

        //重置密码
        mTvRegister.setOnClickListener {
            it.checkSingleClick {
                // No input is checked here before the request. The mode chooses between the
                // area-code mobile reset and the email reset, and both pass the shared account
                // field.
                if (modifyStatus == MOBILE_MODIFY) {
                    mViewModel.resetLoginPwd(
                        mEtMobile.text.toString(),
                        mTvAreaCode.text.toString(),
                        mEtSmsCode.text.toString(),
                        mEtPassword.text.toString()
                    )
                } else {
                    mViewModel.resetLoginPwdForEmail(
                        mEtMobile.text.toString(),
                        mEtSmsCode.text.toString(),
                        mEtPassword.text.toString()
                    )
                }
            }
        }
    }

    override fun initLogic() {
        // The network fetch is skipped only when both the cached area code and the flag are
        // non-empty; otherwise the open-country observer fills them in.
        if (MyApp.mAreaCode.isNotEmpty() && MyApp.mCountryFlag.isNotEmpty()) {
            mTvAreaCode.text = MyApp.mAreaCode
            mIvCountry.loadCircle(MyApp.mCountryFlag)
        } else {
            //获取开放的国家
            mViewModel.getOpenCountry()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //选择国家
        if (requestCode == ActResConst.REQUEST_GET_AREA_CODE && resultCode == ActResConst.RESULT_GET_COUNTRY) {
            mCountryBean = (data?.getSerializableExtra("country_data")) as CountryBean
            mTvAreaCode.text = mCountryBean?.area_code
            mIvCountry.loadCircle(mCountryBean?.flag)
        }
    }

    override fun onDestroy() {
        // Both countdowns are finished and then cancelled before super.onDestroy, while their
        // views still belong to this activity.
        mCaptchaMobileCountDown?.onFinish()
        mCaptchaMobileCountDown?.cancel()
        mCaptchaEmailCountDown?.onFinish()
        mCaptchaEmailCountDown?.cancel()
        super.onDestroy()
    }
}
