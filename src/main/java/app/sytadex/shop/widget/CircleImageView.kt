/*
 * onDraw clips the canvas to a circle, lets the image view draw inside it, then restores the
 * canvas and strokes the ring outside the clip. Because of that order the ring is drawn whole and
 * is not cut by the clip. Border colour and width only change the paint and redraw, so they can be
 * set before or after the image.
 */
package app.sytadex.shop.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

/**
 * ImageView drawn as a circle (the largest one that fits), with an optional ring around it.
 * The ring is 1dp wide and transparent until setBorderColor/setBorderWidth change it.
 */
class CircleImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatImageView(context, attrs, defStyleAttr) {

    private val clip = Path()
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    /**
     * 1dp in pixels until setBorderWidth replaces it.
     */
    private var borderWidth = resources.displayMetrics.density

    init {
        borderPaint.color = Color.TRANSPARENT
        borderPaint.strokeWidth = borderWidth
    }

    fun setBorderColor(color: Int) {
        // An unchanged colour causes no redraw.
        if (borderPaint.color == color) return
        borderPaint.color = color
        invalidate()
    }

    fun setBorderWidth(px: Int) {
        borderWidth = px.toFloat()
        borderPaint.strokeWidth = borderWidth
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val cx = (paddingLeft + width - paddingRight) / 2f
        val cy = (paddingTop + height - paddingBottom) / 2f
        // Uses the smaller side of the padded area: 100x80 with no padding gives a radius of 40,
        // centred at (50, 40).
        val radius = minOf(width - paddingLeft - paddingRight, height - paddingTop - paddingBottom) / 2f
        // Before layout, or with padding that eats the whole view, nothing is drawn, not even the
        // image.
        if (radius <= 0f) return
        clip.reset()
        clip.addCircle(cx, cy, radius, Path.Direction.CW)
        val save = canvas.save()
        canvas.clipPath(clip)
        super.onDraw(canvas)
        canvas.restoreToCount(save)
        if (borderWidth > 0f && Color.alpha(borderPaint.color) != 0) {
            // Moved in by half the stroke, so the ring lies inside the circle: radius 40 with
            // width 4 strokes from 36 to 40.
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint)
        }
    }
}
