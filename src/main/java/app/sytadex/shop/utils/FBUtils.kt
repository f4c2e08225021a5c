/*
 * Records user actions for analytics: each event method fills an Android Bundle with named
 * parameters and passes it, with a fixed event name, to MyApp.fbLogger. Parameters come from the
 * caller, from shared session fields on MyApp (mToken, mRole, mEmail, mMobile, mCountryCode,
 * currencyCode), or from helpers here such as isLogin, isVip, getId and getActName. The product,
 * banner, sales, cart and payment click events call the matching GAUtils method before building
 * their own bundle, so one call reports to both loggers. No call order is required, but the MyApp
 * fields are read when each event fires, so an event sent before login carries empty or logged-out
 * values.
 */
package app.sytadex.shop.utils

import android.os.Bundle

import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.GoodsDetailBean

import com.vondear.rxtool.RxTimeTool

import java.math.BigDecimal
import java.util.Currency

/**
 * A singleton, so appFirstEnter and shareMode are shared by every caller and last for the whole
 * process.
 */
object FBUtils {

    //进入app时间
    var appFirstEnter = 0L

    /**
     * The search text is logged unchanged under "fb_search_string". An empty string is still sent
     * as an event.
     */
    fun search(search: String) {
        val params = Bundle()
        params.putString("fb_search_string", search)
        MyApp.fbLogger.logEvent(
                "fb_mobile_search",
                params
        )

    }


    /**
     * Sends a purchase amount in the given currency, with content type and id as extra parameters.
     */
    fun purchase(contentType: String, contentId: String, currency: String, price: String) {
        if (price.isNotEmpty()) {
            val param = Bundle()
            param.putString("fb_content_type", contentType)
            param.putString("fb_content_id", contentId)
            param.putString("fb_currency", currency)
            MyApp.fbLogger.logPurchase(BigDecimal.valueOf(price.toDouble()), Currency.getInstance(currency), param)
        }
    }

    /**
     * Prefers the email and falls back to the mobile when the email is null or empty. For example,
     * mEmail "" and mMobile "x" gives "x". The banner and product events below check the two in
     * the opposite order.
     */
    fun getId(): String = MyApp.mEmail.takeUnless { it.isNullOrEmpty() } ?: MyApp.mMobile

    /**
     * 用戶注冊成功
     */
    fun signUp(user_id: String, time: String, country: String) {
        // Uses only the values the caller passes and reads nothing from MyApp.
        val bundle = Bundle()
        bundle.putString("distinct_id", user_id)//唯一 ID 使用手机号则为：86-XXXXXXXX，使用邮箱则为：email-XXXXXX
        bundle.putString("time", time)//	注册时间
        bundle.putString("country", country)//注册国家/地区
        MyApp.fbLogger.logEvent("sign_up", bundle)
    }

    /***
     * 用户點擊生錢中心中的分享賺USD
     */
    fun shaerMain(user_id: String, datetime: String) {
        // This method, shareClick and anchorEvent send the same two keys and differ only in the
        // event name.
        val bundle = Bundle()
        bundle.putString("user_id", user_id)
        bundle.putString("datetime", datetime)
        MyApp.fbLogger.logEvent("dollar_make_share", bundle)
    }

    /**
     * 用戶點擊分享隻作出作用
     */
    fun shareClick(user_id: String, datetime: String) {
        // Same parameters as shaerMain, logged as "dollar_make_click".
        val bundle = Bundle()
        bundle.putString("user_id", user_id)
        bundle.putString("datetime", datetime)
        MyApp.fbLogger.logEvent("dollar_make_click", bundle)
    }

    /**
     * 成為主播事件
     */
    fun anchorEvent(user_id: String, datetime: String) {
        // Same parameters again, logged as "dollarmake_become_anchor".
        val bundle = Bundle()
        bundle.putString("user_id", user_id)
        bundle.putString("datetime", datetime)
        MyApp.fbLogger.logEvent("dollarmake_become_anchor", bundle)
    }


