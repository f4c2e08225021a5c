/*
 * Receives a broadcast and signs the user out: shows the offline toast, clears stored preferences
 * and the saved account, and logs out of TCUserMgr. It then closes all activities and reuses the
 * received intent to open LoginAct3 in a new task with login_type 2.
 */
package app.sytadex.shop.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import app.sytadex.shop.R
import app.sytadex.shop.lvb.util.TCUserMgr
import app.sytadex.shop.ui.activity.LoginAct3
import com.vondear.rxtool.view.RxToast

class OfflineBroadcast: BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        RxToast.showToast(R.string.offline)
        Util.clearPre()
        Util.deleteAccount()
        TCUserMgr.getInstance().logout()
        AppManager.getInstance().finishAllActivity()
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra("login_type",2)
        intent.setClass(context, LoginAct3::class.java)
        ContextCompat.startActivity(context, intent, null)
    }
}
