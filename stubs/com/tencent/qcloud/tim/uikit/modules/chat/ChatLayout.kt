// Stand-in for Tencent TUIKit (not served): the chat screen view (bound from layout XML, e.g. ids
// chat_layout / mChartLayout): title bar, message list and input row. setChatInfo opens the
// conversation on TIMManager.getInstance(), shows its history and every new message for it, and
// the send button sends what is typed as a text message.
package com.tencent.qcloud.tim.uikit.modules.chat

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.Toast
import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageListener
import com.tencent.imsdk.TIMTextElem
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationProvider

/**
 * Stacks a title bar, a weighted message list and an input row. setChatInfo opens the conversation
 * on the default TIMManager, adds a message listener and asks for up to 100 history messages,
 * showing them reversed unless another chat was opened in the meantime. Incoming messages of the
 * same type and peer are appended and mark the conversation read. The listener is removed on
 * detach and added again on attach once a conversation is set.
 */
class ChatLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle) {

    val titleBar = TitleBarLayout(context)
    val messageLayout = MessageLayout(context)
    val inputLayout = InputLayout(context)

    private var info: ChatInfo? = null
    private var conversation: TIMConversation? = null

    private val listener = TIMMessageListener { msgs ->
        val conv = conversation
        if (conv != null) {
            var any = false
            for (m in msgs) {
                val mc = m.conversation
                if (mc != null && mc.type == conv.type && mc.peer == conv.peer) { messageLayout.addMessage(m); any = true }
            }
            if (any) conv.setReadMessage(null, null)
        }
        false
    }

    init {
        orientation = VERTICAL
        addView(titleBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(messageLayout, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        addView(inputLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /** Back in the title bar closes the screen; the send button sends the typed text. */
    fun initDefault() {
        titleBar.setOnLeftClickListener { findActivity()?.finish() }
        inputLayout.sendButton.setOnClickListener { sendText(inputLayout.inputText.text.toString()) }
    }

    fun getChatInfo(): ChatInfo? = info

    fun setChatInfo(chatInfo: ChatInfo) {
        info = chatInfo
        titleBar.setTitle(chatInfo.chatName ?: chatInfo.id)
        val conv = TIMManager.getInstance().getConversation(chatInfo.type, chatInfo.id ?: "")
        conversation = conv
        TIMManager.getInstance().addMessageListener(listener)
        conv.getMessage(MAX_HISTORY, null, object : TIMValueCallBack<List<TIMMessage>> {
            override fun onError(code: Int, desc: String) {}
            override fun onSuccess(t: List<TIMMessage>) {
                if (conversation === conv) {
                    messageLayout.setMessages(t.reversed())
                    conv.setReadMessage(null, null)
                }
            }
        })
    }

    /** Sends [text] (trimmed; nothing when blank) to the open conversation. */
    fun sendText(text: String) {
        val conv = conversation ?: return
        val body = text.trim()
        if (body.isEmpty()) return
        val msg = TIMMessage()
        msg.addElement(TIMTextElem(body))
        conv.sendMessage(msg, object : TIMValueCallBack<TIMMessage> {
            override fun onError(code: Int, desc: String) {
                Toast.makeText(context, "send failed ($code): $desc", Toast.LENGTH_SHORT).show()
            }

            override fun onSuccess(t: TIMMessage) {
                messageLayout.addMessage(t)
                inputLayout.inputText.setText("")
                ConversationProvider().updateAdapter()
            }
        })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (conversation != null) TIMManager.getInstance().addMessageListener(listener)
    }

    override fun onDetachedFromWindow() {
        TIMManager.getInstance().removeMessageListener(listener)
        super.onDetachedFromWindow()
    }

    private fun findActivity(): Activity? {
        var c: Context? = context
        while (c is ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return null
    }

    private companion object {
        const val MAX_HISTORY = 100
    }
}
