// Stand-in for com.youth.banner 1.4 (not served by any registry): only the members this app calls, written from its callers.
package com.youth.banner.loader

import android.content.Context
import android.widget.ImageView

/** Makes one ImageView per slide ([createImageView]) and loads a slide's image into it ([displayImage]). */
abstract class ImageLoader {
    abstract fun displayImage(context: Context?, path: Any?, imageView: ImageView?)

    open fun createImageView(context: Context?): ImageView = ImageView(context)
}