    /**
     * Returns an Int flag, not a Boolean, because events store it with putInt. Any non-empty token
     * counts as logged in.
     */
    fun isLogin(): Int = if (MyApp.mToken.isNullOrEmpty())
        0
    else
        1

    /**
     * A logged-out user is never VIP, whatever the role. When logged in, only a role exactly equal
     * to "normal" gives 0, and any other value gives 1.
     */
    fun isVip(): Int {
        if (MyApp.mToken.isNullOrEmpty()) return 0
        return if (MyApp.mRole == "normal") 0 else 1
    }

    fun getShare(index: Int): String {
        // Only indices 0 to 4 map to a name. Any other index, including negatives, yields an
        // empty string, so this never reads past the array.
        return if (0 <= index && 4 >= index)
            shareMode[index]
        else
            ""

    }

    /**
     * getShare uses the fixed bound 4, so this reassignable array must keep at least five entries,
     * or getShare throws for indices it accepts.
     */
    var shareMode: Array<String> = arrayOf("Facebook.NAME", "WhatsApp.NAME", " Wechat.NAME", "WechatMoments.NAME", "Instagram.NAME")

    /**
     * 页查看事件
     */
    fun getActName(screen_name: String): String {
        // Returns the part after the last dot, for example "app.sytadex.shop.MainActivity" gives
        // "MainActivity". A name without dots comes back whole, and a name ending in a dot gives
        // "".
        if (screen_name.isNotEmpty()) {
            val data = screen_name.split(".")
            return data[data.size - 1]
        } else return ""

    }

    /**
     * Reports a page view with login and VIP flags as Ints, the short screen name, the account id,
     * and the country if logged in.
     */
    fun logPageviewEvent(
            stay_time: String,//停留时间
            screen_name: String,//页面名称
            time: String//访问时间
    ) {
        val bundle = Bundle()
        bundle.putInt("is_login", isLogin())
        bundle.putInt("is_vip", isVip().toString().toInt())
        bundle.putString("stay_time", stay_time)
        // Reduced by getActName, so callers can pass a fully qualified class name.
        bundle.putString("screen_name", getActName(screen_name))
        bundle.putString("distinct_id", getId())///ID 使用手机号则为：86-XXXXXXXX，使用邮箱则为：email-XXXXXX
        bundle.putString("time", time)
        // A logged-out user gets an empty country even when mCountryCode is set.
        bundle.putString("country", if (isLogin() == 1) MyApp.mCountryCode else "")//访问国家/地区
        MyApp.fbLogger.logEvent("pageview", bundle)
    }

    /**
     * 用戶去到後台事件
     */
    fun logAppEndEvent(
            distinct_id: String,//唯一 ID 使用手机号则为：86-XXXXXXXX，使用邮箱则为：email-XXXXXX
            time: String,//访问时间
            country: String,//访问国家/地区
            is_vip: Boolean,//是否 VIP 用户
            vip_level: String,//会员等级（无则返回 none）
            event_duration: String,
            screen_name: String //查看页面的名称
    ) {
        // Every value comes from the caller. Note that is_vip is a Boolean here, while pageview
        // and other events store it as an Int under the same key.
        val bundle = Bundle()
        bundle.putString("distinct_id", distinct_id)
        bundle.putString("time", time)
        bundle.putString("country", country)
        bundle.putBoolean("is_vip", is_vip)
        bundle.putString("vip_level", vip_level)
        bundle.putString("event_duration", event_duration)
        bundle.putString("screen_name", screen_name)
        MyApp.fbLogger.logEvent("AppEnd", bundle)
    }

