/*
 * Shows a row of bitmaps, each one-seventh of the screen width left after a 40dp margin, and can
 * recycle every bitmap it holds.
 */
package app.sytadex.shop.ui.activity.video

import android.graphics.Bitmap
import android.view.ViewGroup
import android.widget.ImageView

import app.sytadex.shop.R
import app.sytadex.shop.ui.base.MyBaseAdapter

import com.chad.library.adapter.base.BaseViewHolder
import com.vondear.rxtool.RxDeviceTool

class SelCoverAdapter : MyBaseAdapter<Bitmap>(R.layout.video_cover_item) {
    override fun convert(helper: BaseViewHolder, item: Bitmap?) {
        if (item == null) {
            return
        }
        val imageView = helper.getView<ImageView>(R.id.sel_cover_iv)
        val layoutParams = imageView.layoutParams
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        // Example: a 1080 px screen with dp_40 at 120 px gives (1080 - 120) / 7 = 137.1, truncated
        // to 137 px.
        layoutParams.width = ((RxDeviceTool.getScreenWidth(mContext) - mContext.resources.getDimension(R.dimen.dp_40))/7).toInt()
        imageView.setImageBitmap(item)
    }

    /**
     * Call only once no view still draws these bitmaps, because a recycled bitmap can't be drawn.
     * Null entries and bitmaps that are already recycled are skipped.
     */
    fun destroyBitmap() {
        for (bitmap in data) {
            if (bitmap == null) {
                continue
            }

            if (!bitmap.isRecycled) {
                bitmap.recycle()
            }
        }
    }
}
