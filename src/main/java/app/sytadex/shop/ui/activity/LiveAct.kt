/*
 * Hosts a single LiveFrag in R.id.mFlContainer under the broadcast title, and the back icon closes
 * the activity.
 */
package app.sytadex.shop.ui.activity

import android.os.Bundle

import app.sytadex.shop.R
import app.sytadex.shop.ui.base.IBaseAct
import app.sytadex.shop.ui.fragment.LiveFrag

class LiveAct : IBaseAct() {

    override fun getMLayoutRes(): Int? = R.layout.act_list_live

    override fun initView(savedInstanceState: Bundle?) {
        setNavTitle(R.string.broadcast)
        // The fragment is added only when none is attached, so after recreation the restored
        // fragment stays and no second copy is stacked on it.
        if (supportFragmentManager.findFragmentById(R.id.mFlContainer) == null) {
            val liveFrag = LiveFrag()
            supportFragmentManager.beginTransaction().add(R.id.mFlContainer, liveFrag)
                .commit()
        }
    }

    override fun setEventListeners() {
        onClickIvBackEvent { finish() }
    }

    override fun dataObserver() {

    }

    override fun initLogic() {
    }
}
