/*
 * Renders a list of comments. Each row shows the author's avatar, name, time and text, plus a
 * nested list of that comment's replies. convert fills the row and passes the replies to setReply,
 * which puts a new ChildAdapter into the row's inner RecyclerView and tags that list with the
 * comment id. Taps on the "more" label go to the base adapter's child click listener. Taps on a
 * reply go to the ClickChild callback, which must be set through setClickChild before any reply is
 * tapped.
 */
package app.sytadex.shop.ui.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.sytadex.shop.R
import app.sytadex.shop.bean.Reply
import app.sytadex.shop.bean.ReplyNew
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.base.MyBaseAdapter
import app.sytadex.shop.utils.GlideUtils

import com.chad.library.adapter.base.BaseViewHolder

class MsgAdapter : MyBaseAdapter<ReplyNew>(R.layout.item_msg_adapter) {


    override fun convert(helper: BaseViewHolder, item: ReplyNew?) {
        item?.let {
            GlideUtils.initImageWithFileCache(
                it.photo,
                helper.getView(R.id.mCommentHead),
                R.mipmap.ic_default_avatar,
                R.mipmap.ic_default_avatar
            )
            helper.setText(R.id.mUserName, it.nickname.toString())
                .setText(R.id.mTvTime, "·" + it.created_at)
                .setText(R.id.mCommentContent, it.content)
            // The author badge is shown only when is_author is true; otherwise it is gone.
            helper.setGone(R.id.mIvAuthor, it.is_author)
            val mRecycle = helper.getView<RecyclerView>(R.id.mRecycleReply)
            val mMore = helper.getView<TextView>(R.id.mMore)

            // The tag is reset to 0 on every bind, so a recycled row does not keep a value left by
            // the item it showed before.
            mMore.tag = 0

            // The more label appears only when the comment has over 2 replies in total.
            if (it.reply_amount > 2) mMore.visibility =
                View.VISIBLE else mMore.visibility = View.GONE
            // The label counts the replies not yet loaded, capped at 6. For example, reply_amount
            // 10 with 2 loaded gives 6, and reply_amount 5 with 2 loaded gives 3.
            if (it.reply_amount -it.replies.size > 6) {
                mMore.text = String.format(mContext.getString(R.string.open_n_reply), 6)
            } else {
                mMore.text =
                    String.format(
                        mContext.getString(R.string.open_n_reply),
                        it.reply_amount -it.replies.size
                    )
            }
            setReply(mRecycle, it.replies, it.id)
            helper.addOnClickListener(R.id.mMore)
        }
    }



    /**
     * Each call creates a new ChildAdapter and layout manager, so a recycled row never shows the
     * replies of its earlier item. Every reply gets the comment id as its parentId, and the list's
     * tag holds the same id, so the callback can tell which comment a reply belongs to.
     */
    fun setReply(mRecycle: RecyclerView, list: List<Reply>, id: Int) {
        val replyAdapter = ChildAdapter()
        mRecycle.layoutManager = LinearLayoutManager(mContext)
        mRecycle.adapter = replyAdapter
        mRecycle.tag = id
        list.forEach { it.parentId = id.toString() }
        replyAdapter.setNewData(list)
        replyAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as Reply
            // The item view's parent is the reply list itself, and findViewById also matches the
            // view it is called on. The callback therefore receives this same tagged RecyclerView.
            view.checkSingleClick {
                clickChild.click(
                    bean,
                    (view.parent as View).findViewById<RecyclerView>(R.id.mRecycleReply)
                )
            }
        }
    }

    /**
     * Binds one reply shown inside a comment row.
     */
    class ChildAdapter : MyBaseAdapter<Reply>(R.layout.item_child_msg_relpy) {
        override fun convert(helper: BaseViewHolder, item: Reply?) {
            item?.let {
                GlideUtils.initImageWithFileCache(
                    it.photo,
                    helper.getView(R.id.mCommentHead),
                    R.mipmap.ic_default_avatar,
                    R.mipmap.ic_default_avatar
                )
                helper.setText(R.id.mUserName, it.nickname.toString())
                    .setText(R.id.mTvTime, "·" + it.created_at)
                helper.setGone(R.id.mIvAuthor, it.is_author)
                val replyTo = it.reply_to
                // When the reply names a person, the text becomes the reply_to string, then that
                // name, then the content, and only the name is grey. For example, a 6-character
                // prefix and the name "Ann" give a grey span over indexes 6 to 9.
                if (!replyTo.isNullOrEmpty()) {
                    val mTextView = helper.getView<TextView>(R.id.mCommentContent)
                    val replyStr =
                        mContext.resources.getString(R.string.reply_to) + it.reply_to + it.content
                    val greyStart = mContext.resources.getString(R.string.reply_to).length
                    val ss = SpannableString(replyStr)
                    ss.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.gray)),
                        greyStart,
                        greyStart + replyTo.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    mTextView.text = ss
                } else {
                    // A plain setText here replaces any spanned text that a recycled row held from
                    // a reply with a target.
                    helper.setText(R.id.mCommentContent, it.content)
                }
            }

        }
    }


    /**
     * Must be set through setClickChild before a reply is tapped; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var clickChild: ClickChild

    /**
     * Returns this adapter so the call can be chained right after construction.
     */
    fun setClickChild(clickChild: ClickChild): MsgAdapter {
        this.clickChild = clickChild
        return this
    }

    interface ClickChild {
        fun click(bean: Reply, view: RecyclerView)
    }
}
