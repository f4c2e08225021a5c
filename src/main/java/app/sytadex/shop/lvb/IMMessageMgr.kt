package app.sytadex.shop.lvb

import android.content.Context

import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMElemType
import com.tencent.imsdk.TIMFriendshipManager
import com.tencent.imsdk.TIMGroupManager
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageListener
import com.tencent.imsdk.TIMTextElem
import com.tencent.imsdk.TIMUserProfile
import com.tencent.imsdk.TIMValueCallBack

import org.json.JSONObject

/**
 * Live-room messaging over the IM SDK: logs the user in, sets the nickname and avatar the other
 * members see, creates/joins/leaves a room's chat group, and sends and receives the room's text
 * messages and command messages (a custom element holding {"cmd", "msg"} as JSON). Incoming group
 * messages reach the IMMessageListener once one is set; callbacks come on the main thread.
 */
class IMMessageMgr @JvmOverloads constructor(
    @Suppress("UNUSED_PARAMETER") context: Context,
    /** The IM client this user is logged in on: the app's own, or another one in this process. */
    private val manager: TIMManager = TIMManager.getInstance()
) : TIMMessageListener {

    /** Result of a call: onSuccess when it worked, otherwise onError with the IM error code. */
    interface Callback {
        fun onError(code: Int, errInfo: String?)
        fun onSuccess()
    }

    /** Room messages from other members; sender name and avatar are their IM profile. */
    interface IMMessageListener {
        fun onGroupTextMessage(groupID: String, senderID: String, userName: String, userAvatar: String, message: String)
        fun onGroupCustomMessage(groupID: String, senderID: String, userName: String, userAvatar: String, cmd: String, message: String)
    }

    private var listener: IMMessageListener? = null

    /** The logged-in IM user, "" when logged out. */
    val loginUser: String get() = manager.loginUser

    /** Incoming room messages go to [listener]; null stops listening. */
    fun setIMMessageListener(listener: IMMessageListener?) {
        this.listener = listener
        if (listener != null) manager.addMessageListener(this) else manager.removeMessageListener(this)
    }

    fun login(userID: String, userSig: String, callback: Callback?) {
        manager.login(userID, userSig, wrap(callback))
    }

    fun logout(callback: Callback?) {
        manager.logout(wrap(callback))
    }

    /** Nickname and avatar shown to the other members; empty values are left unchanged. */
    fun setSelfProfile(nickname: String?, faceUrl: String?) {
        val profile = HashMap<String, Any>()
        if (!nickname.isNullOrEmpty()) profile[TIMUserProfile.TIM_PROFILE_TYPE_KEY_NICK] = nickname
        if (!faceUrl.isNullOrEmpty()) profile[TIMUserProfile.TIM_PROFILE_TYPE_KEY_FACEURL] = faceUrl
        if (profile.isEmpty()) return
        TIMFriendshipManager(manager).modifySelfProfile(profile, wrap(null))
    }

    /** Creates the chat group of a live room (the creator is its owner and first member). */
    fun createGroup(groupID: String, groupName: String, callback: Callback?) {
        TIMGroupManager(manager).createGroup(GROUP_TYPE, groupID, groupName, object : TIMValueCallBack<String> {
            override fun onError(code: Int, desc: String?) {
                callback?.onError(code, desc)
            }

            override fun onSuccess(t: String?) {
                callback?.onSuccess()
            }
        })
    }

    fun joinGroup(groupID: String, callback: Callback?) {
        TIMGroupManager(manager).applyJoinGroup(groupID, "", wrap(callback))
    }

    fun quitGroup(groupID: String, callback: Callback?) {
        TIMGroupManager(manager).quitGroup(groupID, wrap(callback))
    }

    /** Closes the room's group; only its owner may. */
    fun destroyGroup(groupID: String, callback: Callback?) {
        TIMGroupManager(manager).deleteGroup(groupID, wrap(callback))
    }

    fun sendGroupTextMessage(groupID: String, text: String, callback: Callback?) {
        send(groupID, TIMTextElem(text), callback)
    }

    fun sendGroupCustomMessage(groupID: String, cmd: String, message: String?, callback: Callback?) {
        val elem = TIMCustomElem()
        elem.data = JSONObject().put(KEY_CMD, cmd).put(KEY_MSG, message ?: "").toString().toByteArray(Charsets.UTF_8)
        send(groupID, elem, callback)
    }

    private fun send(groupID: String, elem: com.tencent.imsdk.TIMElem, callback: Callback?) {
        val msg = TIMMessage()
        msg.addElement(elem)
        manager.getConversation(TIMConversationType.Group, groupID).sendMessage(msg, object : TIMValueCallBack<TIMMessage> {
            override fun onError(code: Int, desc: String?) {
                callback?.onError(code, desc)
            }

            override fun onSuccess(t: TIMMessage?) {
                callback?.onSuccess()
            }
        })
    }

    override fun onNewMessages(msgs: MutableList<TIMMessage>?): Boolean {
        val target = listener ?: return false
        for (msg in msgs ?: return false) {
            val conversation = msg.conversation ?: continue
            if (conversation.type != TIMConversationType.Group || msg.isSelf) continue
            val profile = msg.senderProfile
            val name = profile?.nickName?.takeIf { it.isNotEmpty() } ?: msg.sender
            val avatar = profile?.faceUrl ?: ""
            for (i in 0 until msg.elementCount) {
                val elem = msg.getElement(i) ?: continue
                when (elem.type) {
                    TIMElemType.Text -> target.onGroupTextMessage(conversation.peer, msg.sender, name, avatar, (elem as TIMTextElem).text)
                    TIMElemType.Custom -> {
                        val data = (elem as TIMCustomElem).data ?: continue
                        val json = try {
                            JSONObject(String(data, Charsets.UTF_8))
                        } catch (e: Exception) {
                            continue
                        }
                        target.onGroupCustomMessage(conversation.peer, msg.sender, name, avatar, json.optString(KEY_CMD), json.optString(KEY_MSG))
                    }
                    else -> Unit
                }
            }
        }
        return false
    }

    private fun wrap(callback: Callback?) = object : TIMCallBack {
        override fun onError(code: Int, desc: String?) {
            callback?.onError(code, desc)
        }

        override fun onSuccess() {
            callback?.onSuccess()
        }
    }

    companion object {
        /** IM group type of a live room. */
        const val GROUP_TYPE = "AVChatRoom"
        private const val KEY_CMD = "cmd"
        private const val KEY_MSG = "msg"
    }
}
