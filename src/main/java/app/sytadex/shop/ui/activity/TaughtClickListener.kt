/*
 * Flips the selected state of mTvTaught on each tap; PublishClickListener passes that state as the
 * last argument of updateLiveInfo.
 */
package app.sytadex.shop.ui.activity

import android.view.View
import android.widget.TextView
import app.sytadex.shop.R
import app.sytadex.shop.ext.checkSingleClick

class TaughtClickListener(private val activity: CameraAct) : View.OnClickListener {
    override fun onClick(view: View) {
        view.checkSingleClick {
            activity.findViewById<TextView>(R.id.mTvTaught)
                .isSelected = !activity.findViewById<TextView>(R.id.mTvTaught).isSelected
        }
    }
}