    /**
     * 登录页面访问事件
     * 注意：虽然访问登录页面这一动作只有一个，但我们要统计多少有效数量。因此我们应该在每次进入登录页面的时候上报一次“登录页面访问”事件
     */
    fun logLoginSiteViewEvent() {
        val bundle = Bundle()
        // The time is the current clock in milliseconds, formatted by RxTimeTool, so callers do
        // not pass it.
        bundle.putString("time", RxTimeTool.milliseconds2String(RxTimeTool.getCurTimeMills()))//访问时间
        MyApp.fbLogger.logEvent("LoginSiteView", bundle)
    }


    /**
     * 在登录页面获取验证码
     */
    fun logLoginSiteGetCodeEvent(
            is_success: Boolean = true,//是否成功
            fail_reason: String = ""//失败原因（无则返回 none）
    ) {
        // With the defaults, the event reports a success with an empty fail_reason.
        val bundle = Bundle()
        bundle.putBoolean("is_success", is_success)
        bundle.putString("fail_reason", fail_reason)
        MyApp.fbLogger.logEvent("LoginSiteGetCode", bundle)
    }

    /**
     * 获取验证码返回事件
     */
    fun logGetCodeResultEvent(
            account: String,//账号名称
            is_success: Boolean = true,//是否成功
            fail_reason: String = ""//失败原因（无则返回 none）
    ) {
        // Like the login-page code event, plus the account name. The same defaults apply.
        val bundle = Bundle()
        bundle.putString("account", account)
        bundle.putBoolean("is_success", is_success)
        bundle.putString("fail_reason", fail_reason)
        MyApp.fbLogger.logEvent("GetCodeResult", bundle)
    }

    /**
     * 在登录页面点击登录按钮
     */
    fun logLoginButtonClickEvent(
            account: String = "",//账号名称
            is_quick_login: Boolean = true//是否快捷登录
    ) {
        // The defaults report a quick login with an empty account.
        val bundle = Bundle()
        bundle.putString("account", account)
        bundle.putBoolean("is_quick_login", is_quick_login)
        MyApp.fbLogger.logEvent("LoginButtonClick", bundle)
    }

    /**
     * 登录结果事件
     */
    fun logLoginResultEvent(
            account: String,//账号名称
            is_success: Boolean = true,//是否成功
            fail_reason: String = ""
    ) {
        // Login outcome per account. The failure reason defaults to empty on success.
        val bundle = Bundle()
        bundle.putString("account", account)
        bundle.putBoolean("is_success", is_success)
        bundle.putString("fail_reason", fail_reason)
        MyApp.fbLogger.logEvent("LoginResult", bundle)
    }


    /**
     * 查看商品详情事件
     */
    fun logCommodityDetailEvent(
            commodity_id: String,//商品 ID
            commodity_name: String,//商品名称
            original_price: String,//原价
            present_price: String,//现价
            monetary_unit: String//货币单位
    ) {
        // The GAUtils page view is sent first, with original_price as its price. It is sent even
        // if the discount below cannot be computed.
        GAUtils.pageViewProduct(commodity_id, original_price)
        val bundle = Bundle()
        bundle.putInt("is_login", isLogin())
        bundle.putInt("is_vip", isVip())
        bundle.putString("commodity_id", commodity_id)
        bundle.putString("commodity_name", commodity_name)
        bundle.putString("original_price", original_price)
        bundle.putString("present_price", present_price)
        // The discount is original minus present price. For example, "100" and "80" give 20.0,
        // stored as "20.0". If either price fails to parse, discount_price is left out and the
        // event is still logged.
        try {
            var discount_price = original_price.toDouble() - present_price.toDouble()
            bundle.putString("discount_price", discount_price.toString())//优惠价格
        } catch (e: Exception) {
        }
        bundle.putString("monetary_unit", monetary_unit)

        MyApp.fbLogger.logEvent("CommodityDetail", bundle)
    }

