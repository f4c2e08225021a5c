/*
 * Settings screen that fills its rows from the MyInfor passed under BEAN and from app-wide MyApp
 * fields, then sends each row tap to another screen. Results from those screens come back through
 * onActivityResult, which updates both the row text and mMyInfo so the screen stays current
 * without reloading. Changing the language finishes every activity and restarts this one with
 * CHANGE_LANGUAGE set; that flag makes initLogic fetch the current country again and makes back
 * open MainAct. One shared ConfirmDialog serves both cache clearing and logout.
 */
package app.sytadex.shop.ui.activity

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.MyInfor
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.lvb.util.TCUserMgr
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.utils.AppManager
import app.sytadex.shop.utils.DataCleanManager
import app.sytadex.shop.utils.FBUtils
import app.sytadex.shop.utils.Util
import app.sytadex.shop.utils.language.LanguagesManager
import app.sytadex.shop.vm.ToolsViewModel
import app.sytadex.shop.widget.ConfirmDialog
import com.vondear.rxtool.RxAppTool
import com.vondear.rxtool.RxTimeTool
import kotlinx.android.synthetic.main.act_setting.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import android.view.View
import app.sytadex.shop.utils.ActResConst

class SettingAct : BaseAct<ToolsViewModel>() {

    /**
     * Set in initView from the BEAN extra; the cast throws if that extra is missing or of another
     * type. Handlers below change it in place, so a language restart passes on the updated copy.
     */
    lateinit var mMyInfo: MyInfor
    private val mConfirmDialog: ConfirmDialog by lazy { ConfirmDialog(this) }

    companion object {
        const val BEAN = "bean"
        const val CHANGE_LANGUAGE = "change_language"
    }

    override fun getMLayoutRes(): Int? = R.layout.act_setting

    override fun initView(savedInstanceState: Bundle?) {
        setNavTitle(R.string.settings)
        mTvCache.text = DataCleanManager.getTotalCacheSize(this).toString()
        mTvLanguage.text = getString(R.string.language_show)
        mTvAbout.text = "V${RxAppTool.getAppVersionName(this)}"
        mTvParentCode.text = if (MyApp.parent_code.isEmpty()) resources.getString(R.string.none_edit) else MyApp.parent_code
        mMyInfo = intent.getSerializableExtra(BEAN) as MyInfor
        mTvPayPsw.text = resources.getString(if (mMyInfo.has_finance_pwd) R.string.score_alter else R.string.go_settings)
        mTvBlack.text = mMyInfo.black_users

        // Both branches overwrite the text set from MyApp.parent_code above, so mMyInfo decides
        // what is shown; once a code is bound the row is disabled and cannot be edited again.
        if (mMyInfo.parent_invite_code.isEmpty()) {
            mTvParentCode.text = resources.getString(R.string.none_edit)
        } else {//已绑定上级
            mTvParentCode.text = mMyInfo.parent_invite_code
            mRlParentCode.isEnabled = false//不可点击事件
        }
    }

    override fun dataObserver() {
        mViewModel.mCurCountryLiveData.observe(this, Observer { response ->
            response?.data?.run {
                MyApp.mCountryCoin = currency_short
                // Fills the area code only when none is set yet, so an existing choice is kept.
                if (MyApp.mAreaCode.isNullOrEmpty()) {
                    MyApp.mAreaCode = area_code
                }
                // Null fields from the response are stored as empty strings.
                MyApp.mCountryFlag = flag ?: ""
                MyApp.mCountryId = id ?: ""
                MyApp.mCountryCode = code ?: ""
                MyApp.currencyCode = currency_code
                MyApp.new_base_url = base_url ?: ""
            }
        })
        mViewModel.mVersion.observe(this, Observer { response ->
            val curCode = response.data.number
            val myCode = RxAppTool.getAppVersionCode(MyApp.instance)
            // Shows the update badge only when the server number is higher than the installed
            // version code, e.g. 42 against 41 shows it, while 41 against 41 hides it.
            val bVisible = curCode > myCode
            mUpdate.visibility = if (bVisible) View.VISIBLE else View.GONE
        })
    }

