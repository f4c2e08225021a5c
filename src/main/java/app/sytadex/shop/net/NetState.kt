/*
 * Server rt_code values; BaseObserver treats only SUCCESS as success.
 */
package app.sytadex.shop.net

/**
 * 服务器返回状态码
 */
object   NetState{
    /**
     * 接口返回成功的code码
     */
    const val SUCCESS = 1
    const val LOGIN_ERR = 2
    const val NOT_EXIST_DEFAULT_ADDRESS = 612  //没有默认地址
    const val MONEY_RECHARGE = 1500                //用户余额充值
}
