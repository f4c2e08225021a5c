// Stand-in for the Tencent IM SDK (native library, can't run here): a message made of elements.
// A message received or read from history belongs to the conversation of the user who sees it.
package com.tencent.imsdk

class TIMMessage() {
    private val elements = ArrayList<TIMElem>()

    /** Set when the message has been sent (by TIMConversation.sendMessage). */
    var sender: String = ""
        internal set
    var msgId: String = ""
        internal set
    internal var seq: Long = 0
    internal var timeSec: Long = 0
    internal var owner: String = ""
    internal var ownerConversation: TIMConversation? = null

    /** True when the user who holds this copy sent it. */
    val isSelf: Boolean get() = sender.isNotEmpty() && sender == owner

    val conversation: TIMConversation? get() = ownerConversation

    val elementCount: Int get() = elements.size

    /** @return 0 on success, 1 for a null element. */
    fun addElement(elem: TIMElem?): Int {
        if (elem == null) return 1
        elements.add(elem)
        return 0
    }

    fun getElement(i: Int): TIMElem? = elements.getOrNull(i)

    /** Seconds since the epoch at which the message was sent. */
    fun timestamp(): Long = timeSec

    /** Profile of the sender, as the hub knows it now. */
    val senderProfile: TIMUserProfile? get() = if (sender.isEmpty()) null else ImHub.profileOf(sender)

    internal fun copyFor(user: String, conv: TIMConversation): TIMMessage {
        val m = TIMMessage()
        m.elements.addAll(elements)
        m.sender = sender; m.msgId = msgId; m.seq = seq; m.timeSec = timeSec
        m.owner = user; m.ownerConversation = conv
        return m
    }
}
