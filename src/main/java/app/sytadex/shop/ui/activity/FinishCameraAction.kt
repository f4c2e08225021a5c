/*
 * Stops any recording under way, skipped when mVideoCapture is null, then closes the activity.
 */
package app.sytadex.shop.ui.activity

class FinishCameraAction(private val listener: FinishClickListener) : () -> Unit {
    override fun invoke() {
        listener.activity.mVideoCapture?.stopRecording()
        listener.activity.finish()
    }
}
