/*
 * Counts down on a TextView: each tick disables it, marks it selected and shows the whole seconds
 * left, and onFinish re-enables it and restores the label string. A missing view makes textView!!
 * throw when the object is built.
 */
package app.sytadex.shop.utils

import android.os.CountDownTimer
import android.widget.TextView

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp

/**
 * desc：计时器
 */

class CaptchaCountDown(millisInFuture: Long, countDownInterval: Long = 1000, view: TextView? = null, strRes: Int = R.string.send, textView: TextView? = view, resId: Int = strRes, private val mTv: TextView = textView!!, private val showText: Int = resId) : CountDownTimer(millisInFuture, countDownInterval) {


    override fun onFinish() {
        mTv.isEnabled = true
        mTv.isSelected = false
        mTv.text = MyApp.instance.getString(showText)
    }

    override fun onTick(millisUntilFinished: Long) {
        mTv.isEnabled = false
        // Division floors, so 4999 ms shows 4s.
        mTv.text = "${millisUntilFinished / 1000}s"
       mTv.isSelected = true

    }
}
