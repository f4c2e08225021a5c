/*
 * Opens a Tencent TIM UIKit chat screen for the ChatInfo passed in the intent under CHAT_INFO.
 * initView sets up the chat layout with defaults, then gives it the chat info, then restyles its
 * title bar and message list. The other lifecycle hooks from BaseAct are left empty, so all
 * behaviour comes from the chat layout itself.
 */
package app.sytadex.shop.ui.activity

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat

import app.sytadex.shop.R
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.vm.NotifyViewModel

import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo

import kotlinx.android.synthetic.main.act_chat.*

import org.jetbrains.anko.imageResource

class ChatAct : BaseAct<NotifyViewModel>() {

    override fun getMLayoutRes(): Int? = R.layout.act_chat

    override fun initView(savedInstanceState: Bundle?) {
        chat_layout.initDefault()
        // The same extra is read twice: once into charInfo and once for the layout. Both casts
        // expect a non-null ChatInfo.
        charInfo = intent.getSerializableExtra(CHAT_INFO) as ChatInfo
        chat_layout.setChatInfo(intent.getSerializableExtra(CHAT_INFO) as ChatInfo)
        initChatView()
    }

    /**
     * Set only in initView, so reading it before that throws UninitializedPropertyAccessException.
     */
    lateinit var charInfo:ChatInfo
    private fun initChatView() {
        chat_layout.titleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        // The right group is hidden and the left one shows the app's back icon.
        chat_layout.titleBar.rightGroup.visibility = View.GONE
        chat_layout.titleBar.leftGroup.visibility = View.VISIBLE
        chat_layout.titleBar.leftIcon.imageResource = R.mipmap.ic_back
        chat_layout.messageLayout.run {
            background = ColorDrawable(ContextCompat.getColor(this@ChatAct, R.color.col_f8))
            /**
             * 设置是否显示对方头像及名称
             *
             * @param visibility Visable显示/Gone不显示
             */
            setLeftNameVisibility(View.VISIBLE)
            setRightNameVisibility(View.VISIBLE)
            // The right bubble uses chat_opposite_bg and the left uses chat_self_bg.
            setRightBubble(ContextCompat.getDrawable(this@ChatAct, R.drawable.chat_opposite_bg))
            setNameFontColor(ContextCompat.getColor(this@ChatAct, R.color.white))
            setLeftChatContentFontColor(ContextCompat.getColor(this@ChatAct, R.color.title_black))
            setRightChatContentFontColor(ContextCompat.getColor(this@ChatAct, R.color.white))
            setChatContextFontSize(16)
            setLeftBubble(ContextCompat.getDrawable(this@ChatAct, R.drawable.chat_self_bg))
            setAvatarRadius(50)
            setAvatarSize(intArrayOf(48, 48))
        }
    }

    override fun initLogic() {
    }

    override fun dataObserver() {
    }

    override fun setEventListeners() {

    }

    companion object {
        /**
         * Callers must put a Serializable ChatInfo under this key, or the casts in initView fail.
         */
        const val CHAT_INFO = "chat_info"
    }
}
