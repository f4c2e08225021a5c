/*
 * Supplies a nine-grid image view with its cells and its click handling. generateImageView makes
 * each cell a center-cropped RoundAngleImageView, and onDisplayImage loads the image url into it
 * and sets its play marker from the video flag. A click opens PostDetailAct for the clicked item's
 * id and expects a result under REQUEST_REFRESH_LIST.
 */
package app.sytadex.shop.ui.adapter

import android.content.Context
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import app.sytadex.shop.bean.NineImage
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ext.loadRectangle
import app.sytadex.shop.ui.activity.PostDetailAct
import app.sytadex.shop.utils.ActResConst
import app.sytadex.shop.widget.RoundAngleImageView

import com.jaeger.ninegridimageview.NineGridImageViewAdapter

import org.jetbrains.anko.startActivityForResult

class NineGridImgAdapter : NineGridImageViewAdapter<NineImage>() {
    override fun onDisplayImage(context: Context?, imageView: ImageView?, t: NineImage?) {
        if (imageView != null) {
            // The cast below relies on the cells coming from generateImageView, and video must be
            // non-null or the call throws.
            imageView.loadRectangle(t?.url)
            (imageView as RoundAngleImageView).setShowPlay(t?.video!!)
        }
    }

    /**
     * The context must be an AppCompatActivity, because the result of REQUEST_REFRESH_LIST comes back to
     * it.
     */
    override fun onItemImageClick(context: Context?, imageView: ImageView?, index: Int, list: MutableList<NineImage>?) {
        // If any argument is null, the click is ignored.
        if (context != null && list != null && imageView != null) {
            imageView.checkSingleClick {
                (context as AppCompatActivity).startActivityForResult<PostDetailAct>(ActResConst.REQUEST_REFRESH_LIST, Pair("article_id", list[index].id))
            }
        }
    }

    override fun generateImageView(context: Context?): ImageView {

        var iv = RoundAngleImageView(context)
        iv.scaleType = ImageView.ScaleType.CENTER_CROP
        return iv
    }

}
