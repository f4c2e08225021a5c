/*
 * Wraps an ArticleBean with an integer view type that a multi-type list adapter reads through
 * getItemType.
 */
package app.sytadex.shop.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class ArticleMultipleItem(private val type: Int,val bean: ArticleBean) : MultiItemEntity {

    companion object {
        const val ARTICLE_NO_PIC = 0
        const val ARTICLE_PIC = 1
        const val CIRCLE_NO_PIC = 2
        const val CIRCLE_PIC = 3
    }

    /**
     * Returns the constructor value unchecked, so it may fall outside these four constants.
     */
    override fun getItemType(): Int {
        return type
    }
}
