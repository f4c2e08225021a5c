/*
 * Circle list screen that supplies CircleListAdapterV2 and its own layout to ListAct. It adds no
 * observers or requests of its own, and its only listener is the back arrow, which closes the
 * screen.
 */
package app.sytadex.shop.ui.activity

import android.widget.ImageView
import app.sytadex.shop.R
import app.sytadex.shop.bean.CircleMultipleItem
import app.sytadex.shop.ui.adapter.CircleListAdapterV2
import app.sytadex.shop.ui.base.ListAct
import app.sytadex.shop.vm.CircleListActViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CircleListAct2 : ListAct<CircleListActViewModel, CircleMultipleItem>() {
    override fun getAdapter(): BaseQuickAdapter<CircleMultipleItem, BaseViewHolder>? {
        return CircleListAdapterV2()
    }

    override fun getMLayoutRes(): Int? = R.layout.act_circle_list_v2

    override fun dataObserver() {

    }

    override fun initLogic() {

    }

    override fun setEventListeners() {
        // The back arrow is looked up by id at runtime, so act_circle_list_v2 must contain a view
        // with the id mIvBackBar.
        findViewById<ImageView>(R.id.mIvBackBar).setOnClickListener {
            finish()
        }
    }

}
