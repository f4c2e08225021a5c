/*
 * Switches the camera activity to its camera view when invoked.
 */
package app.sytadex.shop.ui.activity

class ShowCameraViewAction(private val listener: CameraViewClickListener) : () -> Unit {
    override fun invoke() {
        listener.activity.showCameraView()
    }
}
