package app.sytadex.shop

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import app.sytadex.shop.bean.MyInfor
import app.sytadex.shop.net.ApiRepository
import app.sytadex.shop.net.BaseResponse
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The signed-in user's MyInfor, fetched through the app's repository. */
fun StandInRule.myInfo(): MyInfor {
    val info = MutableLiveData<BaseResponse<MyInfor>>()
    ApiRepository(MutableLiveData()).getMyInfoV2(info)
    waitFor("my info") { info.value != null }
    return info.value!!.data
}

inline fun <reified T : Activity> open(vararg extras: Pair<String, java.io.Serializable>): T {
    val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), T::class.java)
    extras.forEach { intent.putExtra(it.first, it.second) }
    return Robolectric.buildActivity(T::class.java, intent).setup().get()
}

/** Hands [child]'s result to [parent] as the answer to the request that opened it. */
fun returnResult(parent: Activity, child: Activity) =
    shadowOf(parent).receiveResult(child.intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)

fun StandInRule.waitForToast(text: String) = waitFor("toast '$text'") { ShadowToast.showedToast(text) }

/** Clicks a button the app guards against double taps (500 ms per view). */
fun android.view.View.tap() {
    Thread.sleep(510)
    performClick()
}

/** Presses the positive button of the alert on screen. */
fun confirmAlert() {
    org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
    shadowOf(android.os.Looper.getMainLooper()).idle() // the dialog hands the click on through its handler
}

/** Waits for the code the stand-in sent to [target] and returns it. */
fun StandInRule.codeFor(target: String): String {
    waitFor("code for $target") { server.lastVerifyCode(target) != null }
    return server.lastVerifyCode(target)!!
}

/** The user allows the camera and storage (asked before the photo picker opens). */
fun grantPhotoPermissions() = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
    android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE,
    android.Manifest.permission.CAMERA)

/** Answers the photo picker [act] opened (request 188) with a small picture file named [name]. */
fun StandInRule.pickPhoto(act: Activity, name: String) {
    waitFor("photo picker") { shadowOf(act).peekNextStartedActivityForResult() != null }
    val request = shadowOf(act).nextStartedActivityForResult
    assertEquals(188, request.requestCode)
    val file = java.io.File(act.filesDir, name).apply { writeBytes(ByteArray(4096) { it.toByte() }) }
    val media = com.luck.picture.lib.entity.LocalMedia().apply { path = file.path; compressPath = file.path }
    shadowOf(act).receiveResult(request.intent, Activity.RESULT_OK, com.luck.picture.lib.PictureSelector.putIntentResult(arrayListOf(media)))
    Thread.sleep(850) // the picker ignores a second opening within 800 ms
}

/** The row view of data item [index] in the screen's list (laid out first, so it exists). */
fun Activity.row(index: Int, listId: Int = R.id.mRecyclerView): android.view.View {
    val rv = findViewById<androidx.recyclerview.widget.RecyclerView>(listId)
    rv.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
        android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY))
    rv.layout(0, 0, 1080, 4000)
    val headers = (rv.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).headerLayoutCount
    return rv.findViewHolderForAdapterPosition(headers + index)!!.itemView
}

/** Waits until the screen shows an area code (filled from MyApp or the country list it asks for). */
fun StandInRule.areaCodeShown(act: Activity, id: Int) =
    waitFor("area code") { act.findViewById<android.widget.TextView>(id).text.isNotEmpty() }
