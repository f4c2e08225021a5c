/*
 * Opens a stream from a home list item, but only when the fragment's checkLogin returns true;
 * otherwise nothing happens. The item at the position must be a LiveAttr.
 */
package app.sytadex.shop.ui.fragment

import app.sytadex.shop.bean.LiveAttr
import app.sytadex.shop.lvb.audience.AudienceActivity
import app.sytadex.shop.lvb.record.RecordVideoActivity
import app.sytadex.shop.utils.GAUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.jetbrains.anko.support.v4.startActivity

class HomeFragLiveAction(
    private val listener: HomeFragLiveItemClickListener,
    private val adapter: BaseQuickAdapter<Any, BaseViewHolder>,
    private val position: Int
) : Function0<Unit> {
    override fun invoke() {
        if (listener.frag.checkLogin()) {
            val bean = adapter.getItem(position) as LiveAttr
            // video_type 0 opens AudienceActivity with push_id as room_id; any other value logs a
            // playback click to GA and opens RecordVideoActivity with push_id and field_id.
            if (bean.video_type == 0) listener.frag.startActivity<AudienceActivity>(
                "room_id" to bean.push_id
            ) else {
                GAUtils.getPlayBackClick(bean.id, bean.nickname)
                listener.frag.startActivity<RecordVideoActivity>(
                    "room_id" to bean.push_id, "record" to bean.field_id
                )
            }
        }
    }
}
