package app.sytadex.shop.ui.adapter

import android.widget.ImageView

import app.sytadex.shop.R
import app.sytadex.shop.bean.Good
import app.sytadex.shop.utils.GlideUtils

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class FollowProductAdapter(list: List<Good>?) :
    BaseMultiItemQuickAdapter<Good, BaseViewHolder>(list) {

    /**
     * These are item-type keys matched against Good.type. SINGLE selects the single-product layout,
     * and MULTIPLE the layout used when there are several.
     */
    companion object {
        var SINGLE = 1
        var MULTIPLE = 0
    }

    init {
        addItemType(SINGLE, R.layout.item_follow_product)
        addItemType(MULTIPLE, R.layout.item_follow_product_more)
    }

    /**
     * Both layouts must contain mIvShop and mTvName.
     */
    override fun convert(helper: BaseViewHolder, bean: Good?) {
        bean?.let {
            GlideUtils.initImageWithFileCache(bean.image, helper.getView<ImageView>(R.id.mIvShop),R.mipmap.ic_default_banner,R.mipmap.ic_default_banner)
            helper.setText(R.id.mTvName,bean.name)
        }
    }


}