    /**
     * 点击加入购物车事件
     * 注意：每次点击加入购物车后，都应该上报该事件
     */
    fun logAddToShoppingCartEvent(
            commodity_name: String,//商品名称
            bean: GoodsDetailBean.Sku
    ) {
        // Unlike pageview, the country is sent even when logged out, and the currency comes from
        // MyApp rather than from the caller.
        val bundle = Bundle()
        bundle.putInt("is_login", isLogin())
        bundle.putString("distinct_id", getId())/// ID 使用手机号则为：86-XXXXXXXX，使用邮箱则为：email-XXXXXX
        bundle.putString("time", RxTimeTool.milliseconds2String(RxTimeTool.getCurTimeMills()))//访问时间
        bundle.putString("country", MyApp.mCountryCode)//访问国家/地区

        // The SKU's goods_id is converted to text, so the parameter is a String, as it is in the
        // other events.
        bundle.putString("commodity_id", bean.goods_id.toString())//商品 ID
        bundle.putString("commodity_name", commodity_name)//商品名称
        bundle.putString("present_price", bean.price)//现价

        // Each spec is put in front of the text already built, so the last spec comes first and
        // every entry ends with a newline. For example, specs Color:Red then Size:M give
        // "Size:M\nColor:Red\n". An empty spec list gives "".
        var commodity_size = ""
        bean.specs.forEach { spec ->
            commodity_size = spec.spec_name + ":" + spec.value + "\n" + commodity_size
        }
        // Sent under the key "shape_space", not "commodity_size" as in the checkout events.
        bundle.putString("shape_space", commodity_size)//商品尺寸

        // The unit comes from MyApp.currencyCode, not from the SKU.
        bundle.putString("monetary_unit", MyApp.currencyCode)//货币单位


        bundle.putString("original_price", bean.original_price)//原价


        MyApp.fbLogger.logEvent("AddToShoppingCart", bundle)
    }

    /**
     * 点击结算按钮事件
     */
    fun logBuyNowEvent(
            is_login: Boolean,//是否已登录
            distinct_id: String,//唯一 ID
            time: String,//	访问时间
            country: String,//	访问国家/地区
            commodity_id: String,//商品 ID
            commodity_name: String,//	"商品名称"
            present_price: String,//现价
            discount_price: String,//优惠价格
            commodity_size: String,//商品尺寸（无则返回 none）
            commodity_colour: String,//商品颜色（无则返回 none）
            commodity_quantity: String,//商品数量
            quantity_unit: String,//	数量单位（例如“增加：800 件”，那数量单位则为“件”）
            monetary_unit: String,//货币单位
            original_price: String,//原价
            is_vip: Boolean//是否 VIP 用户

    ) {
        // A pure pass-through of the caller's values. Here is_login and is_vip are Booleans, while
        // helper-based events send them as Int 0/1.
        val bundle = Bundle()
        bundle.putBoolean("is_login", is_login)
        bundle.putString("distinct_id", distinct_id)
        bundle.putString("time", time)
        bundle.putString("country", country)
        bundle.putString("commodity_id", commodity_id)
        bundle.putString("commodity_name", commodity_name)
        bundle.putString("present_price", present_price)
        bundle.putString("discount_price", discount_price)
        bundle.putString("commodity_size", commodity_size)
        bundle.putString("commodity_colour", commodity_colour)
        bundle.putString("commodity_quantity", commodity_quantity)
        bundle.putString("quantity_unit", quantity_unit)
        bundle.putString("monetary_unit", monetary_unit)
        bundle.putString("original_price", original_price)
        bundle.putBoolean("is_vip", is_vip)
        MyApp.fbLogger.logEvent("buyNow", bundle)
    }

