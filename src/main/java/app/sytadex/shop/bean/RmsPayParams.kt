package app.sytadex.shop.bean

/**
 *  描述: 获取支付参数
 */
class RmsPayParams (
    /**
     * 支付总金额
     */
    val mp_amount: String,

    val mp_username: String,

    val mp_password: String,

    /**
     * 商户号
     */
    val mp_merchant_ID: String,

    /**
     * appName
     */
    val mp_app_name: String,

    /**
     * 订单号
     */
    val mp_order_ID: String,

    val mp_currency: String,

    val mp_country: String,

    /**
     * 验证
     */
    val mp_verification_key: String,

    /**
     * channel
     */
    val mp_channel: String,

    /**
     * description
     */
    val mp_bill_description: String,

    /**
     * name
     */
    val mp_bill_name: String,

    /**
     * email
     */
    val mp_bill_email: String,

    /**
     * mobile
     */
    val mp_bill_mobile: String
)
