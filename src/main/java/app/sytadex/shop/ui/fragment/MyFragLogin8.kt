/*
 * Click listener on MyFrag that starts LoginAct3 for a result with login_type set to 1, then
 * tracks the click through Sensors analytics.
 */
package app.sytadex.shop.ui.fragment

import android.view.View
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.activity.LoginAct3
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import org.jetbrains.anko.internals.AnkoInternals

internal class MyFragLogin8 constructor(private val frag: MyFrag) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        // requireActivity throws IllegalStateException when MyFrag is not attached, so the login
        // intent can only be built while the fragment has a host activity.
        checkSingleClick(v) {
            // 1030: request code for the login result
            frag.startActivityForResult(AnkoInternals.createIntent(frag.requireActivity(), LoginAct3::class.java, arrayOf("login_type" to 1)), 1030)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

}
