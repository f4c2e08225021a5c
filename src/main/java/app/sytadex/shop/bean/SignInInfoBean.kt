/*
 * Immutable, serializable sign-in summary; the signed days arrive as plain strings.
 */
package app.sytadex.shop.bean

import java.io.Serializable

/**
 * Serializing works because each field, the string array included, is serializable itself.
 */
data class SignInInfoBean(val continue_times: Int,// 累计签到
                          val today_sign: Boolean,// 是否已签到
                          val sign_days: Array<String>,// 签到日期['2020-12-07'...
                          val score_display: String,// 本月已签个人数：20
                          val date: String ) :Serializable//'2020-12'
