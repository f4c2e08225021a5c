// Stand-in for BigImageViewPager (cc.shinichi.library, not served by any registry): only the members this app calls, written from its callers.
package cc.shinichi.library

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide

/**
 * Builder-style singleton: setContext/setImageList/setIndex/setShowCloseButton record the request and
 * start() shows the images full screen (a swipeable pager opened at the index, loaded with Glide) in a
 * dialog over the given activity. A tap on an image, or on the close button, closes it.
 */
class ImagePreview private constructor() {
    var context: Context? = null
        private set
    var imageList: List<String?> = emptyList()
        private set
    var index: Int = 0
        private set
    var isShowCloseButton: Boolean = false
        private set

    fun setContext(context: Context?): ImagePreview = apply { this.context = context }

    fun setImageList(list: List<String?>?): ImagePreview = apply { imageList = list?.toList() ?: emptyList() }

    fun setIndex(index: Int): ImagePreview = apply { this.index = index }

    fun setShowCloseButton(show: Boolean): ImagePreview = apply { isShowCloseButton = show }

    /** Opens the preview; does nothing when there is no activity context or no image. */
    fun start() {
        val activity = context as? Activity ?: return
        if (imageList.isEmpty() || activity.isFinishing) return
        val dialog = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val root = FrameLayout(activity).apply { setBackgroundColor(Color.BLACK) }
        val pager = ViewPager(activity)
        val urls = imageList
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = urls.size
            override fun isViewFromObject(view: View, obj: Any) = view === obj
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val iv = ImageView(activity).apply {
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    setOnClickListener { dialog.dismiss() }
                }
                Glide.with(activity).load(urls[position]).into(iv)
                container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                return iv
            }
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
        }
        pager.currentItem = index.coerceIn(0, urls.size - 1)
        root.addView(pager, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        if (isShowCloseButton) {
            val pad = (16 * activity.resources.displayMetrics.density).toInt()
            root.addView(TextView(activity).apply {
                text = "\u2715"
                textSize = 22f
                setTextColor(Color.WHITE)
                setPadding(pad, pad, pad, pad)
                setOnClickListener { dialog.dismiss() }
            }, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
        }
        dialog.setContentView(root)
        dialog.show()
    }

    companion object {
        private val instance = ImagePreview()

        @JvmStatic
        fun getInstance(): ImagePreview = instance
    }
}
