/*
 * Hosts one MyGoodsOrderFrag in mFlContainer, created with the index from the NAV_INDEX extra, or
 * 0 when the extra is absent.
 */
package app.sytadex.shop.ui.activity

import android.os.Bundle
import app.sytadex.shop.R
import app.sytadex.shop.ui.base.IBaseAct
import app.sytadex.shop.ui.fragment.MyGoodsOrderFrag

/**
 * 描述　: 我的订单
 */
class MyOrderAct : IBaseAct() {
    companion object {
        /**
         * Intent extra key that initView reads to choose the fragment's starting index.
         */
        const val NAV_INDEX = "nav_index"
    }

    private var myGoodsOrderFrag: MyGoodsOrderFrag? = null
    override fun getMLayoutRes(): Int? = R.layout.act_my_order

    override fun initView(savedInstanceState: Bundle?) {
        // Reuses a fragment already restored into the container, for example after recreation, so
        // a second copy is not added on top of it.
        myGoodsOrderFrag = supportFragmentManager.findFragmentById(R.id.mFlContainer) as? MyGoodsOrderFrag
        if (myGoodsOrderFrag == null) {
            myGoodsOrderFrag = MyGoodsOrderFrag.newInstance(intent.getIntExtra(NAV_INDEX, 0))
            supportFragmentManager.beginTransaction().add(R.id.mFlContainer, myGoodsOrderFrag!!).commit()
        }
    }

    override fun dataObserver() {

    }

    override fun initLogic() {

    }

    override fun setEventListeners() {

    }

}
