/*
 * Shows draggable picture cells, each forced to an mWidth by mWidth square.
 */
package app.sytadex.shop.ui.adapter

import android.widget.ImageView

import androidx.cardview.widget.CardView

import app.sytadex.shop.R
import app.sytadex.shop.ext.loadSqure
import app.sytadex.shop.utils.MyItemDraggableAdapter

import com.chad.library.adapter.base.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia

class AddPicAdapter(private val mWidth: Int) : MyItemDraggableAdapter<BaseViewHolder>(R.layout.item_add_pic) {
    override fun convert(helper: BaseViewHolder, item: LocalMedia) {
        helper.getView<CardView>(R.id.container).layoutParams.apply {
            height = mWidth
            width = mWidth
        }
        // An item with no compressed path shows the add-picture shape instead of an image, so such
        // an item serves as the slot for adding a picture.
        if (item.compressPath.isNullOrEmpty()) {
            helper.getView<ImageView>(R.id.mIvPic).setImageResource(R.drawable.shape_add_pic)
        } else {
            helper.getView<ImageView>(R.id.mIvPic).loadSqure(item.compressPath)

        }

    }
}
