/*
 * Binds article comments with an avatar, name, text and time, and nests a reply list inside each
 * row. Taps on like, reply and view-all are registered as child clicks for the host to handle.
 */
package app.sytadex.shop.ui.adapter

import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.sytadex.shop.R
import app.sytadex.shop.bean.CommentBean
import app.sytadex.shop.ext.loadCircle
import app.sytadex.shop.ui.base.MyBaseAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ArticleCommentAdapter : MyBaseAdapter<CommentBean>(R.layout.item_article_comment) {
    override fun convert(helper: BaseViewHolder, item: CommentBean?) {
        item?.run {
            helper.getView<ImageView>(R.id.mIvAvatar).loadCircle(photo)
            // A new ReplyAdapter and LinearLayoutManager are attached on every bind, so each row's
            // nested list shows only the replies of the comment being bound.
            val replyAdapter = ReplyAdapter()
            helper.setText(R.id.mTvComentName, item.nickname)
                    .setText(R.id.mTvComentContent, item.content)
                    .setText(R.id.mTvComentTime, item.created_at)
                    .setGone(R.id.mLlReply, !(item.reply_items==null||item.reply_items.isNullOrEmpty()))
                    .addOnClickListener(R.id.mIvLike)
                    .addOnClickListener(R.id.mTvAllReply)
                    .addOnClickListener(R.id.mTvReply)
            helper.getView<RecyclerView>(R.id.mRvReply).run {
                layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
                adapter = replyAdapter
            }
            // The reply block is shown only when reply_items has entries. Within it, the view-all
            // link appears only when replies is above 2, so 5 gives "View all 5 replies >".
            if (item.reply_items==null||item.reply_items.isNullOrEmpty()){
                helper.setGone(R.id.mLlReply,false)
            }else{
                helper.setGone(R.id.mLlReply,true)
                    .setText(R.id.mTvAllReply,"View all ${item.replies} replies >")
                    .setGone(R.id.mTvAllReply,if(item.replies>2) true else false)
            }

            replyAdapter.setNewData(item.reply_items)

        }
    }
}
