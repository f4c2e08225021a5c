/*
 * Flips the selected state of mTvOnlyMembers on each tap; PublishClickListener reads that state
 * when it calls updateLiveInfo.
 */
package app.sytadex.shop.ui.activity

import android.view.View
import android.widget.TextView
import app.sytadex.shop.R
import app.sytadex.shop.ext.checkSingleClick

class OnlyMembersClickListener(private val activity: CameraAct) : View.OnClickListener {
    override fun onClick(view: View) {
        view.checkSingleClick {
            activity.findViewById<TextView>(R.id.mTvOnlyMembers)
                .isSelected = !activity.findViewById<TextView>(R.id.mTvOnlyMembers).isSelected
        }
    }
}
