/*
 * Publishes posts by two routes and checks what the server stores. The first test picks a photo
 * from the camera screen's album into the picture publisher. It checks that publishing without a
 * tag is refused, then picks a tag and checks the new post's title, type, tag, author and image
 * count. The second test opens the publisher from a circle list, which creates an unpublished item
 * for the user. It saves a draft on back, reopens the publisher to load that draft, and publishes
 * it without adding a second item.
 */
package app.sytadex.shop.community

import android.Manifest
import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.sytadex.shop.R
import app.sytadex.shop.StandInRule
import app.sytadex.shop.bean.Children
import app.sytadex.shop.ui.activity.CameraAct
import app.sytadex.shop.ui.activity.CircleListAct
import app.sytadex.shop.ui.activity.PostTagAct
import app.sytadex.shop.ui.activity.PublishArticleAct
import app.sytadex.shop.ui.activity.PublishPostAct
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PublishTest {
    @get:Rule val standIn = StandInRule()

    @Test
    fun aPicturePostFromTheCameraScreenNeedsATagAndThenReachesTheFeed() {
        val me = standIn.logIn("60123460009")
        // Permissions are granted on the shadow application before the camera screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val camera = Robolectric.buildActivity(CameraAct::class.java).setup().get() // opened from the live area
        camera.findViewById<View>(R.id.tvCamera).performClick()
        standIn.click(camera.findViewById(R.id.mTvAlbum))
        val picker = shadowOf(camera).nextStartedActivityForResult
        // A 64-byte temporary file serves as the picked photo, and all three path fields of the
        // media entry point at it.
        val photo = File.createTempFile("desk", ".jpg").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        val picked = LocalMedia().apply { path = photo.path; androidQToPath = photo.path; compressPath = photo.path }
        // Feeds the picked media back to the camera screen as the album picker's result, and the
        // camera screen then opens the publish screen.
        shadowOf(camera).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(picked)))
        val publish = standIn.next<PublishArticleAct>(camera)
        publish.findViewById<EditText>(R.id.edtTitle).setText("Desk setup")
        publish.findViewById<EditText>(R.id.edtContent).setText("My new speaker")
        standIn.click(publish.findViewById(R.id.mTvNext))
        // Publishing without a tag is refused with the please_select_post_tag toast.
        standIn.waitFor("tag asked for") { ShadowToast.getTextOfLatestToast() == publish.getString(R.string.please_select_post_tag) }

        standIn.click(publish.findViewById(R.id.tvAddTopPic))
        val tagRequest = shadowOf(publish).nextStartedActivityForResult
        // The tag screen is built from the intent that the publish screen started, and its result
        // intent is later fed back to the publish screen.
        val tags = Robolectric.buildActivity(PostTagAct::class.java, tagRequest.intent).setup().get()
        // Six tags load. Row 1 is chosen, and the stored post ends up with tagId 2.
        standIn.waitFor("tags") { tags.mAdapter?.data?.size == 6 }
        tags.mAdapter!!.onItemClickListener.onItemClick(tags.mAdapter, View(tags), 1)
        shadowOf(publish).receiveResult(tagRequest.intent, Activity.RESULT_OK, shadowOf(tags).resultIntent)
        standIn.click(publish.findViewById(R.id.mTvNext))
        standIn.waitFor("published") { publish.isFinishing }
        val post = standIn.server.state.community.posts.last()
        // The newest server post carries the typed title, type "image", tag 2, the user's id and
        // one image.
        assertEquals(listOf<Any>("Desk setup", "image", 2, me.id, 1), listOf(post.title, post.postType, post.tagId, post.userId, post.images.size))
    }

    @Test
    fun aCirclePostIsSavedAsADraftThenPublishedAndNeedsItsText() {
        val me = standIn.logIn("60123460010")
        val phones = Children(2, "", "", 1, "", false, "Phone lovers", "", "120")
        // The circle list is opened with this category in the category_data extra, and the
        // publisher is opened from that list.
        val circle = Robolectric.buildActivity(CircleListAct::class.java,
            android.content.Intent(RuntimeEnvironment.getApplication(), CircleListAct::class.java).putExtra("category_data", phones)).setup().get()
        fun openPublisher(): PublishPostAct {
            standIn.click(circle.findViewById(R.id.mFabAdd))
            return standIn.next<PublishPostAct>(circle)
        }
        val first = openPublisher()
        val community = standIn.server.state.community
        // Opening the publisher has the server create an item for this user with status 0 before
        // anything is typed.
        standIn.waitFor("new serial") { community.items.any { it.userId == me.id && it.status == 0 } }
        first.findViewById<EditText>(R.id.mEtTitle).setText("Battery test")
        standIn.click(first.findViewById(R.id.mTvNavNext))
        // Without content, the next button is refused with the hint_enter_content toast.
        standIn.waitFor("content asked for") { ShadowToast.getTextOfLatestToast() == first.getString(R.string.hint_enter_content) }
        first.findViewById<EditText>(R.id.mEtContent).setText("Two days on one charge.")
        // Going back shows a dialog whose save button stores the draft and finishes the screen.
        first.onBackPressed()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.mTvSave).performClick()
        standIn.waitFor("draft saved") { first.isFinishing }
        val draft = community.items.single { it.userId == me.id }
        // The draft keeps status 0, which means unpublished, and has parent 1.
        assertEquals(listOf<Any>("Battery test", 0, 1), listOf(draft.title, draft.status, draft.parentId))

        val second = openPublisher()
        // The second publisher reloads the saved draft's title.
        standIn.waitFor("draft loaded") { second.findViewById<EditText>(R.id.mEtTitle).text.toString() == "Battery test" }
        standIn.click(second.findViewById(R.id.mTvNavNext))
        standIn.waitFor("published") { draft.status == 1 }
        // Publishing sets the same item's status to 1 instead of adding a new item, so the user
        // still has exactly one.
        assertEquals(listOf(draft.id), community.items.filter { it.userId == me.id }.map { it.id })
    }
}
