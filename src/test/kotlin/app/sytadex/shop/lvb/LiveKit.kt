package app.sytadex.shop.lvb

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.sytadex.shop.R
import app.sytadex.shop.StandInRule
import app.sytadex.shop.lvb.bean.AudienceInfo
import app.sytadex.shop.lvb.bean.LoginInfo
import app.sytadex.shop.server.Account
import app.sytadex.shop.ui.activity.MainAct
import app.sytadex.shop.ui.adapter.SettingAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import com.tencent.imsdk.TIMManager
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** Shared steps of the live tests. */
object LiveKit {
    /** An anchor (a VIP with a photo) whose session the app holds, as LoginAct3 stores it. */
    fun anchor(standIn: StandInRule, mobile: String, nickname: String = "Anchor $mobile"): Account {
        val a = standIn.logIn(mobile, nickname, role = "vip")
        a.photo = "http://127.0.0.1/seed/avatar-$mobile.png"
        return a
    }

    /** Starts the app to MainAct and waits for its IM log-in (which the live rooms need). */
    fun startLoggedIn(standIn: StandInRule, a: Account): MainAct {
        val main = standIn.startToMain()
        standIn.waitFor("IM log-in") { TIMManager.getInstance().loginUser == "user_${a.id}" }
        return main
    }

    /** The account page's live-broadcast entry: the intent it starts. */
    fun openAnchorHome(standIn: StandInRule, main: MainAct): Intent {
        val my = standIn.accountTab(main)
        val grid = my.requireView().findViewById<RecyclerView>(R.id.mRvSetting).adapter as SettingAdapter
        grid.onItemClickListener.onItemClick(grid, View(main), grid.data.indexOfFirst { it.icon == R.mipmap.ic_nav_live_broadcast })
        return shadowOf(main).nextStartedActivity
    }

    fun grantCameraAndStorage(activity: Activity) = shadowOf(activity.application).grantPermissions(
        Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    /** What the picture picker hands back: one picked (and compressed) picture. */
    fun picked(context: Context, name: String): Intent {
        val file = File(context.cacheDir, name).apply { writeBytes(ByteArray(64) { it.toByte() }) }
        val media = LocalMedia().apply { path = file.path; compressPath = file.path; mimeType = "image/jpeg" }
        return Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, arrayListOf(media))
    }

    /** The row view at [pos] of a list, laid out. */
    fun row(list: RecyclerView, pos: Int): View {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 6000)
        return list.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    /** The rows of a list's data (an empty view is no row). */
    fun rows(list: RecyclerView) = (list.adapter as BaseQuickAdapter<*, *>).data.size

    /** Clicks a view, waiting out the app's 500 ms guard against double taps on one view. */
    fun tap(view: View) {
        Thread.sleep(510)
        view.performClick()
    }

    /** A form call to the stand-in server as [token]'s user; answers the rt_code. */
    fun post(standIn: StandInRule, token: String, path: String, vararg params: Pair<String, String>): Int {
        val body = (params.toList() + ("session_token" to token)).joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v, "UTF-8") }
        val http = URL("${standIn.server.baseUrl}/$path").openConnection() as HttpURLConnection
        http.requestMethod = "POST"
        http.doOutput = true
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        http.outputStream.use { it.write(body.toByteArray()) }
        val reply = http.inputStream.use { String(it.readBytes()) }
        return Regex("\"rt_code\":(\\d+)").find(reply)!!.groupValues[1].toInt()
    }

    /** Leaves no room, listener or IM user behind for the next test. */
    fun reset() {
        MLVBLiveRoomImpl.destroySharedInstance()
        TIMManager.resetInProcessServer()
    }
}

/**
 * Another user in this process, as on a second phone: an IM client and a live room of their own
 * (MLVBLiveRoomImpl over IMMessageMgr), and what reaches them in the room.
 */
class OtherUser(context: Context, val account: Account) : IMLVBLiveRoomListener {
    val im = TIMManager()
    val room = MLVBLiveRoomImpl(context, IMMessageMgr(context, im))
    val texts = ArrayList<String>()
    val commands = ArrayList<String>()
    var inRoom = false
    var destroyed = false

    init {
        room.setListener(this)
        room.login(LoginInfo().apply {
            userID = "user_${account.id}"; userSig = account.imUserSig; userName = account.nickname; userAvatar = account.photo
        }, null)
    }

    /** Enters a live room as a viewer; [inRoom] once in. */
    fun enter(roomId: String, playUrl: String) = room.enterRoom(roomId, playUrl, null, object : IMLVBLiveRoomListener.EnterRoomCallback {
        override fun onError(errCode: Int, errInfo: String?) = Unit
        override fun onSuccess() {
            inRoom = true
        }
    })

    override fun onError(errCode: Int, errMsg: String?, extraInfo: Bundle?) = Unit
    override fun onWarning(warningCode: Int, warningMsg: String?, extraInfo: Bundle?) = Unit
    override fun onRecvRoomTextMsg(roomID: String?, userID: String?, userName: String?, userAvatar: String?, message: String?) {
        texts.add("$userName: $message")
    }

    override fun onRecvRoomCustomMsg(roomID: String?, userID: String?, userName: String?, userAvatar: String?, cmd: String?, message: String?) {
        commands.add("$cmd:$message")
    }

    override fun onAudienceEnter(audienceInfo: AudienceInfo?) = Unit
    override fun onAudienceExit(audienceInfo: AudienceInfo?) = Unit
    override fun onRoomDestroy(roomID: String?) {
        destroyed = true
    }
}
