/*
 * getSize makes the line's font metrics tall enough for the drawable. draw then places the
 * drawable so its middle sits on the middle of the text, measured from the baseline. Both rely on
 * the drawable's bounds already being set.
 */
package app.sytadex.shop.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ImageSpan

import androidx.annotation.DrawableRes

/**
 * ImageSpan whose picture is centred on the text line instead of sitting on the baseline.
 */
class MyImageSpan(context: Context, @DrawableRes resourceId: Int) : ImageSpan(context, resourceId) {

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val bounds = drawable.bounds
        if (fm != null) {
            val pfm = paint.fontMetricsInt
            val fontHeight = pfm.descent - pfm.ascent
            // Measured from the baseline, so it is negative above it: ascent -40 with descent 10
            // gives a height of 50 and a centre of -15.
            val centre = pfm.ascent + fontHeight / 2
            // The taller of image and text decides the height: a 60px image gives a half of 30, so
            // ascent becomes -45 and descent 15.
            val half = maxOf(bounds.height(), fontHeight) / 2
            fm.ascent = centre - half
            fm.top = fm.ascent
            fm.descent = centre + half
            fm.bottom = fm.descent
        }
        // The width the span takes up is the drawable's right edge.
        return bounds.right
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val d = drawable
        val pfm = paint.fontMetricsInt
        // The baseline plus the text centre, minus half the image: y 100, centre -15 and a 60px
        // image give a top of 55.
        val transY = y + (pfm.descent + pfm.ascent) / 2 - d.bounds.height() / 2
        canvas.save()
        canvas.translate(x, transY.toFloat())
        d.draw(canvas)
        canvas.restore()
    }
}
