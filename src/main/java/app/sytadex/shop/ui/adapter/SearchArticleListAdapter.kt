/*
 * Renders mixed search results in four layouts chosen by itemType. Types 0 and 1 use the article
 * layouts without and with a picture, and types 2 and 3 use the circle layouts without and with
 * one. convert picks the text fields by the bean's article_type and the cover source by itemType,
 * so the two values must match the view ids that the chosen layout provides. Circle rows also load
 * a round icon asynchronously and attach it to the left of the circle name.
 */
package app.sytadex.shop.ui.adapter

import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.TextView
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.ArticleMultipleItem
import app.sytadex.shop.ext.loadRectangle
import app.sytadex.shop.utils.GlideApp
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mcxtzhang.swipemenulib.SwipeMenuLayout

/**
 * 搜索结果列表适配器
 */
class SearchArticleListAdapter(list: List<ArticleMultipleItem>?) :
    BaseMultiItemQuickAdapter<ArticleMultipleItem, BaseViewHolder>(list) {
    init {
        addItemType(0, R.layout.item_search_article_no_pic)
        addItemType(1, R.layout.item_search_article_pic)
        addItemType(2, R.layout.item_search_circle_no_pic)
        addItemType(3, R.layout.item_search_circle_pic)
    }

    override fun convert(helper: BaseViewHolder, item: ArticleMultipleItem?) {
        // Rows whose item or bean is null bind nothing. Swiping is switched off on every bound
        // row, and only a tap on mLlItem is reported as a child click.
        item?.bean?.run {
            val mSwipeMenuLayout = helper.getView<SwipeMenuLayout>(R.id.mSwipeMenuLayout)
            mSwipeMenuLayout.setSwipeEnable(false)
            helper.addOnClickListener(R.id.mLlItem)

            if (article_type == 1) {//文章
                helper.setText(R.id.mTvTitle, title)
                    .setText(R.id.mTvCollectCount, goods_collections.toString())
                    .setText(R.id.mTvViewCount, views.toString())


            } else {//圈子

                helper.setText(R.id.mTvTitle, title)
                    .setText(R.id.mTvLikeCount, thumbs.toString())
                    .setText(R.id.mTvCircleName, circle_name)
                val mTvCircleName = helper.getView<TextView>(R.id.mTvCircleName)
                (mTvCircleName.tag as? SimpleTarget<*>)?.let { GlideApp.with(MyApp.instance).clear(it) }
                // The new target is kept in the tag so the next bind can clear it. The request
                // uses the application instance, so it is not tied to an activity's lifecycle.
                mTvCircleName.tag = GlideApp.with(MyApp.instance)
                    .asDrawable()
                    .error(R.mipmap.ic_default_cate)
                    .placeholder(R.mipmap.ic_default_cate)
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .load(circle_url)
                    .into(object : SimpleTarget<Drawable>() {
                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?
                        ) {
                            // setCompoundDrawables uses the drawable's existing bounds, so both
                            // sides are set to the dp_12 dimension first. Without this the icon
                            // would draw at zero size.
                            resource.setBounds(
                                0,
                                0,
                                MyApp.instance.resources.getDimension(R.dimen.dp_12).toInt(),
                                MyApp.instance.resources.getDimension(R.dimen.dp_12).toInt()
                            )
                            helper.getView<TextView>(R.id.mTvCircleName)
                                .setCompoundDrawables(
                                    resource,
                                    null,
                                    null,
                                    null
                                )
                            helper.getView<TextView>(R.id.mTvCircleName)
                                .setCompoundDrawablePadding(
                                    MyApp.instance.resources.getDimension(R.dimen.dp_4).toInt()
                                )
                        }
                    })
            }


            // Only types 1 and 3 fill a cover. Type 1 uses poster_img, and type 3 uses the url of
            // the first image, which is null when images is null or empty.
            when (item.itemType) {
                1 -> {
                    val mIvImg = helper.getView<ImageView>(R.id.mIvCover)
                    mIvImg.loadRectangle(poster_img)
                }

                3 -> {
                    val mIvImg = helper.getView<ImageView>(R.id.mIvCover)
                    mIvImg.loadRectangle(images?.firstOrNull()?.url)
                }
            }


        }
    }
}
