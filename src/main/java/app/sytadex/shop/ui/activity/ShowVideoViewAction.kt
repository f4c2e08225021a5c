/*
 * Switches the camera activity to its video view when invoked.
 */
package app.sytadex.shop.ui.activity

class ShowVideoViewAction(private val listener: VideoViewClickListener) : () -> Unit {
    override fun invoke() {
        listener.activity.showVideoView()
    }
}
