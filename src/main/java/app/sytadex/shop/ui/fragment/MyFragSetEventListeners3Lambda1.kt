/*
 * Function0 body held by MyFragSetEventListeners3 that reaches frag through its owner and opens
 * MyOrderAct with nav_index 1, only when checkLogin() returns true.
 */
package app.sytadex.shop.ui.fragment

import app.sytadex.shop.ui.activity.MyOrderAct
import org.jetbrains.anko.internals.AnkoInternals

internal class MyFragSetEventListeners3Lambda1(private val owner: MyFragSetEventListeners3) : Function0<Unit> {
    public override fun invoke(): Unit {
        if (owner.frag.checkLogin()) {
                    AnkoInternals.internalStartActivity(owner.frag.requireActivity(), MyOrderAct::class.java, arrayOf("nav_index" to 1))
                }
    }
}
