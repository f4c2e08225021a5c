package app.sytadex.shop.ui.activity

import androidx.camera.core.CameraSelector

class SwitchLensAction(private val listener: SwitchLensClickListener) : () -> Unit {
    override fun invoke() {
        // Toggle the lens selection
        listener.activity.mLensFacing =
            if (CameraSelector.LENS_FACING_FRONT == listener.activity.mLensFacing) {
                CameraSelector.LENS_FACING_BACK
            } else {
                CameraSelector.LENS_FACING_FRONT
            }

        // Re-bind the use cases with the new lens
        listener.activity.bindCameraUseCases()
    }
}
