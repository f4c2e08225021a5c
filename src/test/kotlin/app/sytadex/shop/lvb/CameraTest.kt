/*
 * A single Robolectric test drives the camera screen through a photo, a short video and a video
 * that cannot be written. It also follows the recorded video through the cover, preview, tag and
 * publishing screens. A fresh CameraAct is built for each mode. The intents it starts are taken
 * from the activity's shadow to build the next screen, and results are handed back by hand with
 * receiveResult. Before the cover screen opens, metadata and frames are registered for the video's
 * data source, because the shadowed media retriever only answers for what was registered there. At
 * the end, the post the publisher created is read from the server state.
 */
package app.sytadex.shop.lvb

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageView
import app.sytadex.shop.R
import app.sytadex.shop.StandInRule
import app.sytadex.shop.ui.activity.CameraAct
import app.sytadex.shop.ui.activity.ImageCaptureAct
import app.sytadex.shop.ui.activity.PostTagAct
import app.sytadex.shop.ui.activity.PreviewVideoAct
import app.sytadex.shop.ui.activity.PublishArticleAct
import app.sytadex.shop.ui.activity.video.SelectVideoCoverActivity
import app.sytadex.shop.ui.activity.video.StaticFinalValues
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CameraTest {
    @get:Rule val standIn = StandInRule()

    @Test
    fun aPhotoAndAShortVideoFromTheCameraGoToPublishingWithACoverAndAPreview() {
        // Logs Vic in through the live helper before any camera screen is built.
        LiveKit.startLoggedIn(standIn, standIn.logIn("60123480001", "Vic"))
        val camera = Robolectric.buildActivity(CameraAct::class.java).setup().get()
        val record = camera.findViewById<View>(R.id.btnRecord)

        // a photo: taken, shown, confirmed, handed to publishing
        record.performClick()
        standIn.waitFor("the photo") { camera.findViewById<View>(R.id.mTvFile).visibility == View.VISIBLE }
        // The photo must exist as a file with some content before its button is used.
        assertTrue(File(camera.mFilePath).length() > 0)
        camera.findViewById<View>(R.id.mTvFile).performClick()
        // The file button starts the capture screen for a result. The request is taken from the
        // shadow so its intent can build that screen.
        val shown = shadowOf(camera).nextStartedActivityForResult
        assertEquals(ImageCaptureAct::class.java.name, shown.intent.component!!.className)
        val capture = Robolectric.buildActivity(ImageCaptureAct::class.java, shown.intent).setup().get()
        capture.findViewById<View>(R.id.mTvConfirm).performClick()
        // Passes the capture screen's result code back to the camera with no data intent. The
        // camera's response to it is the publishing intent read next.
        shadowOf(camera).receiveResult(shown.intent, shadowOf(capture).resultCode, null)
        val photo = shadowOf(camera).nextStartedActivity
        // The topic type extra must mark the photo as a top picture.
        assertEquals(PublishArticleAct.TOP_PIC, photo.getStringExtra(PublishArticleAct.TOPIC_TYPE))

        // a short video: recorded for more than 3 s, then published
        val video = Robolectric.buildActivity(CameraAct::class.java).setup().get()
        // Switches this second camera into video mode before recording starts.
        video.findViewById<View>(R.id.tvVideo).performClick()
        video.findViewById<View>(R.id.btnRecord).performClick()
        // Wall-clock time passes between the start and stop presses; 3200 ms leaves a 200 ms
        // margin over 3 s.
        Thread.sleep(3200)
        video.findViewById<View>(R.id.btnRecord).performClick()
        standIn.waitFor("the video") { video.findViewById<View>(R.id.mLlVideoDone).visibility == View.VISIBLE }
        // The recorded video must be a file with some content.
        assertTrue(File(video.videoPath).length() > 0)
        video.findViewById<View>(R.id.mTvPublishVideo).performClick()
        val publish = shadowOf(video).nextStartedActivity
        assertEquals(PublishArticleAct::class.java.name, publish.component!!.className)
        @Suppress("UNCHECKED_CAST")
        val media = publish.getSerializableExtra(PublishArticleAct.FILE_LOCAL) as ArrayList<LocalMedia>
        assertEquals(video.videoPath, media.single().path)

        // the publishing screen's cover pick and preview take that video
        val source = DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(media.single().androidQToPath))
        // Registers the metadata values the shadowed retriever returns for that source, keyed by
        // the retriever's integer constants.
        mapOf(24 to "0", 18 to "64", 19 to "48", 9 to "7000").forEach { (key, value) -> ShadowMediaMetadataRetriever.addMetadata(source, key, value) }
        // Adds seven 64 by 48 frames at 0 to 6,000,000 microseconds, one every 1,000,000.
        for (i in 0 until 7) ShadowMediaMetadataRetriever.addFrame(source, i * 1_000_000L, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888))
        val cover = Robolectric.buildActivity(SelectVideoCoverActivity::class.java, publish).setup().get()
        val coverView = cover.findViewById<ImageView>(R.id.sel_cover_video_view)
        // Waits until the cover view shows a bitmap taken from those frames.
        standIn.waitFor("the cover") { (coverView.drawable as? BitmapDrawable)?.bitmap != null }
        cover.findViewById<View>(R.id.cut_time_finish_tv).performClick()
        // Runs the main looper's pending work, so everything the finish button queued is done
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse((coverView.drawable as BitmapDrawable).bitmap.isRecycled) // still drawn while the screen leaves
        assertEquals(Activity.RESULT_OK, shadowOf(cover).resultCode)
        // A missing extra would read as -1 and fail; the returned cut time must be at least 0.5.
        assertTrue(shadowOf(cover).resultIntent.getFloatExtra(StaticFinalValues.CUT_TIME, -1f) >= 0.5f)
        val preview = Robolectric.buildActivity(PreviewVideoAct::class.java, publish).setup().get()
        // The preview only has to build from the same intent and contain its video view.
        assertTrue(preview.findViewById<View>(R.id.mVideoView) != null)

        // and publishes it as a video post with its tag
        val publisher = Robolectric.buildActivity(PublishArticleAct::class.java, publish).setup().get()
        publisher.findViewById<android.widget.EditText>(R.id.edtTitle).setText("First clip")
        // Opens the tag picker for a result; its request intent is what builds PostTagAct.
        publisher.findViewById<View>(R.id.tvAddTopPic).performClick()
        val tagRequest = shadowOf(publisher).nextStartedActivityForResult
        val tags = Robolectric.buildActivity(PostTagAct::class.java, tagRequest.intent).setup().get()
        standIn.waitFor("tags") { (tags.mAdapter?.data?.size ?: 0) > 0 }
        // Once the tags have loaded, picks the first one by calling the item listener directly.
        tags.mAdapter!!.onItemClickListener.onItemClick(tags.mAdapter, View(tags), 0)
        // Passes the picker's result intent back with RESULT_OK, so the publisher receives the
        // chosen tag.
        shadowOf(publisher).receiveResult(tagRequest.intent, Activity.RESULT_OK, shadowOf(tags).resultIntent)
        standIn.click(publisher.findViewById(R.id.mTvNext))
        standIn.waitFor("published") { publisher.isFinishing }
        val post = standIn.server.state.community.posts.last()
        // The three facts are compared as one list, so a failure shows the title, the type and
        // whether a video was stored, all together.
        assertEquals(listOf("First clip", "video", true), listOf(post.title, post.postType, post.video.isNotEmpty()))

        // a video that can't be written: the camera says so
        val failing = Robolectric.buildActivity(CameraAct::class.java).setup().get()
        failing.findViewById<View>(R.id.tvVideo).performClick()
        failing.findViewById<View>(R.id.btnRecord).performClick()
        val movies = failing.getExternalFilesDir(android.os.Environment.DIRECTORY_MOVIES)!!
        // A plain file now takes the movies folder's path, so the recording has no directory to go
        // into.
        movies.deleteRecursively(); movies.writeText("") // no folder to write into
        Thread.sleep(3200)
        failing.findViewById<View>(R.id.btnRecord).performClick()
        // The latest toast must match the app's video_handle_failed string.
        standIn.waitFor("the failure told") { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == failing.getString(R.string.video_handle_failed) }
        // Deletes that plain file again.
        movies.delete()
    }
}
