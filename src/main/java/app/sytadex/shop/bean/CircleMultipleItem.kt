/*
 * Pairs an ArticleBean with a style type that getItemType returns as given; the constructor does
 * not check it against the companion constants.
 */
package app.sytadex.shop.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class CircleMultipleItem : MultiItemEntity {

    companion object {
        //圈子样式--单图
        const val CIRCLE_TYPE_SINGLE = 0
        // 圈子样式--多图
        const val CIRCLE_TYPE_MULTIPLE = 1
    }

    private val type: Int
    val bean: ArticleBean

    constructor(type: Int, bean: ArticleBean) {
        this.type = type
        this.bean = bean
    }

    override fun getItemType(): Int {
        return type
    }
}
