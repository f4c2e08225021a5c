package app.sytadex.shop.ui.activity.video.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Cover picker laid over the row of video thumbnails: a white frame, minInterval pixels wide, that
 * the finger drags along the row while the rest is dimmed. During a drag OnScrollBorder(left, right)
 * gives the frame's edges in pixels; on release onScrollStateChange() is called and rectLeft gives
 * the frame's left edge as a share (0..1) of the row, so rectLeft times the video length is the
 * chosen time.
 */
class ThumbnailSelTimeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    interface OnScrollBorderListener {
        fun OnScrollBorder(left: Float, right: Float)
        fun onScrollStateChange()
    }

    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 3 * resources.displayMetrics.density
    }
    private val shadePaint = Paint().apply { color = Color.parseColor("#99000000") }
    private val frame = RectF()
    private var listener: OnScrollBorderListener? = null
    private var frameLeft = 0f
    private var touchOffset = 0f

    /** Width of the frame in pixels (one thumbnail); 0 means a square as tall as the view. */
    var minInterval: Int = 0
        set(value) {
            field = maxOf(0, value)
            frameLeft = frameLeft.coerceIn(0f, maxLeft())
            invalidate()
        }

    /** Left edge of the frame as a share of the width, 0 at the start, (width - frame) / width at the end. */
    val rectLeft: Float
        get() = if (width <= 0) 0f else frameLeft / width

    fun setOnScrollBorderListener(listener: OnScrollBorderListener?) {
        this.listener = listener
    }

    private fun frameWidth(): Float {
        val w = if (minInterval > 0) minInterval.toFloat() else height.toFloat()
        return minOf(w, width.toFloat())
    }

    private fun maxLeft() = maxOf(0f, width - frameWidth())

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        frameLeft = frameLeft.coerceIn(0f, maxLeft())
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                parent?.requestDisallowInterceptTouchEvent(true)
                // A touch inside the frame drags it from where it was grabbed; elsewhere the frame centres on the finger.
                touchOffset = if (event.x in frameLeft..frameLeft + frameWidth()) event.x - frameLeft else frameWidth() / 2
                moveTo(event.x)
            }
            MotionEvent.ACTION_MOVE -> moveTo(event.x)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                moveTo(event.x)
                parent?.requestDisallowInterceptTouchEvent(false)
                if (event.actionMasked == MotionEvent.ACTION_UP) performClick()
                listener?.onScrollStateChange()
            }
        }
        return true
    }

    override fun performClick(): Boolean = super.performClick()

    private fun moveTo(x: Float) {
        frameLeft = (x - touchOffset).coerceIn(0f, maxLeft())
        listener?.OnScrollBorder(frameLeft, frameLeft + frameWidth())
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val fw = frameWidth()
        if (fw <= 0f) return
        val h = height.toFloat()
        canvas.drawRect(0f, 0f, frameLeft, h, shadePaint)
        canvas.drawRect(frameLeft + fw, 0f, width.toFloat(), h, shadePaint)
        val half = framePaint.strokeWidth / 2
        frame.set(frameLeft + half, half, frameLeft + fw - half, h - half)
        canvas.drawRect(frame, framePaint)
    }
}
