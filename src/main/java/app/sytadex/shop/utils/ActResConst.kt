/*
 * Holds the integer codes that screens use when one opens another for a result and when the opened
 * one reports back; CameraUtils, for example, passes REQUEST_RECORD_VIDEO to
 * PictureSelector.forResult. Most codes come in blocks of ten, with the request ending in 0 and
 * its result one higher, as in REQUEST_LOGIN 1030 and RESULT_LOGIN 1031. Every member is a const
 * val, so each value is inlined into callers at compile time and is matched only by its number.
 */
package app.sytadex.shop.utils

object ActResConst {

    const val REQUEST_MODIFY_NAME = 1000

    const val RESULT_MODIFY_NAME = 1001

    //add new address
    const val REQUEST_ADD_NEW_ADDRESS = 1010

    //add new address
    const val RESULT_ADD_NEW_ADDRESS = 1011

    //get country name
    const val REQUEST_GET_COUNTRY = 1020

    //get country name
    const val RESULT_GET_COUNTRY = 1021

    /**
     * 登录
     */
    const val REQUEST_LOGIN = 1030

    const val RESULT_LOGIN = 1031
    /****
     * 发布帖子
     */
    const val REQUEST_PUBLISH_POST = 1040
    const val RESULT_PUBLISH_POST = 1041

    //支付
    const val REQUEST_PAY = 1040
    ///collect
    const val REQUEST_COLLECT = 1050
    const val RESULT_COLLECT = 1051
    ////confirm order
    const val REQUEST_CONFIRM_ORDER = 1050
    const val RESULT_CONFIRM_ORDER = 1051

    ////set pay password
    const val REQUEST_SET_PAY_PWD = 1060
    const val RESULT_SET_PAY_PWD = 1061

    //refresh list
    const val REQUEST_REFRESH_LIST = 1060
    /**
     * A second result in the 1060 block, one above 1061, so the receiver can tell this outcome
     * apart from RESULT_SET_PAY_PWD.
     */
    const val RESULT_CHANGE_PAY_PWD = 1062
    const val RESULT_REFRESH_LIST = 1061
    //modify signature
    const val RESULT_MODIFY_SIGNNATURE = 1082

    /**
     * 选择收货地址
     */
    const val REQUEST_SELECT_ADDRESS = 1120
    const val RESULT_SELECT_ADDRESS = 1121
    //填写物流
    const val REQUEST_FILL_LOGISTICS = 1100
    const val RESULT_FILL_LOGISTICS = 1101
    /**
     * 设置密码
     */
    const val REQUEST_SET_PWD = 1130
    const val RESULT_SET_PWD = 1131
    /**
     * 刷新订单
     */
    const val REQUEST_REFRESH_ORDER = 1120
    const val RESULT_REFRESH_ORDER = 1121
    /**
     * A third result in the 1120 block; its value 1122 keeps it distinct from
     * RESULT_REFRESH_ORDER's 1121.
     */
    const val RESULT_REFRESH_INCOME = 1122

    /**
     * 选择国家编码
     */
    const val REQUEST_GET_AREA_CODE = 1100

    /***
     * 注册
     */
    const val RESULT_REGISTER = 1113

    ///record video request
    const val REQUEST_RECORD_VIDEO = 1130

    ///选择语言
    const val REQUEST_GET_LANGUAGE = 1090
    const val RESULT_GET_LANGUAGE = 1091

    //refund or return
    const val REQUEST_REFUND_OR_RETURN = 1090
    const val RESULT_REFUND_OR_RETURN = 1091

    //transfer
    const val REQUEST_TRANSFER = 1070
    const val RESULT_TRANSFER = 1071

    //search
    const val REQUEST_CODE_SEARCH = 1070
    const val RESULT_CODE_SEARCH = 1071

    //修改邮箱
    const val REQUEST_MODIFY_EMAIL = 1080
    const val RESULT_MODIFY_EMAIL = 1081

    //修改手机号码

    const val REQUEST_CHANGE_MOBILE = 1080
    const val RESULT_CHANGE_MOBILE = 1081

    //手机注册
    const val REQUEST_MOBILE_REGISTER = 1110
    const val RESULT_MODIFY_SELECT_LAB = 1083

    ///银行卡选择列表
    const val RESULT_BANKLIST_SELECT = 1114
    /**
     * Results 1114 and 1115 sit side by side, and no request code ending in 0 is declared for them
     * here.
     */
    const val RESULT_BANK_BIND = 1115

    const val RESULT_REFRESH_POST=1151
    const val REQUEST_REFRESH_POST=1150

    //邀请人码
    const val REQUEST_PARENT_CODE = 1140
    const val RESULT_PARENT_CODE = 1141

    //绑定银行账户
    const val REQUEST_BIND_ACCOUNT = 1111

    //忘记密码
    const val REQUEST_FORHET_PSW = 1200


}
