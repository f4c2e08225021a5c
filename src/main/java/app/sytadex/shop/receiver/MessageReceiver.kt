/*
 * Receives callbacks from the Tencent XG push SDK and turns each shown notification into an
 * UpdateMessageEvent on the default EventBus. Every other callback, including clicks and
 * registration, is left empty.
 */
package app.sytadex.shop.receiver

import android.content.Context

import app.sytadex.shop.event.UpdateMessageEvent

import com.tencent.android.tpush.XGPushBaseReceiver
import com.tencent.android.tpush.XGPushClickedResult
import com.tencent.android.tpush.XGPushRegisterResult
import com.tencent.android.tpush.XGPushShowedResult
import com.tencent.android.tpush.XGPushTextMessage

import org.greenrobot.eventbus.EventBus

class MessageReceiver : XGPushBaseReceiver() {
    /**
     * 通知展示
     */
    override fun onNotificationShowedResult(p0: Context?, message: XGPushShowedResult?) {
        // A new event with no payload is posted each time, so subscribers learn only that a
        // notification appeared and must reload any details themselves; the context and the showed
        // result are ignored.
        EventBus.getDefault().post(UpdateMessageEvent())
    }

    override fun onUnregisterResult(p0: Context?, p1: Int) {}

    override fun onSetTagResult(p0: Context?, p1: Int, p2: String?) {}

    override fun onSetAccountResult(p0: Context?, p1: Int, p2: String?) {}

    override fun onDeleteAccountResult(p0: Context?, p1: Int, p2: String?) {}

    override fun onDeleteTagResult(p0: Context?, p1: Int, p2: String?) {}

    override fun onTextMessage(p0: Context?, p1: XGPushTextMessage?) {}

    override fun onNotificationClickedResult(p0: Context?, message: XGPushClickedResult?) {
    }


    override fun onRegisterResult(p0: Context?, p1: Int, p2: XGPushRegisterResult?) {

    }
}
