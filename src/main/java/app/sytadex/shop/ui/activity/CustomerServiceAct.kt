/*
 * Opens a one-to-one chat with a customer-service account. initLogic asks the view model for the
 * service user id using the stored token. dataObserver waits for that result, asks for storage and
 * camera permissions, then shows a loading view and calls initIm. initIm sets the current user's
 * nickname and avatar, then builds the chat panel with the returned server_identifier as the peer.
 * initView only styles the chat layout's title bar.
 */
package app.sytadex.shop.ui.activity

import android.Manifest
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.lvb.IMMessageMgr
import app.sytadex.shop.lvb.util.TCUserMgr
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.vm.UserViewModel
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.imsdk.TIMConversationType
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import kotlinx.android.synthetic.main.act_customer_service.*

class CustomerServiceAct : BaseAct<UserViewModel>() {

    override fun getMLayoutRes()= R.layout.act_customer_service

    override fun initView(savedInstanceState: Bundle?) {
        // initDefault runs before the title bar is touched, so its groups and icons can be set
        // below.
        mChartLayout.initDefault()
        mChartLayout.titleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        mChartLayout.titleBar.rightGroup.visibility= View.GONE
        mChartLayout.titleBar.leftGroup.visibility= View.VISIBLE
        mChartLayout.titleBar.leftIcon.setImageResource(R.mipmap.ic_back)
    }

    override fun setEventListeners() {

    }

    override fun initLogic() {
        mViewModel.getImServiceUserId(MyApp.mToken)
    }

    override fun dataObserver() {
        // A null response or a response with null data leaves the screen without a chat panel.
        mViewModel.mGetServiceUserIdLiveData.observe(this) {
            it?.let {
                it.data?.apply {
                    // The chat setup runs when the combined permission result arrives; the granted
                    // flag of that result is not read here.
                    RxPermissions(this@CustomerServiceAct).requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA).subscribe {
                        showLoadView()
                        // Inside this lambda `this` is the response data from the apply block, not
                        // the activity, so server_identifier comes from the service-id reply.
                        initIm(this.server_identifier)
                    }

                }
            }
        }
    }

    private fun initIm(userId: String) {
        IMMessageMgr(this).apply {
            // The profile is set before initChatView, so it is applied before the conversation is
            // attached.
            setSelfProfile(TCUserMgr.getInstance().nickname, TCUserMgr.getInstance().avatar)
        }
        initChatView(userId)
    }

    // 初始化聊天面板
    private fun initChatView(userId: String) {
        // 与客服单聊
        val chatInfo = ChatInfo().apply {
            id = userId
            chatName = getString(R.string.chat)
            // C2C makes this a single-peer conversation whose id is the service user.
            type = TIMConversationType.C2C
        }
        // 以下代码为 UI 效果定制，均非必须，可以注释掉
        mChartLayout.messageLayout.apply {
            background = ColorDrawable(ContextCompat.getColor(this@CustomerServiceAct, R.color.col_f8))
            avatarRadius = 50
            avatarSize = intArrayOf(50, 50)
            setRightNameVisibility(View.VISIBLE)
            setLeftNameVisibility(View.VISIBLE)
            setRightBubble(
                ContextCompat.getDrawable(
                    this@CustomerServiceAct,
                    R.drawable.chat_opposite_bg
                )
            )
            nameFontColor = ContextCompat.getColor(this@CustomerServiceAct, R.color.white)
            setLeftChatContentFontColor(
                ContextCompat.getColor(
                    this@CustomerServiceAct,
                    R.color.title_black
                )
            )
            setRightChatContentFontColor(
                ContextCompat.getColor(
                    this@CustomerServiceAct,
                    R.color.white
                )
            )
            chatContextFontSize = 16
            setLeftBubble(ContextCompat.getDrawable(this@CustomerServiceAct, R.drawable.chat_self_bg))
        }
        // Called last, after the message layout has been styled.
        mChartLayout.setChatInfo(chatInfo)
    }
}
