/*
 * Shows a list in a ListFrag through JoinTreasureAdapter, which stripes rows by position.
 * initLogic loads twelve entries, and with dataObserver and setEventListeners empty, nothing else
 * feeds or listens to the list.
 */
package app.sytadex.shop.ui.fragment

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.sytadex.shop.R
import app.sytadex.shop.ui.base.ListFrag
import app.sytadex.shop.ui.base.MyBaseAdapter
import app.sytadex.shop.vm.HomeViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class JoinTreasureFrag : ListFrag<HomeViewModel, String>() {
    override fun getMLayoutRes(): Int? = R.layout.frag_jointreasure

    override fun getAdapter(): BaseQuickAdapter<String, BaseViewHolder>? = JoinTreasureAdapter()

    override fun dataObserver() {
    }

    override fun initLogic() {
        loadListData(mutableListOf("", "", "", "", "", "", "", "", "", "", "", ""))
    }

    override fun setEventListeners() {
    }

    class JoinTreasureAdapter : MyBaseAdapter<String>(R.layout.item_jointreasure) {
        override fun convert(helper: BaseViewHolder, item: String?) {
            // The background is set on the parent of mTvPhone, so that view must sit directly
            // inside the row's root.
            val itemView = helper.getView<TextView>(R.id.mTvPhone).parent as View
            // Even positions get col_f8fafa and odd ones white; position 0 is tinted, position 1
            // white.
            if (helper.layoutPosition % 2 == 0) itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.col_f8fafa))
            else itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
        }
    }
}
