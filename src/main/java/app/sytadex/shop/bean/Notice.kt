/*
 * Carries one notification with a type code, a read flag, a creation time and nested records for
 * the related article, comment, reply, order, user, fund flow and liker; Java serialization of a
 * Notice fails unless every nested bean type is also Serializable.
 */
package app.sytadex.shop.bean

import java.io.Serializable

data class Notice(

    val notice_type: Int,//消息类型

    val article: ArticleBean,//文章信息
    val comment: CommentBean,//评论信息
    val article_id: String,
    val reply: ReplyBean,//回复信息
    val content: String,
    val order: MyOrderBean,//订单信息
    val order_id: String,
    val order_item: OrderItem,
    val user: UserInfoBean,//用户信息
    val money_flow: CoinFlowItem,//资金流水记录信息
    val thumb: Thumb,//点赞者
    val has_read: Boolean,//是否已读
    val title: String,
    val goods_img: String,
    val created_at: String,//通知创建时间

) : Serializable {


    /**
     * Describes the user who liked a record, tied to it by record_id and record_type, with both
     * raw and friendly timestamps.
     */
    data class Thumb(
        val created_at: String,
        val created_at_friendly: String,
        val id: Int,
        val nickname: String,
        val photo: String,
        val record_id: Int,
        val record_type: String,
        val updated_at: String,
        val updated_at_friendly: String,
        val user_id: Int
    ) : Serializable

}
