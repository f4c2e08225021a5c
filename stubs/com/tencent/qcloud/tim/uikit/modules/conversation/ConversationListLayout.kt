// Stand-in for Tencent TUIKit (not served): the list of the logged-in user's conversations
// (TIMManager.getInstance().conversationList): avatar, title, last message, time, unread count.
// It reloads when attached, when a message arrives and on ConversationProvider.updateAdapter().
package com.tencent.qcloud.tim.uikit.modules.conversation

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMFriendshipManager
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessageListener
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.WeakHashMap

/**
 * Rebuilds its rows from TIMManager.getInstance().conversationList on each loadConversation. A
 * group is titled by its group name. A C2C peer is titled by its friend remark, else its profile
 * nick, else its peer id, and its profile face URL becomes the icon. While attached, it sits in a
 * weakly held set that refreshAll reloads, and it has a message listener that reloads and returns
 * false, so later listeners still get the messages. Rows show the last message text, the time
 * formatted MM-dd HH:mm from seconds, and an unread badge that is hidden at zero or when disabled.
 * A click reports the holder's current adapter position.
 */
class ConversationListLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    RecyclerView(context, attrs, defStyle) {

    fun interface OnItemClickListener {
        fun onItemClick(view: View, position: Int, messageInfo: ConversationInfo)
    }

    private val items = ArrayList<ConversationInfo>()
    private var topTextSize = 16
    private var bottomTextSize = 13
    private var dateTextSize = 11
    private var avatarRadius = 0
    private var unreadDotDisabled = false
    private var itemClickListener: OnItemClickListener? = null
    private val imListener = TIMMessageListener { loadConversation(); false }

    init {
        layoutManager = LinearLayoutManager(context)
        adapter = Adapter()
    }

    fun setItemTopTextSize(size: Int) { topTextSize = size; adapter?.notifyDataSetChanged() }
    fun setItemBottomTextSize(size: Int) { bottomTextSize = size; adapter?.notifyDataSetChanged() }
    fun setItemDateTextSize(size: Int) { dateTextSize = size; adapter?.notifyDataSetChanged() }
    fun setItemAvatarRadius(radius: Int) { avatarRadius = radius; adapter?.notifyDataSetChanged() }
    fun disableItemUnreadDot(flag: Boolean) { unreadDotDisabled = flag; adapter?.notifyDataSetChanged() }
    fun setOnItemClickListener(listener: OnItemClickListener?) { itemClickListener = listener }

    /** The rows now shown. */
    fun getConversations(): List<ConversationInfo> = ArrayList(items)

    /** Reads the conversation list of TIMManager.getInstance() again. */
    fun loadConversation() {
        val friendship = TIMFriendshipManager.getInstance()
        items.clear()
        for (conv in TIMManager.getInstance().conversationList) {
            val last = conv.lastMsg
            val title: String
            var icon = ""
            if (conv.type == TIMConversationType.Group) {
                title = conv.groupName
            } else {
                val profile = friendship.queryUserProfile(conv.peer)
                icon = profile?.faceUrl ?: ""
                title = friendship.queryFriend(conv.peer)?.remark?.takeIf { it.isNotEmpty() }
                    ?: profile?.nickName?.takeIf { it.isNotEmpty() } ?: conv.peer
            }
            items.add(ConversationInfo(conv.peer, title, conv.type, conv.unreadMessageNum,
                last?.let { MessageLayout.textOf(it) } ?: "", last?.timestamp() ?: 0L, icon))
        }
        adapter?.notifyDataSetChanged()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        live.add(this)
        TIMManager.getInstance().addMessageListener(imListener)
        loadConversation()
    }

    override fun onDetachedFromWindow() {
        live.remove(this)
        TIMManager.getInstance().removeMessageListener(imListener)
        super.onDetachedFromWindow()
    }

    private fun dp(v: Int) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v.toFloat(), resources.displayMetrics).toInt()

    private class Holder(val row: LinearLayout, val avatar: ImageView, val title: TextView, val date: TextView,
                         val last: TextView, val unread: TextView) : ViewHolder(row)

    private inner class Adapter : RecyclerView.Adapter<Holder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val c = parent.context
            val row = LinearLayout(c).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                setPadding(dp(12), dp(10), dp(12), dp(10))
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            val avatar = ImageView(c).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
            val title = TextView(c).apply { setSingleLine() }
            val date = TextView(c)
            val last = TextView(c).apply { setSingleLine() }
            val unread = TextView(c).apply { setPadding(dp(6), 0, dp(6), 0); setTextColor(0xFFFFFFFF.toInt()); setBackgroundColor(0xFFE53935.toInt()) }
            val top = LinearLayout(c).apply {
                addView(title, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)); addView(date)
            }
            val bottom = LinearLayout(c).apply {
                addView(last, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)); addView(unread)
            }
            val col = LinearLayout(c).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(dp(10), 0, 0, 0)
                addView(top); addView(bottom)
            }
            row.addView(avatar, LinearLayout.LayoutParams(dp(48), dp(48)))
            row.addView(col, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            return Holder(row, avatar, title, date, last, unread)
        }

        override fun onBindViewHolder(h: Holder, position: Int) {
            val info = items[position]
            h.title.text = info.title
            h.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, topTextSize.toFloat())
            h.last.text = info.lastMessageText
            h.last.setTextSize(TypedValue.COMPLEX_UNIT_SP, bottomTextSize.toFloat())
            h.date.text = if (info.lastMessageTime > 0) DATE.format(Date(info.lastMessageTime * 1000)) else ""
            h.date.setTextSize(TypedValue.COMPLEX_UNIT_SP, dateTextSize.toFloat())
            h.unread.text = info.unRead.toString()
            h.unread.visibility = if (info.unRead > 0 && !unreadDotDisabled) View.VISIBLE else View.GONE
            val radius = avatarRadius.toFloat()
            h.avatar.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) = outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
            h.avatar.clipToOutline = radius > 0
            if (info.iconUrl.isNotEmpty()) Glide.with(h.avatar).load(info.iconUrl).into(h.avatar) else h.avatar.setImageDrawable(null)
            h.row.setOnClickListener { v ->
                val pos = h.adapterPosition
                if (pos != NO_POSITION) itemClickListener?.onItemClick(v, pos, items[pos])
            }
        }

        override fun getItemCount() = items.size
    }

    companion object {
        private val DATE = SimpleDateFormat("MM-dd HH:mm", Locale.getDefault())
        private val live: MutableSet<ConversationListLayout> = Collections.newSetFromMap(WeakHashMap())

        internal fun refreshAll() {
            for (l in ArrayList(live)) l.loadConversation()
        }
    }
}
