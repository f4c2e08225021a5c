package app.sytadex.shop.bean

/**
 * Carries both number and encrypted_number. Every field is a non-null String.
 */
data class AuthBean(
    //地址
    val address: String,
    //出生年月日
    val birthday: String,
    //加密身份证
    val encrypted_number: String,
    //姓名
    val name: String,
    //民族
    val nation: String,
    //身份证号
    val number: String
)
