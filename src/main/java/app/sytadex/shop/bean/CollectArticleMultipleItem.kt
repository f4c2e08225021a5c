/*
 * Wraps a CollectArticleBean with a view type, so a multi-item list adapter can choose a row
 * layout per item.
 */
package app.sytadex.shop.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class CollectArticleMultipleItem(private val type : Int,val bean : CollectArticleBean) : MultiItemEntity{
    /**
     * Returns the type given to the constructor, unchanged and unchecked against these constants.
     */
    override fun getItemType(): Int {
        return type
    }
    companion object{
        const val ARTICLE_NO_PIC : Int = 0
        const val ARTICLE_PIC : Int = 1
        const val CIRCLE_NO_PIC : Int = 2
        const val CIRCLE_PIC : Int = 3
    }
}
