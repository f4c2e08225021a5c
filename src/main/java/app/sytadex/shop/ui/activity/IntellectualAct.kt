/*
 * Static intellectual property rights screen: it sets the nav title, closes on the back event, and
 * neither loads nor observes data.
 */
package app.sytadex.shop.ui.activity

import android.os.Bundle
import app.sytadex.shop.R
import app.sytadex.shop.ui.base.IBaseAct

/**
 *Describe 知识产权
 */
class IntellectualAct : IBaseAct() {


    override fun getMLayoutRes(): Int? = R.layout.act_intellectual

    override fun initView(savedInstanceState: Bundle?) {
        setNavTitle(R.string.intellectual_property_rights)
    }

    override fun setEventListeners() {
        onClickIvBackEvent {
            finish()
        }
    }

    override fun dataObserver() {

    }

    override fun initLogic() {

    }
}
