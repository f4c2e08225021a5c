/*
 * Binds each article to a recommendation row with its cover image, title, view count and
 * collection count.
 */
package app.sytadex.shop.ui.adapter

import android.widget.ImageView

import app.sytadex.shop.R
import app.sytadex.shop.bean.ArticleBean
import app.sytadex.shop.ext.loadRectangle
import app.sytadex.shop.ui.base.MyBaseAdapter

import com.chad.library.adapter.base.BaseViewHolder

/**
 * 分类文章列表适配器
 */
class ClassifyContentAdapter : MyBaseAdapter<ArticleBean>(R.layout.item_atricle_recommend) {
    override fun convert(helper: BaseViewHolder, item: ArticleBean?) {
        item?.let {
            val imageView = helper.getView<ImageView>(R.id.mIvCover)
            helper.setText(R.id.mTvTitle, item.title)
                .setText(R.id.mTvViewCount, item.views.toString())
                .setText(R.id.mTvCollectCount, Math.max(item.goods_collections, 0).toString())
            imageView.loadRectangle(item.poster_img)
        }
    }
}
