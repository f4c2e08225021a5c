/*
 * Starts LoginAct3 for a result from MyFrag on a view click, with login_type 1 in the intent
 * extras, and then logs the click with Sensors analytics.
 */
package app.sytadex.shop.ui.fragment

import android.view.View
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.activity.LoginAct3
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import org.jetbrains.anko.internals.AnkoInternals

internal class MyFragLogin9 constructor(private val frag: MyFrag) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        // Because the fragment makes the call, its onActivityResult receives the login outcome
        // under the same request code.
        checkSingleClick(v) {
            // 1030: request code for the login result
            frag.startActivityForResult(AnkoInternals.createIntent(frag.requireActivity(), LoginAct3::class.java, arrayOf("login_type" to 1)), 1030)
        }
        // This call sits outside the checkSingleClick block, so it runs on every onClick call.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

}
