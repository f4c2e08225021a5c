/*
 * Hosts a CartFrag in R.id.mFlContainer and passes it the argument is_act = true. The other
 * lifecycle hooks are left empty.
 */
package app.sytadex.shop.ui.activity

import android.os.Bundle

import app.sytadex.shop.R
import app.sytadex.shop.ui.base.IBaseAct
import app.sytadex.shop.ui.fragment.CartFrag

class CartActivity :IBaseAct(){
    override fun setEventListeners() {

    }

    override fun initLogic() {

    }

    override fun getMLayoutRes(): Int? = R.layout.act_cart

    override fun initView(savedInstanceState: Bundle?) {
        val frag = CartFrag()
        frag.arguments = Bundle().apply {
            putBoolean("is_act",true)
        }
        supportFragmentManager.beginTransaction().add(R.id.mFlContainer,frag).commit()
    }

    override fun dataObserver() {
    }
}