    /**
     * 点击立即购买按钮事件
     */
    fun logPayOrderDetailEvent(
            commodity_id: String,//	"商品ID"
            commodity_name: String,//	"商品名称"
            present_price: String,//现价
            discount_price: String,//优惠价格
            commodity_size: String,//	商品尺寸（无则返回 none）
            commodity_colour: String,//	商品颜色（无则返回 none）
            commodity_quantity: String,//	商品数量
            quantity_unit: String,//	数量单位（例如“增加：800 件”，那数量单位则为“件”）
            monetary_unit: String,//	货币单位
            original_price: String,//原价
            total_price_of_commodity: String,//4500	该订单商品总价
            discount_coin: String,//659	本次订单的优惠币
            is_use_discount_coin: Boolean//否	是否使用优惠币支付
    ) {
        // Mixes caller values with session data. The login flag, VIP flag, id, time and country
        // come from this object and MyApp, not from the parameters.
        val bundle = Bundle()
        bundle.putInt("is_login", isLogin())
        bundle.putString("distinct_id", getId())//	用户账号（手机号或邮箱）
        bundle.putString("time", RxTimeTool.milliseconds2String(RxTimeTool.getCurTimeMills()))//	访问时间
        bundle.putString("country", MyApp.mCountryCode)//	访问国家/地区

        bundle.putString("commodity_id", commodity_id)//	"商品ID"
        bundle.putString("commodity_name", commodity_name)//	"商品名称"
        bundle.putString("present_price", present_price)//现价
        bundle.putString("discount_price", discount_price)//优惠价格
        bundle.putString("commodity_size", commodity_size)//	商品尺寸（无则返回 none）
        bundle.putString("commodity_colour", commodity_colour)//	商品颜色（无则返回 none）
        bundle.putString("commodity_quantity", commodity_quantity)//	商品数量
        bundle.putString("quantity_unit", quantity_unit)//	数量单位（例如“增加：800 件”，那数量单位则为“件”）
        bundle.putString("monetary_unit", monetary_unit)//	货币单位
        bundle.putString("original_price", original_price)//原价
        // Sent as Int 0/1 from isVip, while the order and cancel pass-through events send a
        // Boolean under this key.
        bundle.putInt("is_vip", isVip())//	是否 VIP 用户
        bundle.putString("total_price_of_commodity", total_price_of_commodity)//	该订单商品总价
        bundle.putString("discount_coin", discount_coin)//	本次订单的优惠币
        bundle.putBoolean("is_use_discount_coin", is_use_discount_coin)//	是否使用优惠币支付

        MyApp.fbLogger.logEvent("PayOrderDetail", bundle)
    }

    /**
     * 取消订单明细事件
     */
    fun logCancelOrderDetail(
            is_login: Boolean,//是否已登录
            distinct_id: String,//唯一 ID
            time: String,//	访问时间
            country: String,//	访问国家/地区
            commodity_id: String,//商品 ID
            commodity_name: String,//	"商品名称"
            present_price: String,//现价
            discount_price: String,//优惠价格
            commodity_size: String,//商品尺寸（无则返回 none）
            commodity_colour: String,//商品颜色（无则返回 none）
            commodity_quantity: String,//商品数量
            quantity_unit: String,//	数量单位（例如“增加：800 件”，那数量单位则为“件”）
            monetary_unit: String,//货币单位
            original_price: String,//原价
            is_vip: Boolean,//是否 VIP 用户
            total_price_of_commodity: String,//4500	该订单商品总价
            discount_coin: String,//659	本次订单的优惠币
            is_use_discount_coin: Boolean//否	是否使用优惠币支付
    ) {
        // The same keys as buyNow plus the three order-total and discount-coin fields. All values
        // come from the caller.
        val bundle = Bundle()
        bundle.putBoolean("is_login", is_login)
        bundle.putString("distinct_id", distinct_id)
        bundle.putString("time", time)
        bundle.putString("country", country)
        bundle.putString("commodity_id", commodity_id)
        bundle.putString("commodity_name", commodity_name)
        bundle.putString("present_price", present_price)
        bundle.putString("discount_price", discount_price)
        bundle.putString("commodity_size", commodity_size)
        bundle.putString("commodity_colour", commodity_colour)
        bundle.putString("commodity_quantity", commodity_quantity)
        bundle.putString("quantity_unit", quantity_unit)
        bundle.putString("monetary_unit", monetary_unit)
        bundle.putString("original_price", original_price)
        bundle.putBoolean("is_vip", is_vip)
        bundle.putString("total_price_of_commodity", total_price_of_commodity)
        bundle.putString("discount_coin", discount_coin)
        bundle.putBoolean("is_use_discount_coin", is_use_discount_coin)

        MyApp.fbLogger.logEvent("CancelOrderDetail", bundle)
    }

