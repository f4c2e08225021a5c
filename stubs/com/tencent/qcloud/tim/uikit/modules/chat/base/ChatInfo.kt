// Stand-in for Tencent TUIKit (not served): what a chat view talks to: the peer (user id for C2C,
// group id for Group), its display name and the conversation type. Passed as an Intent extra.
package com.tencent.qcloud.tim.uikit.modules.chat.base

import com.tencent.imsdk.TIMConversationType
import java.io.Serializable

class ChatInfo : Serializable {
    var id: String? = null
    var chatName: String? = null
    var type: TIMConversationType = TIMConversationType.C2C
}
