/*
 * Stops the recording, skipped when mVideoCapture is null, then takes the screen out of its
 * recording state.
 */
package app.sytadex.shop.ui.activity

class FinishRecordAction(private val listener: CameraActRecordListener) : () -> Unit {
    override fun invoke() {
        listener.activity.mVideoCapture?.stopRecording()
        listener.activity.stopRecordView()
    }
}
