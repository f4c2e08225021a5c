package app.sytadex.shop.bean

import java.io.Serializable

/**
 * The answer of GET notices/stat: unread notices in all and per notice_group (2 likes,
 * 3 logistics, 4 activity, 5 system), which the message centre (NotifyAct) shows.
 */
data class UnReadMessageCount(
    val total: Int = 0,
    val like: Int = 0,
    val logistics: Int = 0,
    val activity: Int = 0,
    val system: Int = 0
) : Serializable
