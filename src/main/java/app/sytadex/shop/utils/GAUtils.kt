/*
 * Sends the app's analytics events to Firebase Analytics through static helpers in a companion
 * object, so callers need no instance. Each helper logs one event, either a standard Firebase
 * event or a custom-named one, and attaches its parameters as strings. Many helpers identify the
 * user from the shared MyApp fields, using the mobile number and falling back to the email when
 * the mobile is null or empty. Several also add the current time, formatted by RxTimeTool. The
 * helpers keep no state between calls and can be called in any order, but they read MyApp and
 * FBUtils at the moment of the call.
 */
package app.sytadex.shop.utils

import app.sytadex.shop.application.MyApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import com.vondear.rxtool.RxTimeTool

class GAUtils {

    companion object {
        /**
         * Eight event names in order, so index 0 is "buy_backpack1" and index 7 is
         * "buy_backpack8". Because the list is both a var and mutable, any caller can change it or
         * replace it at runtime, which would shift the name found at an index.
         */
        var gaBuyEvent = mutableListOf("buy_backpack1", "buy_backpack2", "buy_backpack3", "buy_backpack4",
                "buy_backpack5", "buy_backpack6","buy_backpack7","buy_backpack8")

        /**
         * Follows the same index scheme as gaBuyEvent, so index 0 is "pay_backpack1". Matching
         * indexes in the two lists refer to the same numbered backpack.
         */
        var gaPayEvent = mutableListOf("pay_backpack1", "pay_backpack2", "pay_backpack3", "pay_backpack4",
                "pay_backpack5", "pay_backpack6","pay_backpack7","pay_backpack8")

        /**
         * Logs the caller's event name exactly as given, with no parameters.
         */
        fun setAdEvent(event:String) {
            Firebase.analytics.logEvent(event, null)
        }

        /**
         * Uses the fixed name "ecommerce_purchase" and takes no arguments. Every parameter is sent
         * as an empty string, so each call produces the same payload.
         */
        fun purchase() {
            Firebase.analytics.logEvent("ecommerce_purchase") {
                param(FirebaseAnalytics.Param.COUPON, "")
                param(FirebaseAnalytics.Param.CURRENCY, "")
                param(FirebaseAnalytics.Param.SHIPPING,"")
                param(FirebaseAnalytics.Param.TAX, "")
                param(FirebaseAnalytics.Param.TRANSACTION_ID, "")
                param(FirebaseAnalytics.Param.VALUE, "")
            }
        }

        fun addPayment() {
            Firebase.analytics.logEvent(FirebaseAnalytics.Event.ADD_PAYMENT_INFO, null)
        }

        /**
         * Only the currency, item id and price come from the caller; the other standard item keys
         * are filled with empty strings.
         */
        fun addToCart(id:String,currency:String,price:Double) {
            Firebase.analytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART) {
                param(FirebaseAnalytics.Param.CURRENCY, currency)
                param(FirebaseAnalytics.Param.ITEM_CATEGORY, "")
                param(FirebaseAnalytics.Param.ITEM_ID, id)
                param(FirebaseAnalytics.Param.ITEM_LOCATION_ID, "")
                param(FirebaseAnalytics.Param.ITEM_NAME, "")
                // The price goes out as text built from the Double, so 19.9 becomes "19.9" and
                // 20.0 becomes "20.0".
                param(FirebaseAnalytics.Param.PRICE, "${price}")
                param(FirebaseAnalytics.Param.QUANTITY, "")
                param(FirebaseAnalytics.Param.VALUE, "")
            }
        }

