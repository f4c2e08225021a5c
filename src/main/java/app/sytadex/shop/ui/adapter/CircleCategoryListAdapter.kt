/*
 * Shows circle categories as a two-level list: view type 0 is a parent heading and type 1 is a
 * child circle with its avatar and a join button. Parents are cast to CircleCategoryParent and
 * children to CircleCategoryChild, so each item must report the view type that matches its class.
 * Taps on the join button go to the adapter's child click listener.
 */
package app.sytadex.shop.ui.adapter

import android.widget.ImageView

import app.sytadex.shop.R
import app.sytadex.shop.bean.CircleCategoryChild
import app.sytadex.shop.bean.CircleCategoryParent
import app.sytadex.shop.ext.loadCircle

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.vondear.rxtool.RxTool

/**
 * 圈子分类适配器
 */
class CircleCategoryListAdapter(list: MutableList<MultiItemEntity>?) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(list) {

    init {
        addItemType(0, R.layout.item_circle_category_parent)
        addItemType(1, R.layout.item_circle_category_child)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        when (helper.itemViewType) {
            0 -> {
                item?.let {
                    // The title is wrapped in dashes, so a parent titled "Sports" shows as
                    // "-Sports-".
                    helper.setText(R.id.mTvTitle, StringBuilder().append("-")
                        .append((item as CircleCategoryParent).title).append("-").toString())
                }
            }
            1 -> {
                item?.let {
                    val data = item as CircleCategoryChild
                    helper.setText(R.id.mTvCircleName, data.children.name)
                    val imageView = helper.getView<ImageView>(R.id.mIvAvatar)
                    imageView.loadCircle(data.children.image)
                    // The label reads enter_circle when the user has already joined the circle,
                    // otherwise add_join; the click listener sees the same joined flag.
                    helper.setText(
                        R.id.mTvAddCircle,
                        if (data.children.joined) {
                            RxTool.getContext().resources.getString(R.string.enter_circle)
                        } else {
                            RxTool.getContext().resources.getString(R.string.add_join)
                        }
                    )
                    helper.addOnClickListener(R.id.mTvAddCircle)
                }
            }
        }
    }
}
