/*
 * Opens MyOrderAct with the extra "nav_index" set to 2 on a click, but only inside the
 * checkSingleClick block and only when frag.checkLogin() returns true.
 */
package app.sytadex.shop.ui.fragment

import android.view.View

import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.activity.MyOrderAct

import org.jetbrains.anko.internals.AnkoInternals

class MyFrag2SetEventListeners8(val frag: MyFrag2) : View.OnClickListener {
    override fun onClick(v: View) {
        v.checkSingleClick {
            if (frag.checkLogin()) {
                AnkoInternals.internalStartActivity(frag.requireActivity(), MyOrderAct::class.java, arrayOf("nav_index" to 2))
            }
        }
    }
}