        /**
         * The value is passed through as a string and is not converted to a number.
         */
        fun beingCheck(value:String,currency:String) {
            Firebase.analytics.logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT) {
                param(FirebaseAnalytics.Param.COUPON, "")
                param(FirebaseAnalytics.Param.CURRENCY, currency)
                param(FirebaseAnalytics.Param.VALUE, value)
            }
        }

        fun purchase_refund() {
            Firebase.analytics.logEvent(FirebaseAnalytics.Event.PURCHASE_REFUND) {
                param(FirebaseAnalytics.Param.CURRENCY, "")
                param(FirebaseAnalytics.Param.QUANTITY, "")
                param(FirebaseAnalytics.Param.TRANSACTION_ID, "")
                param(FirebaseAnalytics.Param.VALUE, "")
            }
        }

        fun addToWish() {
            Firebase.analytics.logEvent(FirebaseAnalytics.Event.ADD_TO_WISHLIST) {
                param(FirebaseAnalytics.Param.CURRENCY, "")
                param(FirebaseAnalytics.Param.ITEM_CATEGORY, "")
                param(FirebaseAnalytics.Param.ITEM_ID, "")
                param(FirebaseAnalytics.Param.ITEM_LOCATION_ID, "")
                param(FirebaseAnalytics.Param.ITEM_NAME, "")
                param(FirebaseAnalytics.Param.PRICE, "")
                param(FirebaseAnalytics.Param.QUANTITY, "")
                param(FirebaseAnalytics.Param.VALUE, "")
            }
        }

        /**
         * Unlike singUp, this takes the account id from the caller instead of reading it from
         * MyApp.
         */
        fun login(id:String) {
            Firebase.analytics.logEvent(FirebaseAnalytics.Event.LOGIN) {
                param("用户账号", id)
            }
        }

        fun singUp() {
            Firebase.analytics.logEvent(FirebaseAnalytics.Event.SIGN_UP) {
                param("用户账号",if (MyApp.mMobile.isNullOrEmpty()) MyApp.mEmail else MyApp.mMobile)
            }
        }

        fun share() {
            Firebase.analytics.logEvent(FirebaseAnalytics.Event.SHARE) {
                param(FirebaseAnalytics.Param.CONTENT_TYPE, "share_a")
                param(FirebaseAnalytics.Param.ITEM_ID,"")
            }
        }

        fun search(search:String) {
            Firebase.analytics.logEvent(FirebaseAnalytics.Event.SEARCH) {
                param(FirebaseAnalytics.Param.SEARCH_TERM, search)
            }
        }

        /**
         * Logs "pageview", the same name logPageviewEvent uses, but with vip_level, title and a
         * self-generated time instead of stay_time. Both helpers therefore feed one event name
         * with different parameter sets.
         */
        fun pageViewTime(isLogin:Int,isVip:Int,vipLv:String,screenName:String,user_id:String,country:String,title:String) {
            Firebase.analytics.logEvent("pageview") {
                param("is_login", "$isLogin")
                param("is_vip", "$isVip")
                param("vip_level", vipLv)
                param("screen_name", screenName)
                param("distinct_id", user_id)
                // Reads the clock when the event is built, so the time reflects the moment of this
                // call, not when the page opened.
                val time: String = RxTimeTool.milliseconds2String(
                    RxTimeTool.getCurTimeMills())
                param("time", time)
                param("country", country)
                param("title", title)
            }
        }


        fun logBanner_clickEvent(index: Int) {//广告页
            Firebase.analytics.logEvent("banner_click") {
                // Uses the same mobile-then-email fallback as the other helpers, but sends it
                // under the key "mobile" even when the value is an email.
                param("mobile", if (MyApp.mMobile.isNullOrEmpty()) MyApp.mEmail else MyApp.mMobile)
                val time: String = RxTimeTool.milliseconds2String(
                        RxTimeTool.getCurTimeMills())
                param("time", time)
                param("index", "$index")
            }
        }

        fun logSales_clickEvent(index: Int) {//销售排名点击分析
            Firebase.analytics.logEvent("sales_click") {
                // The index is sent as text, so 0 becomes "0".
                param("index", "$index")
                param("mobile", if (MyApp.mMobile.isNullOrEmpty()) MyApp.mEmail else MyApp.mMobile)
                val time: String = RxTimeTool.milliseconds2String(
                        RxTimeTool.getCurTimeMills())
                param("time", time)
            }
        }

        /**
         * The collection, share and add-to-cart loggers below send the same five parameters; only
         * the event name differs.
         */
        fun logProduct_clickEvent(id: String, money: String) {//产品点击分析
            Firebase.analytics.logEvent("product_click") {
                param("产品Id", id)
                param("money", money)
                param("货币单位", MyApp.currencyCode)
                param("账号", if (MyApp.mMobile.isNullOrEmpty()) MyApp.mEmail else MyApp.mMobile)
                val time: String = RxTimeTool.milliseconds2String(
                        RxTimeTool.getCurTimeMills())
                param("time", time)
            }
        }

        fun logProduct_collectionEvent(id: String, money: String) {//产品收藏分析
            Firebase.analytics.logEvent("product_collection") {
                param("产品Id", id)
                param("money", money)
                param("货币单位", MyApp.currencyCode)
                param("账号", if (MyApp.mMobile.isNullOrEmpty()) MyApp.mEmail else MyApp.mMobile)
                val time: String = RxTimeTool.milliseconds2String(
                        RxTimeTool.getCurTimeMills())
                param("time", time)
            }
        }

        fun logProduct_shareEvent(id: String, money: String) {//产品分享分析
            Firebase.analytics.logEvent("product_share") {
                param("产品Id", id)
                param("money", money)
                param("货币单位", MyApp.currencyCode)
                param("账号", if (MyApp.mMobile.isNullOrEmpty()) MyApp.mEmail else MyApp.mMobile)
                val time: String = RxTimeTool.milliseconds2String(
                        RxTimeTool.getCurTimeMills())
                param("time", time)
            }
        }

        fun logAddToCardEvent(id: String, money: String) {//加入购物车分析
            Firebase.analytics.logEvent("addToCard") {
                param("产品Id", id)
                param("money", money)
                param("货币单位", MyApp.currencyCode)
                param("账号", if (MyApp.mMobile.isNullOrEmpty()) MyApp.mEmail else MyApp.mMobile)
                val time: String = RxTimeTool.milliseconds2String(
                        RxTimeTool.getCurTimeMills())
                param("time", time)
            }
        }

        /**
         * The Int id is turned into text, for example 42 becomes "42", so it matches the String
         * product ids sent by the click and cart events.
         */
        fun logPaySuccessFulEvent(id: Int, money: String) {//支付成功
            Firebase.analytics.logEvent("paySuccessFul") {
                param("产品Id", "$id")
                param("money", money)
                param("货币单位", MyApp.currencyCode)
                param("账号", if (MyApp.mMobile.isNullOrEmpty()) MyApp.mEmail else MyApp.mMobile)
                val time: String = RxTimeTool.milliseconds2String(
                        RxTimeTool.getCurTimeMills())
                param("time", time)
            }
        }

        /**
         * Keeps only the text after the last dot, e.g. "app.sytadex.shop.ui.MainActivity" gives
         * "MainActivity". A name without dots comes back whole, one ending in a dot gives "", and
         * an empty input returns "" without splitting.
         */
        fun getActName(screen_name: String): String {//获取当前的activity的名字
            if (screen_name.isNotEmpty()) {
                val split = screen_name.split(".")
                // split always returns at least one element, so size - 1 is a valid index whenever
                // the input is non-empty.
                return split[split.size - 1]
            }
            return ""
        }

        /**
         * The stay time and the timestamp both come from the caller; nothing here reads the clock.
         */
        fun logPageviewEvent(
            isLogin: Int,
            isVip: Int,
            stay_time: String,
            screen_name: String,
            time: String
        ) { //页面停留时长
            Firebase.analytics.logEvent("pageview") {
                param("is_login", "$isLogin")
                param("is_vip", "$isVip")
                param("stay_time", stay_time)
                // A fully qualified class name is reduced to its simple name before logging, so
                // "a.b.MainActivity" is sent as "MainActivity".
                param("screen_name", getActName(screen_name))
                param("distinct_id", FBUtils.getId())
                param("time", time)
                // The country code is sent only when FBUtils.isLogin() returns exactly 1; any
                // other value sends "".
                param("country", if (FBUtils.isLogin() == 1) MyApp.mCountryCode else "")
            }
        }

        /**
         * 类目点击
         * 类目 ID
         * 类目名称
         * 账号
         */
        fun categoryClick(id: String, name: String) {
            // Unlike the product events, this one carries no time parameter.
            Firebase.analytics.logEvent("category_click") {
                param("类目ID", id)
                param("类目名称", name)
                param("账号", if (MyApp.mMobile.isNullOrEmpty()) MyApp.mEmail else MyApp.mMobile)
            }
        }

        /**
         * 页面浏览事件
         * 产品ID
         * 价格
         * 货币单位
         * 时间
         * 账号
         */
        fun pageViewProduct(id: String, money: String) {
            // This event also carries the account, but its timestamp is stored under a different
            // key than the "time" used by the other helpers.
            Firebase.analytics.logEvent("page_view_product") {
                param("产品ID", id)
                param("money", money)
                param("货币单位", MyApp.currencyCode)
                val time: String = RxTimeTool.milliseconds2String(
                        RxTimeTool.getCurTimeMills())
                param("时间", time)
                param("账号", if (MyApp.mMobile.isNullOrEmpty()) MyApp.mEmail else MyApp.mMobile)
            }
        }


        /**
         * 直播的回放点击次数
         * 主播名称
         * 视频id
         * 账号
         */
        fun getPlayBackClick(name: String, videoid: String) {
            // Records the host name and video id exactly as given, along with the account from the
            // mobile-then-email fallback.
            Firebase.analytics.logEvent("playback_click") {
                param("主播名称", name)
                param("视频Id", videoid)
                param("用户账号", if (MyApp.mMobile.isNullOrEmpty()) MyApp.mEmail else MyApp.mMobile)
            }
        }

        /**
         * 回放停留时长
         * 停留时长
         * 界面名称
         * 主播名称
         * 视频id
         * 账号
         */
        fun getPlayBackStary(time: Long, pageName: String, name: String, videoid: String) {
            Firebase.analytics.logEvent("playback_stay") {
                // The Long is sent as text, so 15000 becomes "15000". The unit is whatever the
                // caller measured.
                param("停留时长", time.toString())
                param("主播名称", name)
                param("视频Id", videoid)
                param("界面名称", pageName)
                param("用户账号", if (MyApp.mMobile.isNullOrEmpty()) MyApp.mEmail else MyApp.mMobile)
            }
        }

        /**
         * 玩圈页面点击
         * 发布人员
         * 视频ID
         * 账号
         */
        fun getCircleItemClick(nickname: String, videoId: String) {
            // Uses the same parameter layout as playback_click, with the publisher's nickname in
            // place of the host name.
            Firebase.analytics.logEvent("circle_item_click") {
                param("发布人员", nickname)
                param("视频Id", videoId)
                param("用户账号", if (MyApp.mMobile.isNullOrEmpty()) MyApp.mEmail else MyApp.mMobile)
            }
        }

        /**
         *主播橱窗——商品点击
         * 商品名称
         * 商品Id
         * 用户账号
         */
        fun getClickHostProduct(productName: String, productId: String) {
            // The product name and id go out under their own keys and are sent as given.
            Firebase.analytics.logEvent("vip_product_click") {
                param("商品名称", productName)
                param("商品Id", productId)
                param("用户账号", if (MyApp.mMobile.isNullOrEmpty()) MyApp.mEmail else MyApp.mMobile)
            }
        }

        /**
         *个人中心
         * 国家
         * 用户账号
         */
        fun personalCenter() {
            Firebase.analytics.logEvent("personal_center") {
                // The country code is sent on every call, whereas logPageviewEvent sends it only
                // for logged-in users.
                param("国家", MyApp.mCountryCode)
                param("用户账号", if (MyApp.mMobile.isNullOrEmpty()) MyApp.mEmail else MyApp.mMobile)
            }
        }
    }


}
