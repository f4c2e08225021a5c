/*
 * Sends the recorded clip to PublishArticleAct as a one-item LocalMedia list with top_type set to
 * top_video. It then finishes the calling activity, which removes it from the back stack.
 */
package app.sytadex.shop.ui.activity

import com.luck.picture.lib.entity.LocalMedia
import org.jetbrains.anko.startActivity

class PublishVideoAction(private val listener: VideoPublishClickListener) : () -> Unit {
    override fun invoke() {
        val list = ArrayList<LocalMedia>()
        val media = LocalMedia().apply {
            androidQToPath = listener.activity.videoPath
            path = listener.activity.videoPath
        }
        list.add(media)
        listener.activity.startActivity<PublishArticleAct>(
            "file_path" to list,
            "top_type" to "top_video"
        )
        listener.activity.finish()
    }
}
