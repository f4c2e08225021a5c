/*
 * Starts a video recording into a new file in the app's external movies folder and reports the
 * outcome to CameraAct. The screen enters its recording state and takingPicture is cleared before
 * recording begins. A later stopRecording call, as in FinishRecordAction, ends the recording.
 */
package app.sytadex.shop.ui.activity

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Environment
import androidx.camera.core.VideoCapture
import app.sytadex.shop.R
import com.hjq.toast.ToastUtils
import java.io.File
import java.util.concurrent.Executors

@SuppressLint("RestrictedApi")
class RecordVideoAction(private val listener: CameraActRecordListener) : () -> Unit {
    override fun invoke() {
        listener.activity.startRecordView()
        listener.activity.takingPicture = false

        // The file is named by the current milliseconds plus .mp4, and the !! throws if
        // getExternalFilesDir gives no directory.
        val file = File(
            listener.activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES)!!.absolutePath,
            "${System.currentTimeMillis()}.mp4"
        )
        val metadata = VideoCapture.Metadata()
        val outputFileOptions = VideoCapture.OutputFileOptions.Builder(file)
            .setMetadata(metadata)
            .build()
        // A new thread serves only this recording's callbacks, and each callback shuts it down so
        // the thread does not outlive the recording.
        val executor = Executors.newSingleThreadExecutor()
        // The !! throws if mVideoCapture has not been set up yet.
        listener.activity.mVideoCapture!!.startRecording(
            outputFileOptions,
            executor,
            object : VideoCapture.OnVideoSavedCallback {
                override fun onVideoSaved(outputFileResults: VideoCapture.OutputFileResults) {
                    // This runs on the executor thread, not the UI thread, unlike the error path
                    // below.
                    listener.activity.onFileSaved(Uri.fromFile(file))
                    executor.shutdown()
                }

                override fun onError(videoCaptureError: Int, message: String, cause: Throwable?) {
                    // No file comes: the camera leaves the recording state and says so.
                    listener.activity.runOnUiThread {
                        listener.activity.stopRecordView()
                        ToastUtils.show(R.string.video_handle_failed)
                    }
                    executor.shutdown()
                }
            })
    }
}
