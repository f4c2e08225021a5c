/*
 * Opens GoodsShelvesAct from the camera activity through Anko's startActivity, passing no extras.
 */
package app.sytadex.shop.ui.activity

import org.jetbrains.anko.startActivity

class OpenGoodsShelvesAction(private val listener: GoodsShelvesClickListener) : () -> Unit {
    override fun invoke() {
        listener.activity.startActivity<GoodsShelvesAct>()
    }
}
