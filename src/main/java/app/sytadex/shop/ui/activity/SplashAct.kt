/*
 * Gates app startup on privacy consent, then loads the current country into MyApp's global fields
 * and opens MainAct. On first run, when the "privacy" preference is not yet true, it shows
 * PrivacyPop with this activity as the click handler, and confirm saves the flag and starts the
 * country request. The user-agreement and privacy-policy texts are fetched on first request,
 * cached in userHtml and ruleHtml, and shown in WebAct. A country response carrying data, or any
 * network error or exception, leads to gotoMainAct, which opens MainAct after 500 ms and finishes
 * the splash.
 */
package app.sytadex.shop.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.Observer

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.CountryBean
import app.sytadex.shop.net.BaseResponse
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.utils.Preference
import app.sytadex.shop.vm.ToolsViewModel
import app.sytadex.shop.widget.PrivacyPop

import com.gyf.immersionbar.ImmersionBar

import io.reactivex.Observable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import org.jetbrains.anko.startActivity

class SplashAct : BaseAct<ToolsViewModel>(), PrivacyPop.Builder.DialogRule {
    override fun getMLayoutRes(): Int? = R.layout.act_splash
    override fun createStatusBarConfig(): ImmersionBar? {
        mImmersionBar = ImmersionBar.with(this)
            .fitsSystemWindows(false)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(isStatusBarDarkFont())
        return mImmersionBar
    }
    /**
     * An empty string means the text has not been loaded yet; userAgree and rule check this to
     * choose between fetching and reusing the cached copy.
     */
    var userHtml = ""
    var ruleHtml = ""

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun setEventListeners() {
    }

    override fun dataObserver() {
        mViewModel.mCurCountryLiveData.observe(this, object : Observer<BaseResponse<CountryBean>> {
            override fun onChanged(response: BaseResponse<CountryBean>?) {
                // A null response or null data leaves the splash open; only onNetErr or
                // onNetException would then move on.
                response ?: return
                response.data?.let {
                    MyApp.mCountryCoin = it.currency_short
                    // An area code already held in MyApp is kept; the server value fills it only
                    // when it is null or empty.
                    if (MyApp.mAreaCode.isNullOrEmpty())
                        MyApp.mAreaCode = it.area_code
                    MyApp.mCountryFlag = it.flag ?: ""
                    MyApp.mCountryId = it.id ?: ""
                    MyApp.mCountryCode = it.code ?: ""
                    MyApp.currencyCode = it.currency_code
                    MyApp.new_base_url = it.base_url ?: ""
                    gotoMainAct()
                }
            }
        })
        mViewModel.mUserAgree.observe(this, object : Observer<BaseResponse<String>> {
            override fun onChanged(response: BaseResponse<String>) {
                userHtml = response.data
                shwoWeb(userHtml, resources.getString(R.string.user_agree))
            }
        })
        mViewModel.mRule.observe(this, object : Observer<BaseResponse<String>> {
            override fun onChanged(response: BaseResponse<String>) {
                ruleHtml = response.data
                shwoWeb(ruleHtml, resources.getString(R.string.privacy_policy))
            }
        })
    }

    override fun initLogic() {
        // Until consent is stored as true, the country request waits for confirm.
        if (!Preference.preference.getBoolean("privacy", false)) {
            val builder = PrivacyPop.Builder()
            builder.initLayout(this)
                .setCanceledOnTouchOutside(false)
                .showDialog()
            builder.setDialogClick(this)
            dialog = builder
        } else {
            getCountry()
        }

    }

    var dialog: PrivacyPop.Builder? = null
    override fun userAgree() {
        // The first tap only triggers a fetch; the mUserAgree observer then caches the text and
        // opens WebAct, so later taps reuse the cache.
        if (userHtml == "") {
            mViewModel.getUser()
        } else {
            shwoWeb(userHtml, resources.getString(R.string.user_agree))
        }
    }

    override fun rule() {
        if (ruleHtml == "") {
            mViewModel.getRule()
        } else {
            shwoWeb(ruleHtml, resources.getString(R.string.privacy_policy))
        }
    }

    override fun confirm() {
        // commit writes synchronously, so the flag is stored before the country request starts.
        Preference.preference.edit()
            .putBoolean("privacy", true).commit()
        getCountry()
    }

    @SuppressLint("MissingPermission", "CheckResult")
    private fun getCountry() {
        // Without a token, the country id is sent as null; with a token, the stored
        // MyApp.mCountryId is passed.
        if (MyApp.mToken.isNullOrEmpty())
            mViewModel.getCurCountry(MyApp.mToken, null)
        else
            mViewModel.getCurCountry(
                MyApp.mToken,
                MyApp.mCountryId
            )
    }

    private fun gotoMainAct() {
        // The subscription is stored in disposable, and the callback opens MainAct and finishes
        // the splash 500 ms later.
        disposable = (
            Observable.timer(500, TimeUnit.MILLISECONDS)
                .subscribe(object : Consumer<Long> {
                    override fun accept(t: Long?) {
                        startActivity<MainAct>()
                        finish()
                    }

                })
        )
    }

    /**
     * A failed request still continues to MainAct, leaving the country fields in MyApp unchanged.
     */
    override fun onNetErr(code: Int, msg: String) {
        gotoMainAct()
    }

    override fun onNetException() {
        gotoMainAct()
    }

    /**
     * The text is passed under the "web_url" extra and the title under "web_title".
     */
    fun shwoWeb(html: String, title: String) {
        startActivity<WebAct>(
            "web_title" to title,
            "web_url" to html
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result for request code 1100 repeats the country lookup, whatever resultCode it
        // carries.
        if (requestCode == 1100) {
            getCountry()
        }
    }

}
