/*
 * Shows collected posts in four layouts, chosen by item types 0 to 3. Every row binds a title and
 * registers item and delete clicks. The counters shown depend on article_type, and when
 * article_type is not 1 a circle icon is loaded asynchronously and drawn beside the circle name.
 * Cover images are bound only for item types 1 and 3.
 */
package app.sytadex.shop.ui.adapter

import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.TextView
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.CollectArticleMultipleItem
import app.sytadex.shop.ext.loadRectangle
import app.sytadex.shop.utils.GlideApp
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CollectArticleAdapter(list: List<CollectArticleMultipleItem>?) : BaseMultiItemQuickAdapter<CollectArticleMultipleItem, BaseViewHolder>(list) {

    /**
     * Maps each itemType value to its layout; convert later fills mIvCover only for types 1 and 3.
     */
    init {
        addItemType(0, R.layout.item_search_article_no_pic)
        addItemType(1, R.layout.item_search_article_pic)
        addItemType(2, R.layout.item_search_circle_no_pic)
        addItemType(3, R.layout.item_search_circle_pic)
    }

    override fun convert(helper: BaseViewHolder, item: CollectArticleMultipleItem?) {
        // A row whose item, bean or record is null is left unbound.
        item ?: return
        item.bean ?: return
        item.bean?.record ?: return

        helper.addOnClickListener(R.id.mLlItem)
            .addOnClickListener(R.id.mTvDelete)


        // article_type 1 fills the collection and view counts; any other value fills the like
        // count and the circle name instead.
        if (item.bean?.record?.article_type == 1) {
            helper.setText(R.id.mTvTitle, item.bean?.record?.title)
                .setText(R.id.mTvCollectCount, "${item.bean?.record?.goods_collections}")
                .setText(R.id.mTvViewCount, "${item.bean?.record?.views}")
        } else {
            helper.setText(R.id.mTvTitle, item.bean?.record?.title)
                .setText(R.id.mTvLikeCount, "${item.bean?.record?.thumbs}")
                .setText(R.id.mTvCircleName, item.bean?.record?.circle_name)

            val circleNameView = helper.getView<TextView>(R.id.mTvCircleName)
            (circleNameView.getTag(R.id.mTvCircleName) as? SimpleTarget<*>)?.let { GlideApp.with(MyApp.instance).clear(it) }
            val circleTarget = GlideApp.with(MyApp.instance).asDrawable().error(R.mipmap.ic_default_cate)
                .placeholder(R.mipmap.ic_default_cate)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .load(item.bean?.record?.circle_url).into(object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        // setCompoundDrawables needs explicit bounds, here a 12dp square, and the
                        // icon is placed left of the text with 4dp padding.
                        resource.setBounds(0, 0, MyApp.instance.resources.getDimension(R.dimen.dp_12).toInt(), MyApp.instance.resources.getDimension(R.dimen.dp_12).toInt())
                        helper.getView<TextView>(R.id.mTvCircleName).setCompoundDrawables(resource, null, null, null)
                        helper.getView<TextView>(R.id.mTvCircleName).compoundDrawablePadding = MyApp.instance.resources.getDimension(R.dimen.dp_4).toInt()
                    }
                })
            circleNameView.setTag(R.id.mTvCircleName, circleTarget)
        }
        when (item.itemType) {
            1 -> helper.getView<ImageView>(R.id.mIvCover).loadRectangle(item.bean?.record?.poster_img)
            3 -> helper.getView<ImageView>(R.id.mIvCover).loadRectangle(item.bean?.record?.images?.firstOrNull()?.url)
        }
    }


}
