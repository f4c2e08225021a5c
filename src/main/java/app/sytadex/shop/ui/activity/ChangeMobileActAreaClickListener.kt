/*
 * Opens OpenCountryAct for a result when the area-code label of ChangeMobileAct is clicked,
 * passing show_type 1 and a localized title. ChangeMobileAct.onActivityResult then writes the
 * returned country's area code into that label. Click tracking is recorded after the guarded
 * action on every click.
 */
package app.sytadex.shop.ui.activity

import android.view.View

import app.sytadex.shop.R
import app.sytadex.shop.ext.checkSingleClick

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import org.jetbrains.anko.internals.AnkoInternals
import app.sytadex.shop.utils.ActResConst

internal class ChangeMobileActAreaClickListener constructor(
    private val activity: ChangeMobileAct
) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        checkSingleClick(v) {
            // Request code REQUEST_GET_AREA_CODE must match the check in
            // ChangeMobileAct.onActivityResult, which reads the chosen country from result
            // RESULT_GET_COUNTRY.
            AnkoInternals.internalStartActivityForResult(
                activity,
                OpenCountryAct::class.java,
                ActResConst.REQUEST_GET_AREA_CODE,
                arrayOf(
                    "show_type" to 1,
                    "title" to activity.getString(R.string.select_area_code)
                )
            )
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

}
