/*
 * View extensions that set visibility directly or from a flag, load images through GlideUtils with
 * a default drawable for each shape, and guard click handlers against repeats. The click guard
 * keeps its state in two top-level variables shared by every view in the process. A click on one
 * view therefore replaces the remembered view for all the others.
 */
package app.sytadex.shop.ext

import android.util.Log
import android.view.View
import android.widget.ImageView

import androidx.annotation.DrawableRes

import app.sytadex.shop.R
import app.sytadex.shop.utils.GlideUtils

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}


fun View.visibleOrGone(flag: Boolean) {
    visibility = if (flag) View.VISIBLE else View.GONE
}

fun View.visibleOrInvisible(flag: Boolean) {
    visibility = if (flag) View.VISIBLE else View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

/**
 * Uses the same failed-load drawable as both the placeholder and the error image.
 */
fun ImageView.loadUrl(url: String?) {
    GlideUtils.initImageWithFileCache(
        url, this, R.mipmap.ic_load_failed,
        R.mipmap.ic_load_failed
    )
}

/**
 * 图片加载
 */
fun ImageView.loadRectangle(
    url: String?, @DrawableRes errorRsId: Int = R.mipmap.ic_default_banner,
    @DrawableRes placeHolder: Int = R.mipmap.ic_default_banner
) {
    GlideUtils.initImageWithFileCache(url, this, placeHolder, errorRsId)
}

fun ImageView.loadSqure(
    url: String?, @DrawableRes errorRsId: Int = R.mipmap.ic_default_square,
    @DrawableRes placeHolder: Int = R.mipmap.ic_default_square
) {
    GlideUtils.initImageWithFileCache(url, this, placeHolder, errorRsId)
}

/**
 * 图片加载
 */
fun ImageView.loadOval(
    url: String?, @DrawableRes errorRsId: Int = R.mipmap.ic_default_avatar,
    @DrawableRes placeHolder: Int = R.mipmap.ic_default_avatar
) {
    GlideUtils.initImageWithFileCache(url, this, placeHolder, errorRsId)
}

fun ImageView.loadCircle(
    url: String?, @DrawableRes errorRsId: Int = R.mipmap.ic_default_avatar,
    @DrawableRes placeHolder: Int = R.mipmap.ic_default_avatar
) {
    GlideUtils.initCircleWithFileCache(url, this, placeHolder, errorRsId)
}

/**
 * These hold the hash of the last view passed through checkSingleClick and the time its handler
 * ran. Only that guard reads or writes them.
 */
var lastClickViewHashCode: Int = 0
var lastClickTime: Long = 0

/**
 * 防止重复点击
 */
/** The same guard in call form: checkSingleClick(view) { } */
@JvmName("checkSingleClickOf")
fun checkSingleClick(view: View, onClick: () -> Unit) = view.checkSingleClick(onClick)

fun View.checkSingleClick(onClick: () -> Unit) {
    // Example: two clicks on one view 300 ms apart drop the second, while a click 500 ms or later
    // runs. A click on a different view always runs at once.
    if (lastClickViewHashCode == this.hashCode()) { //点击同一个控件
        if (System.currentTimeMillis() - lastClickTime >= 500) {
            lastClickViewHashCode = this.hashCode()
            lastClickTime = System.currentTimeMillis()
            onClick()
        } else {
            Log.i("shit", "重复点击了")
        }
    } else {
        lastClickViewHashCode = this.hashCode()
        lastClickTime = System.currentTimeMillis()
        onClick()
    }
}
