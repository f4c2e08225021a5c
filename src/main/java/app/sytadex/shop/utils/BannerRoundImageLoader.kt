/*
 * Supplies the banner widget's pages: each gets a new ImageView, and displayImage fills it through
 * Glide with the square default image as placeholder and error image, keeping the decoded resource
 * in the disk cache.
 */
package app.sytadex.shop.utils

import android.content.Context
import android.widget.ImageView

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.youth.banner.loader.ImageLoader

/**
 * desc：banner加载
 */
class BannerRoundImageLoader :ImageLoader(){
    override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
        val options = RequestOptions()
                .placeholder(R.mipmap.ic_default_square)
                .error(R.mipmap.ic_default_square)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        // imageView!! throws if the widget passes no view, and the request follows the
        // application's lifecycle, not the page's context.
        Glide.with(MyApp.instance).load(path.toString())
                .apply(options)
                .into(imageView!!)

    }

    override fun createImageView(context: Context?): ImageView {
        return ImageView(context)

    }
}
