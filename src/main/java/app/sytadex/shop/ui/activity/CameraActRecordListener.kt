/*
 * Receives the record button's events for CameraAct. Taking a picture, starting a recording and
 * finishing one each build an action and pass it to checkSingleClick on btnRecord instead of
 * running it at once. Progress and too-short events update the screen directly. Each action
 * reaches the activity through this listener's activity field.
 */
package app.sytadex.shop.ui.activity

import android.annotation.SuppressLint
import android.widget.TextView
import app.sytadex.shop.R
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.widget.RecordView
import com.hjq.toast.ToastUtils

class CameraActRecordListener(val activity: CameraAct) :
    RecordView.OnRecordListener {

    override fun onTackPicture() {
        activity.findViewById<RecordView>(R.id.btnRecord).checkSingleClick(TakePictureAction(this))
    }

    override fun onRecordVideo() {
        activity.findViewById<RecordView>(R.id.btnRecord).checkSingleClick(RecordVideoAction(this))
    }

    @SuppressLint("SetTextI18n")
    override fun onRecordProgress(progress: Int) {
        // The value is divided by 10 and shown as seconds, so 25 shows as 2.5s and 30 as 3.0s.
        activity.findViewById<TextView>(R.id.mTvRecordProgress).text = (progress * 1.0f / 10).toString() + "s"
    }

    override fun onFinish() {
        activity.findViewById<RecordView>(R.id.btnRecord).checkSingleClick(FinishRecordAction(this))
    }

    override fun onShortTime() {
        ToastUtils.show(activity.getString(R.string.record_short_time))
        activity.showVideoView()
    }
}
