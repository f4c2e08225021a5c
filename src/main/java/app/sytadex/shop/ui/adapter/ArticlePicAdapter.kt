/*
 * Binds article images at a fixed width and scales each row's height to keep the image's aspect
 * ratio.
 */
package app.sytadex.shop.ui.adapter

import android.widget.ImageView
import app.sytadex.shop.R
import app.sytadex.shop.bean.ArticleBean
import app.sytadex.shop.ext.loadRectangle
import app.sytadex.shop.ui.base.MyBaseAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ArticlePicAdapter(private val mWidth: Int) : MyBaseAdapter<ArticleBean.Image>(R.layout.item_article_pic) {
    override fun convert(helper: BaseViewHolder, item: ArticleBean.Image?) {
        item?.run {
            val ivIcon = helper.getView<ImageView>(R.id.mIvPic)
            // With known dimensions, the height is mWidth * height / width, multiplied before the
            // integer division, so mWidth 1080 and an 800x600 image give 810. Zero or negative
            // sizes leave the layout params unchanged.
            if (item.width > 0 && item.height > 0) {
                val layoutParams = ivIcon.layoutParams
                layoutParams.width = mWidth
                val height = item.height
                val width = item.width
                layoutParams.height = mWidth * height / width
                ivIcon.layoutParams = layoutParams
            }
            ivIcon.loadRectangle(item.url)
        }
    }
}
