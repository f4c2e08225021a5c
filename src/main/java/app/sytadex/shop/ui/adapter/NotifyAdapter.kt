/*
 * Renders notification rows, choosing a layout from each NotifyMultipleItem's numeric item type
 * and binding fields from its bean. The type numbers registered in init must match the branches in
 * convert. Types 1, 2, 4 and 5 show a sender avatar, name, text and unread dot, and the activity
 * and system types show title, time and content. The logistics types add a goods picture and an
 * order number. If the item or its bean is null, the row is left unbound.
 */
package app.sytadex.shop.ui.adapter

import android.widget.ImageView

import app.sytadex.shop.R
import app.sytadex.shop.bean.NotifyMultipleItem
import app.sytadex.shop.ext.loadCircle
import app.sytadex.shop.ext.loadRectangle

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class NotifyAdapter(data: MutableList<NotifyMultipleItem>?) : BaseMultiItemQuickAdapter<NotifyMultipleItem, BaseViewHolder>(data) {
    /**
     * Several types share one layout, such as 2, 4 and 5 for comments; a type registered here but
     * absent from convert falls into the empty else branch and keeps the layout's own content.
     */
    init {
        addItemType(1, R.layout.item_notify_like)
        addItemType(2, R.layout.item_notify_comment_message)
        addItemType(4, R.layout.item_notify_comment_message)
        addItemType(5, R.layout.item_notify_comment_message)
        addItemType(6, R.layout.item_activity_msg)
        addItemType(3, R.layout.item_system_msg)
        addItemType(7, R.layout.item_system_msg)
        addItemType(8, R.layout.item_system_msg)
        addItemType(9, R.layout.item_system_msg)
        addItemType(10, R.layout.item_system_msg)
        addItemType(19, R.layout.item_system_msg)
        addItemType(20, R.layout.item_system_msg)
        addItemType(21, R.layout.item_system_msg)
        addItemType(24, R.layout.item_system_msg)
        addItemType(25, R.layout.item_system_msg)
        addItemType(26, R.layout.item_system_msg)

        addItemType(11, R.layout.item_notify_logistics)
        addItemType(12, R.layout.item_notify_logistics)
        addItemType(13, R.layout.item_notify_logistics)
        addItemType(14, R.layout.item_notify_logistics)
        addItemType(15, R.layout.item_notify_logistics)
        addItemType(16, R.layout.item_notify_logistics)
        addItemType(17, R.layout.item_notify_logistics)
        addItemType(18, R.layout.item_notify_logistics)
        addItemType(22, R.layout.item_notify_logistics)
        addItemType(23, R.layout.item_notify_logistics)
    }

    override fun convert(helper: BaseViewHolder, item: NotifyMultipleItem?) {
        item?.run {
            // Inside this block, names such as thumb, article, comment, reply, created_at and
            // has_read are read from item.bean.
            item.bean?.run {
                when (helper.itemViewType) {
                    1 -> {
                        helper.getView<ImageView>(R.id.mIvAvatar).loadCircle(thumb.photo)
                        helper.setText(R.id.mTvName, thumb.nickname)
                                .setText(R.id.mTvContent, mContext.getString(R.string.you) + article.title)
                                .setText(R.id.mTvTime, created_at)
                        // The dot is set in both states because rows are recycled; setting it only
                        // for unread items would leave a stale dot on a reused row.
                        if (has_read) helper.setVisible(R.id.mViewPoint, false)
                        else {
                            helper.setVisible(R.id.mViewPoint, true)
                        }
                    }
                    2 -> {
                        // Comment notices take the avatar and name from the commenter and pair the
                        // article title with the comment text.
                        helper.getView<ImageView>(R.id.mIvAvatar).loadCircle(comment.photo)
                        helper.setText(R.id.mTvName, comment.nickname)
                                .setText(R.id.mTvContent, mContext.getString(R.string.you) + article.title)
                                .setText(R.id.mTvTime, created_at)
                                .setText(R.id.mTvReply, comment.content)

                        if (has_read) helper.setVisible(R.id.mViewPoint, false)
                        else {
                            helper.setVisible(R.id.mViewPoint, true)
                        }
                    }
                    4, 5 -> {
                        // Reply notices take the sender from reply, and the content shows the
                        // user's own comment rather than an article title.
                        helper.getView<ImageView>(R.id.mIvAvatar).loadCircle(reply.photo)
                        helper.setText(R.id.mTvName, reply.nickname)
                                .setText(R.id.mTvContent, mContext.getString(R.string.you) + comment.content)
                                .setText(R.id.mTvTime, created_at)
                                .setText(R.id.mTvReply, reply.content)

                        if (has_read) helper.setVisible(R.id.mViewPoint, false)
                        else {
                            helper.setVisible(R.id.mViewPoint, true)
                        }
                    }

                    // System and activity messages show only the title, time and content, with no
                    // avatar or read dot.
                    3, 6, 7, 8, 9, 10, 19, 20, 21, 24, 25, 26
                    -> {
                        // Activity type 6 uses its own layout yet is bound exactly like the system
                        // types.
                        helper.setText(R.id.mTvName, title)
                                .setText(R.id.mTvTime, created_at)
                                .setText(R.id.mTvContent, content)
                    }
                    11, 12, 13, 14, 15, 16, 17, 18, 22, 23
                    -> {
                        // Logistics rows show the goods picture and the order's trade number as
                        // text.
                        helper.getView<ImageView>(R.id.mIvGoodsPic).loadRectangle(goods_img)
                        helper.setText(R.id.mTvOrderTitle, title)
                                .setText(R.id.mTvContent, content)
                                .setText(R.id.mTvTime, created_at)
                                .setText(R.id.mTvOrderNo, order.trade_no.toString())

                    }
                    else -> {}
                }
            }
        }
    }
}
