/*
 * Shows each circle category as a row with its name and up to three child circle views. convert
 * hides all three views, then shows and fills one per child, so children beyond the third aren't
 * shown. Taps on a child view call enterCircle, which passes the child to the EnterCircle set by
 * setEnterCircle; that callback must be set before any tap, because enter is lateinit.
 */
package app.sytadex.shop.ui.adapter

import android.view.View

import app.sytadex.shop.R
import app.sytadex.shop.bean.Children
import app.sytadex.shop.bean.CircleCategoryBean
import app.sytadex.shop.ui.base.MyBaseAdapter
import app.sytadex.shop.widget.CircleSecView

import com.chad.library.adapter.base.BaseViewHolder

/**
 * 圈子分类adapter
 *
 */
class CircleSecAdapter : MyBaseAdapter<CircleCategoryBean>(R.layout.item_circle_sec) {
    // 定义item的点击事件 方便传递数据...
    interface EnterCircle {
        fun enter(children: Children)
    }

    /**
     * Stays unassigned until setEnterCircle; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var enter: EnterCircle
    fun enterCircle(children: Children) {
        enter.enter(children)
    }

    fun setEnterCircle(enter: EnterCircle) {
        this.enter = enter
    }

    override fun convert(helper: BaseViewHolder, item: CircleCategoryBean?) {
        item?.let {
            helper.setText(R.id.mTvTitle, item.name)
            val view1 = helper.getView<CircleSecView>(R.id.view1)
            val view2 = helper.getView<CircleSecView>(R.id.view2)
            val view3 = helper.getView<CircleSecView>(R.id.view3)
            // Reset to INVISIBLE first because rows are recycled: a row that showed three children
            // must not keep stale views when rebound with one.
            view1.visibility = View.INVISIBLE
            view2.visibility = View.INVISIBLE
            view3.visibility = View.INVISIBLE
            helper.addOnClickListener(R.id.mTvCirDetail)
            // With null or empty children, all three views stay invisible and no child click
            // listeners are added.
            if (!item.children.isNullOrEmpty()) {
                // The child count picks the views: 1 shows view1, 2 shows view1 and view2, and any
                // larger count, such as 5, shows only the first three.
                when (item.children.size) {
                    1 -> {
                        view1.visibility = View.VISIBLE
                        // The tag holds the child so a click handler can read it from the view
                        // itself.
                        view1.tag = item.children[0]
                        view1.setData(item.children[0],
                            CircleSecView.Click { children: Children -> enterCircle(children) })

                    }
                    2 -> {
                        view1.visibility = View.VISIBLE
                        view2.visibility = View.VISIBLE
                        view1.tag = item.children[0]
                        view2.tag = item.children[1]
                        view1.setData(item.children[0],
                            CircleSecView.Click { children: Children -> enterCircle(children) })
                        view2.setData(item.children[1],
                            CircleSecView.Click { children: Children -> enterCircle(children) })
                    }
                    else -> {
                        view1.visibility = View.VISIBLE
                        view2.visibility = View.VISIBLE
                        view3.visibility = View.VISIBLE
                        view1.tag = item.children[0]
                        view2.tag = item.children[1]
                        view3.tag = item.children[2]
                        view1.setData(item.children[0],
                            CircleSecView.Click { children: Children -> enterCircle(children) })
                        view2.setData(item.children[1],
                            CircleSecView.Click { children: Children -> enterCircle(children) })
                        view3.setData(item.children[2],
                            CircleSecView.Click { children: Children -> enterCircle(children) })
                    }

                }
                // These register the child views with the adapter's child click listener as well
                // as the Click passed to setData.
                helper.addOnClickListener(R.id.view1)
                helper.addOnClickListener(R.id.view2)
                helper.addOnClickListener(R.id.view3)

            }
        }
    }

}
