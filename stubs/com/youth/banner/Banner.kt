// Stand-in for com.youth.banner 1.4 (not served by any registry): only the members this app calls, written from its callers.
package com.youth.banner

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.loader.ImageLoader

/**
 * Image carousel: a ViewPager with one ImageView per image (made and filled by the [ImageLoader]),
 * a dot or "n/total" indicator, auto-play every 2 s, and tap reporting by position.
 */
class Banner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle) {

    private val pager = ViewPager(context)
    private val dots = LinearLayout(context)
    private val numText = TextView(context)
    private val mainHandler = Handler(Looper.getMainLooper())

    private var images: List<*> = emptyList<Any>()
    private var imageViews: List<ImageView> = emptyList()
    private var loader: ImageLoader? = null
    private var listener: OnBannerListener? = null
    private var bannerStyle = BannerConfig.CIRCLE_INDICATOR
    private var indicatorGravity = BannerConfig.CENTER
    private val delayTime = 2000L
    private var playing = false

    private val advance = object : Runnable {
        override fun run() {
            if (!playing || imageViews.size < 2) return
            // Going past the last slide animates back to the first in this stub, while the
            // library's Banner loops forward without a visible jump by adding extra copies of the
            // last and first images at the ends.
            pager.setCurrentItem((pager.currentItem + 1) % imageViews.size, true)
            mainHandler.postDelayed(this, delayTime)
        }
    }

    init {
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        val margin = dp(8)
        addView(dots, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM).apply {
            setMargins(margin, margin, margin, margin)
        })
        numText.setTextColor(Color.WHITE)
        numText.setBackgroundColor(0x66000000)
        numText.setPadding(dp(6), dp(2), dp(6), dp(2))
        addView(numText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM).apply {
            setMargins(margin, margin, margin, margin)
        })
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = showIndicator(position)
        })
    }

    fun setBannerStyle(style: Int): Banner { bannerStyle = style; return this }

    fun setIndicatorGravity(gravity: Int): Banner { indicatorGravity = gravity; return this }

    fun setImageLoader(imageLoader: ImageLoader): Banner { loader = imageLoader; return this }

    fun setImages(imageUrls: List<*>?): Banner { images = imageUrls?.toList() ?: emptyList<Any>(); return this }

    fun setOnBannerListener(l: OnBannerListener?): Banner { listener = l; return this }

    /** Builds the slides from the images given so far and starts auto-play. */
    fun start(): Banner {
        val imageLoader = loader ?: throw IllegalStateException("Banner.setImageLoader must be called before start()")
        imageViews = images.mapIndexed { index, path ->
            imageLoader.createImageView(context).also { iv ->
                iv.scaleType = ImageView.ScaleType.CENTER_CROP
                imageLoader.displayImage(context, path, iv)
                iv.setOnClickListener { listener?.OnBannerClick(index) }
            }
        }
        pager.adapter = SlideAdapter(imageViews)
        buildIndicator()
        showIndicator(0)
        startAutoPlay()
        return this
    }

    /**
     * Touching the banner does not pause auto-play in this stub, while the library's Banner stops
     * it when a finger goes down and starts it again when the finger lifts.
     */
    fun startAutoPlay() {
        mainHandler.removeCallbacks(advance)
        playing = true
        mainHandler.postDelayed(advance, delayTime)
    }

    fun stopAutoPlay() {
        playing = false
        mainHandler.removeCallbacks(advance)
    }

    override fun onDetachedFromWindow() {
        mainHandler.removeCallbacks(advance)
        super.onDetachedFromWindow()
    }

    private fun buildIndicator() {
        val gravity = Gravity.BOTTOM or when (indicatorGravity) {
            BannerConfig.LEFT -> Gravity.START
            BannerConfig.RIGHT -> Gravity.END
            else -> Gravity.CENTER_HORIZONTAL
        }
        (dots.layoutParams as LayoutParams).gravity = gravity
        (numText.layoutParams as LayoutParams).gravity = Gravity.BOTTOM or Gravity.END
        dots.removeAllViews()
        val size = dp(6)
        repeat(imageViews.size) {
            dots.addView(View(context), LinearLayout.LayoutParams(size, size).apply { setMargins(size / 2, 0, size / 2, 0) })
        }
        val many = imageViews.size > 1
        dots.visibility = if (bannerStyle == BannerConfig.CIRCLE_INDICATOR && many) View.VISIBLE else View.GONE
        numText.visibility = if (bannerStyle == BannerConfig.NUM_INDICATOR && many) View.VISIBLE else View.GONE
    }

    private fun showIndicator(position: Int) {
        for (i in 0 until dots.childCount) {
            dots.getChildAt(i).background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(if (i == position) Color.WHITE else 0x88FFFFFF.toInt())
            }
        }
        numText.text = "${position + 1}/${imageViews.size}"
    }

    private fun dp(v: Int) = (v * resources.displayMetrics.density + 0.5f).toInt()

    private class SlideAdapter(val views: List<ImageView>) : PagerAdapter() {
        override fun getCount() = views.size
        override fun isViewFromObject(view: View, obj: Any) = view === obj
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val v = views[position]
            (v.parent as? ViewGroup)?.removeView(v)
            container.addView(v, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            return v
        }
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
    }
}
