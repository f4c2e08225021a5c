/*
 * Informational popup that animates in, fills mTv with fixed upgrade text and closes from the
 * mIvClose icon, whose listener is set in initWidget rather than setEventListeners.
 */
package app.sytadex.shop.widget

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import app.sytadex.shop.R

class UpgradeVipDialog(context: Context) : BaseDialog(context) {

    override fun getDialogLayoutId(): Int {
        return R.layout.dialog_upgrade_vip
    }

    override fun initWidget() {
        window!!.setWindowAnimations(R.style.popwindow_anim_style)
        // Setting the text here replaces whatever the layout defines for mTv; it states the
        // deduction as remaining days x (99/365).
        findViewById<TextView>(R.id.mTv).text = "金卡会员升级成为黑卡会员，可根据金卡会员剩余天数抵扣金额。具体计算方式为：\n" +
                "可抵扣金额=剩余天数 x (99元/365天)\n" +
                "如：金卡会员剩余天数为100天，则可抵扣金额为：\n" +
                "100 x (99/365)=27（元）\n" +
                "升级成功后黑卡会员有效期为1年。"
        findViewById<ImageView>(R.id.mIvClose).setOnClickListener {
            dismiss()
        }
    }

    override fun setEventListeners() {

    }
}
