/*
 * Captures one still photo into a temp JPEG in the app's external pictures folder and passes its
 * Uri to CameraAct.onFileSaved. It sets takingPicture first and mirrors the image for the front
 * lens. The save callbacks run on the activity's shared mExecutorService, which is not shut down
 * here.
 */
package app.sytadex.shop.ui.activity

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Environment
import android.util.Log
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import java.io.File

class TakePictureAction(private val listener: CameraActRecordListener) : () -> Unit {
    @SuppressLint("RestrictedApi")
    override fun invoke() {

        listener.activity.takingPicture = true

        // The file name is the current milliseconds, a random part and .jpg. If
        // getExternalFilesDir returns null, createTempFile falls back to the system temp folder.
        val photoFile = File.createTempFile(
            System.currentTimeMillis().toString(), /* prefix */
            ".jpg", /* suffix */
            listener.activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) /* directory */
        )

        val metadata = ImageCapture.Metadata().apply {
            // Mirror image when using the front camera
            isReversedHorizontal = listener.activity.mLensFacing == CameraSelector.LENS_FACING_FRONT
        }
        // Create output options object which contains file + metadata
        val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile)
            .setMetadata(metadata)
            .build()
        // Setup image capture listener which is triggered after photo has
        // been taken
        listener.activity.mImageCapture!!.takePicture(
            outputOptions, listener.activity.mExecutorService, object : ImageCapture.OnImageSavedCallback {
                // This only logs the error: takingPicture stays true and the screen gets no
                // notice.
                override fun onError(exc: ImageCaptureException) {
                    Log.e("CameraAct", "Photo capture failed: ${exc.message}", exc)
                }

                override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                    // savedUri can be null when saving to a File, so the Uri is then built from
                    // photoFile.
                    val savedUri = output.savedUri ?: Uri.fromFile(photoFile)
                    listener.activity.onFileSaved(savedUri)
                }
            })

    }
}
