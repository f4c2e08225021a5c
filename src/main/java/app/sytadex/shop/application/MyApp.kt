/*
 * Keeps the app-wide Application instance and the signed-in user's session and country settings,
 * and sets up the libraries the app uses when the process starts. The companion's properties are
 * read and written from anywhere as MyApp.mToken and the like. onCreate must run before instance,
 * fbLogger or proxy are read.
 */
package app.sytadex.shop.application

import android.app.Application
import app.sytadex.shop.utils.PreConst
import app.sytadex.shop.utils.Preference
import app.sytadex.shop.utils.UpdateAppHttpUtil
import com.danikula.videocache.HttpProxyCacheServer
import com.facebook.appevents.AppEventsLogger
import com.hjq.toast.ToastUtils
import com.vondear.rxtool.RxTool
import com.xuexiang.xupdate.XUpdate

/**
 * The application. The session and country fields live in SharedPreferences under the keys of
 * PreConst, so Util.clearPre() logs out by removing those keys.
 */
class MyApp : Application() {

    companion object {
        lateinit var instance: MyApp

        /**
         * Each access reads or writes its PreConst key through Preference, so the value outlives
         * the process; the second argument is what a read gives while the key is absent.
         */
        var mToken: String by Preference(PreConst.TOKEN, "")
        var mMobile: String by Preference(PreConst.MOBILE, "")
        var mEmail: String by Preference(PreConst.EMAIL, "")
        var mAccount: String by Preference(PreConst.ACCOUNT, "")
        var mRole: String by Preference(PreConst.ROLE, "")
        var userId: String by Preference(PreConst.USER_ID, "")
        var mHasPayPwd: Boolean by Preference(PreConst.HAS_PAY_PWD, false)
        var mHasLoginPwd: Boolean by Preference(PreConst.HAS_LOGIN_PWD, false)
        var has_mobile: Boolean by Preference(PreConst.HAS_MOBILE, false)
        var parent_code: String by Preference(PreConst.PARENT_CODE, "")
        var mCountryId: String by Preference(PreConst.COUNTRY_ID, "")
        var mCountryCode: String by Preference(PreConst.COUNTRY_CODE, "")
        var mCountryCoin: String by Preference(PreConst.COUNTRY_COIN, "")
        var currencyCode: String by Preference(PreConst.CURRENCY_CODE, "")
        var mCountryFlag: String by Preference(PreConst.COUNTRY_FLAG, "")
        var mAreaCode: String by Preference(PreConst.AREA_CODE, "")
        var new_base_url: String by Preference(PreConst.NEW_BASE_URL, "")
        /**
         * base_url is the only String here whose default is not empty.
         */
        var base_url: String by Preference(PreConst.BASE_URL, "https://www.shop.example")

        lateinit var fbLogger: AppEventsLogger
        /**
         * Built on first read from instance, so reading proxy before onCreate has assigned
         * instance throws UninitializedPropertyAccessException; later reads reuse that one server.
         */
        val proxy: HttpProxyCacheServer by lazy { HttpProxyCacheServer(instance) }
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned first so that everything started below, and proxy's lazy initializer, can reach
        // the instance.
        instance = this
        Preference.setContext(this)
        RxTool.init(this)
        ToastUtils.init(this)
        fbLogger = AppEventsLogger.newLogger(this)
        // The update HTTP service is set before init, so update checks make their requests through
        // UpdateAppHttpUtil.
        XUpdate.get().setIUpdateHttpService(UpdateAppHttpUtil()).init(this)
    }
}
