/*
 * Switches the camera activity to its live view when invoked.
 */
package app.sytadex.shop.ui.activity

class ShowLiveViewAction(private val listener: LiveViewClickListener) : () -> Unit {
    override fun invoke() {
        listener.activity.showLiveView()
    }
}
