/*
 * Discards a recorded clip: it returns CameraAct to its video view, resets the RecordView button,
 * and then deletes the file at the activity's videoPath.
 */
package app.sytadex.shop.ui.activity

import android.view.View
import app.sytadex.shop.R
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.widget.RecordView
import com.vondear.rxtool.RxFileTool

class DeleteVideoClickListener(private val activity: CameraAct) : View.OnClickListener {
    override fun onClick(view: View) {
        view.checkSingleClick {
            activity.showVideoView()
            activity.findViewById<RecordView>(R.id.btnRecord).initVideo()
            RxFileTool.deleteFile(activity.videoPath)
        }
    }
}
