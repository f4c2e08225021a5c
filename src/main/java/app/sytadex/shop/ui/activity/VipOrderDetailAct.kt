/*
 * Shows the VIP order detail layout and loads no data, observes nothing and sets up no views.
 */
package app.sytadex.shop.ui.activity

import android.os.Bundle
import android.widget.ImageView

import app.sytadex.shop.R
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.vm.HomeViewModel

/**
 * VIP订单详情
 */
class VipOrderDetailAct : BaseAct<HomeViewModel>() {
    override fun getMLayoutRes() = R.layout.act_vip_order_detail

    override fun dataObserver() {
    }

    override fun initLogic() {
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun setEventListeners() {
        // The handler is empty, so tapping the back icon stays on this screen.
        findViewById<ImageView>(R.id.mIvBack).setOnClickListener {

        }
    }
}
