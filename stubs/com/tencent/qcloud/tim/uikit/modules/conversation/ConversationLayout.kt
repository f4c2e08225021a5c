// Stand-in for Tencent TUIKit (not served): the conversation screen view (bound from layout XML,
// e.g. id conversation_layout): a title bar, found under the app's id "conversation_title" when the
// app defines one, and the conversation list.
package com.tencent.qcloud.tim.uikit.modules.conversation

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout

class ConversationLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle) {

    val titleBar = TitleBarLayout(context)
    val conversationList = ConversationListLayout(context)

    init {
        orientation = VERTICAL
        val titleId = resources.getIdentifier("conversation_title", "id", context.packageName)
        titleBar.id = if (titleId != 0) titleId else View.generateViewId()
        addView(titleBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(conversationList, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
    }

    fun initDefault() {
        titleBar.setTitle("Conversations")
        conversationList.loadConversation()
    }
}
