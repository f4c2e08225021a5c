/*
 * Handles taps on child views inside home list items: it reads the ArticleBean at the tapped
 * position and passes a HomeFragChildClickAction, built with this listener, to checkSingleClick on
 * the tapped view.
 */
package app.sytadex.shop.ui.fragment

import android.view.View
import app.sytadex.shop.bean.ArticleBean
import app.sytadex.shop.ext.checkSingleClick
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class HomeFragChildClickListener(val frag: HomeFrag) : BaseQuickAdapter.OnItemChildClickListener{
        override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
            // The cast throws ClassCastException if the item at this position is not an
            // ArticleBean.
            val bean = adapter.getItem(position) as ArticleBean
            view.checkSingleClick(HomeFragChildClickAction(this,position,bean))
        }
    }
