// Stand-in for the Tencent IM SDK (native library, can't run here): a small working in-process
// replacement. getInstance() is this app's client; a test may create more clients with TIMManager()
// to act as other users in the same process. login accepts any non-empty user id and signature
// (there is no IM server here to check the signature). Messages sent by one client reach the
// TIMMessageListeners of every other client logged in as a receiver (C2C peer or group member).
// Callbacks come on the main thread (under Robolectric: after the main looper idles).
// Error codes: 6014 not logged in, 6017 invalid parameters, 70003 empty signature,
// 10007 not a group member/owner, 10010 no such group, 10021 group id in use.
// Test hook: TIMManager.resetInProcessServer() forgets every user, group and message.
package com.tencent.imsdk

import java.util.concurrent.CopyOnWriteArrayList

class TIMManager {
    /** The logged-in user id, "" when logged out. */
    @Volatile
    var loginUser: String = ""
        private set

    private val listeners = CopyOnWriteArrayList<TIMMessageListener>()

    fun login(identifier: String?, userSig: String?, cb: TIMCallBack?) {
        if (identifier.isNullOrEmpty()) { ImHub.post { cb?.onError(ImHub.ERR_INVALID_PARAMETERS, "empty identifier") }; return }
        if (userSig.isNullOrEmpty()) { ImHub.post { cb?.onError(ImHub.ERR_USER_SIG_INVALID, "empty userSig") }; return }
        synchronized(ImHub.lock) {
            loginUser = identifier
            ImHub.profiles.getOrPut(identifier) { HashMap() }
            if (!ImHub.clients.contains(this)) ImHub.clients.add(this)
        }
        ImHub.post { cb?.onSuccess() }
    }

    fun logout(cb: TIMCallBack?) {
        loginUser = ""
        ImHub.clients.remove(this)
        ImHub.post { cb?.onSuccess() }
    }

    /** Conversations of the logged-in user that hold messages, most recent first. */
    val conversationList: List<TIMConversation>
        get() {
            val me = loginUser
            if (me.isEmpty()) return emptyList()
            return synchronized(ImHub.lock) {
                ImHub.convs.values.filter { it.owner == me && it.messages.isNotEmpty() }
                    .sortedByDescending { it.messages.last().seq }
                    .map { TIMConversation(this, it.type, it.peer) }
            }
        }

    fun getConversation(type: TIMConversationType, peer: String): TIMConversation = TIMConversation(this, type, peer)

    fun addMessageListener(listener: TIMMessageListener?) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener)
    }

    fun removeMessageListener(listener: TIMMessageListener?) {
        listeners.remove(listener)
    }

    internal fun dispatch(msg: TIMMessage) {
        if (loginUser != msg.owner) return
        val list = listOf(msg)
        for (l in listeners) if (l.onNewMessages(list)) break
    }

    companion object {
        private val DEFAULT = TIMManager()

        @JvmStatic
        fun getInstance(): TIMManager = DEFAULT

        /** Test hook: forget every profile, friend, group and message, and log every client out. */
        @JvmStatic
        fun resetInProcessServer() {
            for (c in ImHub.clients) c.loginUser = ""
            ImHub.reset()
        }
    }
}
