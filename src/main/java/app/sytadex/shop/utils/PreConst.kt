package app.sytadex.shop.utils

/**
 * Preference keys. Changing a value leaves any data saved under the old key unreachable.
 */
object PreConst {
    //地区码
    const val COUNTRY_CODE = "country_code"
    // 币种缩写
    const val CURRENCY_CODE = "currency_code"
    //国家码
    const val COUNTRY_FLAG = "country_flag"
    //是否设置登录密码(即修改登录密码)
    const val HAS_LOGIN_PWD = "has_login_pwd"
    //是否设置支付密码(即忘记支付密码或设置中的支付密码)
    const val HAS_PAY_PWD = "has_pay_pwd"
    //是否设置手机(忘记登录密码或登录密码修改)
    const val HAS_MOBILE = "has_mobile"
    //账号
    const val ACCOUNT = "account"
    //直播的Key
    const val LIVE_TOKEN = "live_token"
    //直播的用户id
    const val LIVE_USER_ID = "live_user_id"
    //默认用户Token,为主要用到的Token
    const val TOKEN = "token"
    //用户角色
    const val ROLE = "role"
    const val COUNTRY_COIN = "country_coin"
    //本地保存的新的域名
    const val NEW_BASE_URL = "new_base_url"
    // the main host that answers the keep_url requests (the country lookup)
    const val BASE_URL = "base_url"
    const val LOGIN_PLAT = "login_plat"
    //是否是第一次打开app
    const val IS_FIRST ="is_first"
    const val PRIVACY ="privacy"

    const val USER_ID = "user_id"
    /**
     * 手机区号
     */
    const val AREA_CODE = "area_code"
    /**
     * 邮箱
     */
    const val EMAIL = "email"
    /**
     * 国家id
     */
    const val COUNTRY_ID = "country_id"
    /**
     * 手机号
     */
    const val MOBILE = "mobile"
    /**
     * 上级推荐码
     */
    const val PARENT_CODE = "parent_code"
}
