/*
 * Opens LoginAct3 from MyFrag for a result when a view is clicked, passing the extra login_type as
 * 1, and records the click with Sensors analytics.
 */
package app.sytadex.shop.ui.fragment

import android.view.View
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.activity.LoginAct3
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import org.jetbrains.anko.internals.AnkoInternals

internal class MyFragLogin7 constructor(private val frag: MyFrag) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        // Launching through the fragment rather than its activity sends the result with this
        // request code back to MyFrag's own onActivityResult.
        checkSingleClick(v) {
            // 1030: request code for the login result
            frag.startActivityForResult(AnkoInternals.createIntent(frag.requireActivity(), LoginAct3::class.java, arrayOf("login_type" to 1)), 1030)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

}
