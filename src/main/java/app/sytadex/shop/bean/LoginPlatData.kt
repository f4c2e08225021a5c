package app.sytadex.shop.bean

import java.io.Serializable

/**
 * 三方登录账号信息
 */
data class LoginPlatData(var userId : String, var userIcon : String, var userName : String, var plat_type : Int): Serializable
