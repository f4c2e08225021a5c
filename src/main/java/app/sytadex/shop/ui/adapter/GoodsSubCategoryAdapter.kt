/*
 * Lists categories as a mixed list of parent header rows and child rows, with each view type
 * mapped to its own layout in init. Parent rows show only a name. Child rows show a name and a
 * square image and forward clicks on mLlItem to the child-click listener.
 */
package app.sytadex.shop.ui.adapter

import android.widget.ImageView
import app.sytadex.shop.R
import app.sytadex.shop.bean.GoodsCategoryChild
import app.sytadex.shop.bean.GoodsCategoryParent
import app.sytadex.shop.ext.loadSqure
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity

class GoodsSubCategoryAdapter(list: List<MultiItemEntity>?) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(list) {
    init {
        addItemType(ITEM_PARENT, R.layout.item_goods_category_sub)
        addItemType(ITEM_CHILD, R.layout.item_goods_child)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        // Items are cast by view type, so a type-0 entry must be a GoodsCategoryParent and a
        // type-1 entry a GoodsCategoryChild, or the cast throws.
        when (helper.itemViewType) {
            ITEM_PARENT -> {
                item?.let {
                    val bean = it as GoodsCategoryParent
                    helper.setText(R.id.mTvLabel, bean.parentCategoryBean.name)
                }
            }
            ITEM_CHILD -> {
                item?.let {
                    val bean = it as GoodsCategoryChild
                    helper.setText(R.id.mTvName, bean.childCategoryBean.name)
                        .addOnClickListener(R.id.mLlItem)
                    helper.getView<ImageView>(R.id.mIvPic)
                        .loadSqure(bean.childCategoryBean.image)
                }
            }
        }
    }

    companion object {
        const val ITEM_PARENT = 0
        const val ITEM_CHILD = 1
    }
}
