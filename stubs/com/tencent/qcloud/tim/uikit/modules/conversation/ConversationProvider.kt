// Stand-in for Tencent TUIKit (not served): updateAdapter() reloads every conversation list shown.
package com.tencent.qcloud.tim.uikit.modules.conversation

class ConversationProvider {
    fun updateAdapter() = ConversationListLayout.refreshAll()
}