    /**
     * 点击分享按钮事件
     */
    fun logShareClickEvent(
            is_shop_share: Boolean,//是否购物分享
            commodity_id: String,//商品 ID
            commodity_name: String,//商品名称
            is_game_share: Boolean,//是否游戏直播
            is_circle_share: Boolean,//是否吃喝玩乐圈
            is_dollarmake_share: Boolean,//是否赚美元
            is_anchor_share: Boolean,//是否成为 anchor 分享
            index:Int//分享的圈子
    ) {
        // The account, time, login and VIP flags and country are filled from session state. The
        // caller supplies only the share target and the content flags.
        val bundle = Bundle()
        bundle.putString("distinct_id", getId())//	用户账号（手机号或邮箱）
        bundle.putString("time", RxTimeTool.milliseconds2String(RxTimeTool.getCurTimeMills()))//	访问时间
        bundle.putInt("is_login", isLogin())//	是否已登录（0.否 1.是）
        bundle.putString("country", MyApp.mCountryCode)//	访问国家/地区
        bundle.putInt("is_vip", isVip())//	是否 VIP 用户（0.否 1.是）
        bundle.putBoolean("is_shop_share", is_shop_share)//	是否购物分享
        bundle.putString("commodity_id", commodity_id)//	商品 ID
        bundle.putString("commodity_name", commodity_name)//	商品名称
        bundle.putBoolean("is_game_share", is_game_share)//	是否游戏直播
        bundle.putBoolean("is_circle_share", is_circle_share)//	是否吃喝玩乐圈
        bundle.putBoolean("is_dollarmake_share", is_dollarmake_share)//	是否赚美元
        bundle.putBoolean("is_anchor_share", is_anchor_share)//	是否成为 anchor 分享
        // An index outside 0..4 still logs the event, with an empty circle_title.
        bundle.putString("circle_title", getShare(index))//圈子名称
        MyApp.fbLogger.logEvent("ShareClick", bundle)
    }

    /**
     * 广告点击
     */
    fun logBanner_clickEvent(index: Int) {
        // GAUtils is notified before this event is built. The "mobile" key holds the mobile
        // number, or the email if the mobile is empty. This is the reverse of getId's order.
        GAUtils.logBanner_clickEvent(index)
        val bundle = Bundle()
        bundle.putString("mobile", MyApp.mMobile.takeUnless { it.isNullOrEmpty() } ?: MyApp.mEmail)//	账号名称
        bundle.putString("time", RxTimeTool.milliseconds2String(RxTimeTool.getCurTimeMills()))
        bundle.putInt("index", index)
        MyApp.fbLogger.logEvent("banner_click", bundle)
    }

    /**
     * 促销点击
     */
    fun logSales_clickEvent(index: Int) {
        // Same shape as the banner event. Only the event name differs, and the position goes under
        // "index".
        GAUtils.logSales_clickEvent(index)
        val bundle = Bundle()
        bundle.putInt("index", index)//		"促销位置
        bundle.putString("mobile", MyApp.mMobile.takeUnless { it.isNullOrEmpty() } ?: MyApp.mEmail)//账号名称
        bundle.putString("time", RxTimeTool.milliseconds2String(RxTimeTool.getCurTimeMills()))//		"访问时间"
        MyApp.fbLogger.logEvent("sales_click", bundle)
    }

