/*
 * Fragment with no layout and empty lifecycle hooks, so it shows nothing and loads no data.
 */
package app.sytadex.shop.ui.fragment

import android.os.Bundle

import app.sytadex.shop.ui.base.IBaseFrag

class EmptyFrag : IBaseFrag() {
    override fun getMLayoutRes(): Int? = null

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun dataObserver() {
    }

    override fun setEventListeners() {
    }

    override fun initLogic() {
    }
}
