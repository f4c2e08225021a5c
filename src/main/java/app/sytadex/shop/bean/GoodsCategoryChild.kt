/*
 * Wraps one child category as a list row of type 1, shown beneath type-0 parent rows.
 */
package app.sytadex.shop.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

import java.io.Serializable

data class GoodsCategoryChild(val childCategoryBean: GoodsCateGoryBean.Children) : MultiItemEntity, Serializable {
    override fun getItemType(): Int = 1
}
