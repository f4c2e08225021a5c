// Stand-in for the Tencent IM SDK (native library, can't run here): the in-process "IM server"
// behind TIMManager/TIMConversation/TIMFriendshipManager/TIMGroupManager. It keeps profiles,
// friends, groups and every user's conversation history in memory; all callbacks and message
// deliveries are posted to the main thread, as the real SDK does.
package com.tencent.imsdk

import android.os.Handler
import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList

internal object ImHub {
    const val ERR_NOT_LOGGED_IN = 6014
    const val ERR_INVALID_PARAMETERS = 6017
    const val ERR_USER_SIG_INVALID = 70003
    const val ERR_NO_PERMISSION = 10007
    const val ERR_GROUP_NOT_FOUND = 10010
    const val ERR_GROUP_ID_IN_USE = 10021

    val lock = Any()
    val profiles = HashMap<String, MutableMap<String, Any>>()
    val friends = HashMap<String, LinkedHashMap<String, String>>()
    val groups = LinkedHashMap<String, Group>()
    val convs = LinkedHashMap<String, Conv>()
    val clients = CopyOnWriteArrayList<TIMManager>()
    private var seq = 0L

    class Group(val id: String, val type: String, val name: String, val owner: String) {
        val members = LinkedHashSet<String>()
    }

    class Conv(val owner: String, val type: TIMConversationType, val peer: String) {
        val messages = ArrayList<TIMMessage>()
        var unread = 0L
    }

    fun post(r: () -> Unit) {
        Handler(Looper.getMainLooper()).post(r)
    }

    fun nextSeq(): Long = ++seq

    fun conv(owner: String, type: TIMConversationType, peer: String, create: Boolean): Conv? {
        val key = owner + "\u0000" + type.name + "\u0000" + peer
        return convs[key] ?: if (create) Conv(owner, type, peer).also { convs[key] = it } else null
    }

    fun profileOf(user: String): TIMUserProfile = synchronized(lock) {
        TIMUserProfile(user, HashMap(profiles[user] ?: emptyMap<String, Any>()))
    }

    fun reset() = synchronized(lock) {
        profiles.clear(); friends.clear(); groups.clear(); convs.clear(); clients.clear(); seq = 0
    }
}