    /**
     * 用户点击商品
     */
    fun logProduct_clickEvent(id: String, money: String) {
        // The id and price are forwarded to GAUtils first, then logged here as strings under
        // "goodId" and "money".
        GAUtils.logProduct_clickEvent(id, money)
        val bundle = Bundle()
        bundle.putString("goodId", id)//	"商品ID
        bundle.putString("money", money)//		"价格（美分）
        bundle.putString("mobile", MyApp.mMobile.takeUnless { it.isNullOrEmpty() } ?: MyApp.mEmail)//账号名称
        bundle.putString("time", RxTimeTool.milliseconds2String(RxTimeTool.getCurTimeMills()))//		"访问时间"
        MyApp.fbLogger.logEvent("product_click", bundle)
    }

    /**
     * 用户点击收藏
     */
    fun logProduct_collectionEvent(id: String, money: String) {
        // Same parameters and account fallback as the product click, logged as
        // "product_collection".
        GAUtils.logProduct_collectionEvent(id, money)
        val bundle = Bundle()
        bundle.putString("goodId", id)//	"商品ID
        bundle.putString("money", money)//		"价格（美分）
        bundle.putString("mobile", MyApp.mMobile.takeUnless { it.isNullOrEmpty() } ?: MyApp.mEmail)//账号名称
        bundle.putString("time", RxTimeTool.milliseconds2String(RxTimeTool.getCurTimeMills()))//		"访问时间"
        MyApp.fbLogger.logEvent("product_collection", bundle)
    }

    /**
     * 用户点击分享
     */
    fun logProduct_shareEvent(id: String, money: String) {
        // Same parameters as the product click, logged as "product_share".
        GAUtils.logProduct_shareEvent(id, money)
        val bundle = Bundle()
        bundle.putString("goodId", id)//	"商品ID
        bundle.putString("money", money)//		"价格（美分）
        bundle.putString("mobile", MyApp.mMobile.takeUnless { it.isNullOrEmpty() } ?: MyApp.mEmail)//账号名称
        bundle.putString("time", RxTimeTool.milliseconds2String(RxTimeTool.getCurTimeMills()))//		"访问时间"
        MyApp.fbLogger.logEvent("product_share", bundle)
    }

    /**
     * 用户添加到购物车
     */
    fun logAddToCardEvent(id: String, money: String) {
        // A lighter add-to-cart event than logAddToShoppingCartEvent. It carries only id, price,
        // account and time.
        GAUtils.logAddToCardEvent(id, money)
        val bundle = Bundle()
        bundle.putString("goodId", id)//	"商品ID
        bundle.putString("money", money)//		"价格（美分）
        bundle.putString("mobile", MyApp.mMobile.takeUnless { it.isNullOrEmpty() } ?: MyApp.mEmail)//账号名称
        bundle.putString("time", RxTimeTool.milliseconds2String(RxTimeTool.getCurTimeMills()))//		"访问时间"
        MyApp.fbLogger.logEvent("addToCard", bundle)
    }

    /**
     * 购买成功
     *
     * @param id
     * @param money
     */
    fun logPaySuccessFulEvent(id: Int, money: String) {
        // The goods id arrives as an Int and is converted to text on the next line, so the
        // parameter type matches the other product events.
        GAUtils.logPaySuccessFulEvent(id, money)
        val bundle = Bundle()
        bundle.putString("goodId", id.toString())//	"商品ID
        bundle.putString("money", money)//		"价格（美分）
        bundle.putString("mobile", MyApp.mMobile.takeUnless { it.isNullOrEmpty() } ?: MyApp.mEmail)//账号名称
        bundle.putString("time", RxTimeTool.milliseconds2String(RxTimeTool.getCurTimeMills()))//		"访问时间"
        MyApp.fbLogger.logEvent("paySuccessFul", bundle)
    }

}
