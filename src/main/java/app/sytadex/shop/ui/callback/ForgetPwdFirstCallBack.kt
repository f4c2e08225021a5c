/*
 * A LoadSir state whose only job is showing the callback_forgot_pwd_first layout.
 */
package app.sytadex.shop.ui.callback

import app.sytadex.shop.R

import com.kingja.loadsir.callback.Callback

class ForgetPwdFirstCallBack : Callback() {

    /**
     * 当前页面展示的布局
     */
    override fun onCreateView(): Int = R.layout.callback_forgot_pwd_first
}