    override fun setEventListeners() {
        onClickIvBackEvent { onBackPressed() }
        mRlPayPsw.setOnClickListener {
            it.checkSingleClick {
                if (mMyInfo.has_finance_pwd) {
                    startActivity<SetPayPwdAgainAct>()
                } else {
                    // Request 1060 is matched with RESULT_OK in onActivityResult, which then marks
                    // the pay password as set.
                    startActivityForResult<SendCodeAct>(1060, "set_pay_psw" to "")
                }
            }
        }
        mRlLoginPsw.setOnClickListener {
            it.checkSingleClick {
                // Either the passed-in flag or the app-wide flag counts as having a login
                // password.
                if (mMyInfo.has_login_pwd || MyApp.mHasLoginPwd) {
                    startActivity<ModifyAccountPwdAct>()
                } else {
                    startActivity<SetPwdAct>()
                }
            }
        }
        mRlPhone.setOnClickListener {
            it.checkSingleClick {
                //绑定了手机跳用验证码 验证（修改手机） 否则跳到 绑定手机页面
                if (MyApp.has_mobile) {
                    startActivityForResult<SendCodeAct>(1080, "change_phone" to "")
                } else {
                    startActivity<BindMobileAct>()
                }
            }
        }
        mRlBlack.setOnClickListener {
            it.checkSingleClick {
                startActivity<BlackAct>()
            }
        }
        mRlCache.setOnClickListener {
            it.checkSingleClick {
                // The listener is set again on every tap because logout uses the same dialog;
                // without this, the last action assigned would run instead.
                mConfirmDialog.setOnConfirmListener {
                    DataCleanManager.clearAllCache(this)
                    mTvCache.text = DataCleanManager.getTotalCacheSize(this)
                }
                mConfirmDialog.show()
                mConfirmDialog.setMsg(getString(R.string.hint_is_clear_cache))
            }
        }
        mRlAbout.setOnClickListener {
            it.checkSingleClick {
                startActivity<AboutAct>()
            }
        }
        mTvLogout.setOnClickListener {
            it.checkSingleClick {
                mConfirmDialog.setOnConfirmListener {
                    // logoutEvent reads the account fields in MyApp, so it runs before
                    // Util.clearPre and Util.deleteAccount.
                    logoutEvent()
                    Util.clearPre()
                    Util.deleteAccount()
                    TCUserMgr.getInstance().logout()
                    AppManager.getInstance().finishAllActivity()
                    startActivity<MainAct>()
                }
                mConfirmDialog.show()
                mConfirmDialog.setMsg(getString(R.string.is_logout))
            }
        }
        mRlLanguage.setOnClickListener {
            it.checkSingleClick {
                startActivityForResult<LanguageAct>(ActResConst.REQUEST_GET_LANGUAGE)//跳到语言切换页面
            }
        }

        //修改上级邀请码
        mRlParentCode.setOnClickListener {
            it.checkSingleClick {
                // Repeats the disabled-row check, so the edit screen opens only while no parent
                // code is bound.
                if (mMyInfo.parent_invite_code.isEmpty()) startActivityForResult<ModifyNameAct>(1140, "parent_code" to "")//跳到修改名称页面
            }
        }
    }

    override fun initLogic() {
        if (intent.hasExtra(CHANGE_LANGUAGE)) {
            // Runs only on the instance started after a language change, to reload country,
            // currency and base URL in the new locale.
            mViewModel.getCurCountry(MyApp.mToken, null)
        }
        mViewModel.getVersion()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == ActResConst.REQUEST_GET_LANGUAGE && resultCode == ActResConst.RESULT_GET_LANGUAGE) {//语言切换返回
            val languageTag = data?.getStringExtra("language_tag")
            // The restart happens only when setAppLanguage returns true. Otherwise the current
            // screen stays as it is.
            if (LanguagesManager.setAppLanguage(this, languageTag)) {
                AppManager.getInstance().finishAllActivity()
                startActivity<SettingAct>(CHANGE_LANGUAGE to true, BEAN to mMyInfo)
                overridePendingTransition(R.anim.activity_alpha_in, R.anim.activity_alpha_out)
                finish()
            }
        } else if (requestCode == 1140 && resultCode == 1141) { //修改上级邀请码成功
            // Takes the new value from MyApp.parent_code and copies it into mMyInfo so a later
            // restart keeps it.
            mTvParentCode.text = MyApp.parent_code
            mMyInfo.parent_invite_code = MyApp.parent_code

            mRlParentCode.isEnabled = false//不可点击事件
        } else if (requestCode == ActResConst.REQUEST_LOGIN && resultCode == ActResConst.RESULT_LOGIN) {
            finish()
        } else if (requestCode == 1060 && resultCode == RESULT_OK) {//设置支付密码success
            // Setting the flag makes the next tap on the row open SetPayPwdAgainAct instead of
            // SendCodeAct.
            mMyInfo.has_finance_pwd = true
            mTvPayPsw.text = resources.getString(R.string.score_alter)
        }
    }


    override fun onBackPressed() {
        // A language restart cleared the activity stack, so back opens MainAct at index 4 instead
        // of leaving the app.
        if (intent.hasExtra(CHANGE_LANGUAGE)) {
            startActivity<MainAct>("init_index" to 4)
            overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out)
        }
        finish()
    }


    private fun logoutEvent() {
        //app登出 事件
        val second = (RxTimeTool.getCurTimeMills() - FBUtils.appFirstEnter) / 1000
        // Uses the email when there is one and falls back to the mobile number.
        val logCur = if (MyApp.mEmail.isNullOrEmpty()) MyApp.mMobile else MyApp.mEmail
        // The fourth argument is true for any role other than "normal"; the role itself is also
        // sent, with the current time and this activity's class name.
        FBUtils.logAppEndEvent(
            logCur,
            RxTimeTool.milliseconds2String(RxTimeTool.getCurTimeMills()),
            MyApp.mCountryCode,
            MyApp.mRole != "normal",
            MyApp.mRole,
            second.toString(),
            localClassName
        )
    }

}
