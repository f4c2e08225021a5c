// Stand-in for Tencent TUIKit (not served): one row of the conversation list.
package com.tencent.qcloud.tim.uikit.modules.conversation.base

import com.tencent.imsdk.TIMConversationType

class ConversationInfo(
    /** Peer user id (C2C) or group id (Group). */
    val id: String,
    /** Friend remark, else nickname, else id (C2C); group name (Group). */
    val title: String,
    val type: TIMConversationType,
    val unRead: Long,
    val lastMessageText: String,
    /** Seconds since the epoch. */
    val lastMessageTime: Long,
    val iconUrl: String
) {
    val isGroup: Boolean get() = type == TIMConversationType.Group
}
