/*
 * Draws the image through a rounded-rectangle clip that is rebuilt from the current size on every
 * draw. The play mark is drawn after the clip is removed, and its size follows the view's shorter
 * side. setShowPlay redraws only when the flag actually changes.
 */
package app.sytadex.shop.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

/**
 * ImageView with rounded corners (4dp). With setShowPlay(true) a play mark (white triangle on a
 * dark disc) is drawn in the middle, for pictures that stand for a video.
 */
class RoundAngleImageView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatImageView(context!!, attrs, defStyleAttr) {

    /**
     * This is 4 dp in pixels, for example 12 px at density 3.
     */
    private val radius = 4 * resources.displayMetrics.density
    private val clip = Path()
    private val rect = RectF()
    private val discPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#66000000") }
    private val playPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val triangle = Path()
    private var showPlay = false

    fun setShowPlay(show: Boolean) {
        if (showPlay == show) return
        showPlay = show
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        clip.reset()
        clip.addRoundRect(rect, radius, radius, Path.Direction.CW)
        // Saving and restoring keeps the clip on the image alone, so the play mark is not clipped.
        val save = canvas.save()
        canvas.clipPath(clip)
        super.onDraw(canvas)
        canvas.restoreToCount(save)
        if (showPlay) drawPlay(canvas)
    }

    private fun drawPlay(canvas: Canvas) {
        val cx = width / 2f
        val cy = height / 2f
        // The mark's radius is a sixth of the shorter side, capped at 20 dp. For example, a
        // 300×240 px view at density 3 gives min(40, 60) = 40.
        val r = minOf(minOf(width, height) / 6f, 20 * resources.displayMetrics.density)
        // A view with no size draws no mark.
        if (r <= 0f) return
        canvas.drawCircle(cx, cy, r, discPaint)
        // The triangle fits in a box half the disc radius: with r = 40, t = 20, and the points are
        // (cx-12, cy-20), (cx+20, cy) and (cx-12, cy+20), so it points right.
        val t = r * 0.5f
        triangle.reset()
        triangle.moveTo(cx - t * 0.6f, cy - t)
        triangle.lineTo(cx + t, cy)
        triangle.lineTo(cx - t * 0.6f, cy + t)
        triangle.close()
        canvas.drawPath(triangle, playPaint)
    }
}
