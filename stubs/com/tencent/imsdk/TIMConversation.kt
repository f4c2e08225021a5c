// Stand-in for the Tencent IM SDK (native library, can't run here): a conversation as seen by the
// user logged in on its TIMManager. C2C: peer is the other user's id; Group: peer is the group id.
// sendMessage stores the message in every member's history and delivers it to the listeners of
// every other TIMManager in this process that is logged in as a member.
package com.tencent.imsdk

class TIMConversation internal constructor(
    private val manager: TIMManager,
    val type: TIMConversationType,
    val peer: String
) {
    private fun hubConv(create: Boolean) = ImHub.conv(manager.loginUser, type, peer, create)

    val unreadMessageNum: Long get() = synchronized(ImHub.lock) { hubConv(false)?.unread ?: 0L }

    val lastMsg: TIMMessage? get() = synchronized(ImHub.lock) { hubConv(false)?.messages?.lastOrNull()?.copyFor(manager.loginUser, this) }

    /** Group name for a group conversation, else the peer id. */
    val groupName: String get() = synchronized(ImHub.lock) { ImHub.groups[peer]?.name ?: peer }

    fun sendMessage(msg: TIMMessage?, cb: TIMValueCallBack<TIMMessage>?) {
        val me = manager.loginUser
        if (me.isEmpty()) { ImHub.post { cb?.onError(ImHub.ERR_NOT_LOGGED_IN, "not logged in") }; return }
        if (msg == null || msg.elementCount == 0 || peer.isEmpty() || (type != TIMConversationType.C2C && type != TIMConversationType.Group)) {
            ImHub.post { cb?.onError(ImHub.ERR_INVALID_PARAMETERS, "invalid message or conversation") }; return
        }
        val deliveries = ArrayList<Pair<TIMManager, TIMMessage>>()
        synchronized(ImHub.lock) {
            // who gets a copy, and under which peer id their conversation is kept
            val recipients: List<Pair<String, String>> = if (type == TIMConversationType.C2C) {
                if (peer == me) listOf(me to me) else listOf(me to peer, peer to me)
            } else {
                val g = ImHub.groups[peer]
                if (g == null) { ImHub.post { cb?.onError(ImHub.ERR_GROUP_NOT_FOUND, "group not found: $peer") }; return }
                if (me !in g.members) { ImHub.post { cb?.onError(ImHub.ERR_NO_PERMISSION, "not a member of $peer") }; return }
                g.members.map { it to peer }
            }
            val seq = ImHub.nextSeq()
            msg.sender = me
            msg.seq = seq
            msg.msgId = "msg_$seq"
            msg.timeSec = System.currentTimeMillis() / 1000
            msg.owner = me
            msg.ownerConversation = this
            for ((user, peerForUser) in recipients) {
                val record = ImHub.conv(user, type, peerForUser, true)!!
                record.messages.add(msg.copyFor(user, this))
                if (user != me) record.unread++
                for (client in ImHub.clients) {
                    if (client !== manager && client.loginUser == user) {
                        deliveries.add(client to msg.copyFor(user, TIMConversation(client, type, peerForUser)))
                    }
                }
            }
        }
        ImHub.post { cb?.onSuccess(msg) }
        for ((client, copy) in deliveries) ImHub.post { client.dispatch(copy) }
    }

    /**
     * Messages older than [lastMsg] (or the newest when null), newest first, at most [count].
     */
    fun getMessage(count: Int, lastMsg: TIMMessage?, cb: TIMValueCallBack<List<TIMMessage>>?) {
        if (manager.loginUser.isEmpty()) { ImHub.post { cb?.onError(ImHub.ERR_NOT_LOGGED_IN, "not logged in") }; return }
        val out = synchronized(ImHub.lock) {
            val all = hubConv(false)?.messages ?: emptyList<TIMMessage>()
            all.asReversed().asSequence()
                .filter { lastMsg == null || it.seq < lastMsg.seq }
                .take(maxOf(count, 0))
                .map { it.copyFor(manager.loginUser, this) }
                .toList()
        }
        ImHub.post { cb?.onSuccess(out) }
    }

    /** Marks every message of this conversation read. */
    fun setReadMessage(lastRead: TIMMessage?, cb: TIMCallBack?) {
        synchronized(ImHub.lock) { hubConv(false)?.unread = 0 }
        ImHub.post { cb?.onSuccess() }
    }
}
