/*
 * Handles clicks for a CameraAct screen. The back button closes the activity, and the file button
 * opens ImageCaptureAct for a result with request code 1000. That call passes the activity's file
 * name, address and path as extras.
 */
package app.sytadex.shop.ui.activity

import android.view.View

import app.sytadex.shop.R
import app.sytadex.shop.ext.checkSingleClick

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import org.jetbrains.anko.internals.AnkoInternals

internal class CameraActClickListener constructor(
    private val activity: CameraAct
) :
    View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        checkSingleClick(v) {
            when (v.id) {
                R.id.ivBack -> activity.finish()
                R.id.mTvFile -> {
                    AnkoInternals.internalStartActivityForResult(
                        activity,
                        ImageCaptureAct::class.java,
                        1000,
                        arrayOf(
                            "file_name" to activity.getFileName(),
                            "file_address" to activity.mFileAddress,
                            "file_path" to activity.mFilePath
                        )
                    )
                }
            }
        }

        // This sits outside checkSingleClick, so the click is tracked even when the guarded action
        // does not run.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
