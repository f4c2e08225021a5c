/*
 * The checked state and the knob's drawn position are kept apart. isChecked holds the state, while
 * fraction is animated toward it and drives drawing: the track color blends from offColor to
 * onColor and the knob centre slides across. A tap goes through performClick to toggle and then to
 * the isChecked setter. The setter ignores repeated values, starts the animation and then tells
 * the listener. Because init sets the XML start state before any listener can be set, that start
 * state is never reported.
 */
package app.sytadex.shop.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils

import app.sytadex.shop.R

/**
 * On/off switch: a rounded track with a white knob that slides right when on. A tap toggles it
 * (while enabled); android:checked in XML sets the start state. isOpened is the same state as
 * isChecked. The listener hears every change, from a tap or from code.
 */
class SwitchButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    fun interface OnCheckedChangeListener {
        fun onCheckedChanged(buttonView: SwitchButton, isChecked: Boolean)
    }

    private val onColor = ContextCompat.getColor(context, R.color.text_pink)
    private val offColor = Color.parseColor("#E5E5E5")
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val knobPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val knobEdge = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.parseColor("#22000000")
        strokeWidth = resources.displayMetrics.density / 2
    }
    private val rect = RectF()
    private var listener: OnCheckedChangeListener? = null
    private var animator: ValueAnimator? = null

    /** Knob position, 0 (off, left) .. 1 (on, right). */
    private var fraction = 0f

    var isChecked: Boolean = false
        set(value) {
            // A repeated value neither animates nor notifies, so the listener hears only real
            // changes.
            if (field == value) return
            field = value
            animateTo(if (value) 1f else 0f)
            // The animation has already started from the old fraction, and isChecked already holds
            // the new value when the listener runs.
            listener?.onCheckedChanged(this, value)
        }

    var isOpened: Boolean
        get() = isChecked
        set(value) {
            isChecked = value
        }

    init {
        isClickable = true
        if (attrs != null) {
            // Only android:checked is requested, so its value is at index 0.
            val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.checked))
            val checked = a.getBoolean(0, false)
            a.recycle()
            if (checked) {
                // The view is not attached yet, so animateTo jumps straight to 1 instead of
                // animating.
                isChecked = true
                fraction = 1f
            }
        }
    }

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        this.listener = listener
    }

    fun toggle() {
        isChecked = !isChecked
    }

    override fun performClick(): Boolean {
        // The toggle happens before super.performClick, so any OnClickListener already sees the
        // new state.
        toggle()
        return super.performClick()
    }

    private fun animateTo(target: Float) {
        // Cancelling leaves fraction where it stopped, so a quick second tap reverses from midway,
        // for example from 0.4 back to 0.
        animator?.cancel()
        // While the view is not attached to a window, no animation is started and the knob moves
        // straight to the target.
        if (!isAttachedToWindow) {
            fraction = target
            invalidate()
            return
        }
        animator = ValueAnimator.ofFloat(fraction, target).apply {
            duration = 150
            addUpdateListener {
                fraction = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val d = resources.displayMetrics.density
        // The default size is 44×24 dp plus padding, which is 132×72 px at density 3. resolveSize
        // then applies the parent's limits.
        setMeasuredDimension(
            resolveSize((44 * d).toInt() + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize((24 * d).toInt() + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        val left = paddingLeft.toFloat()
        val top = paddingTop.toFloat()
        val w = (width - paddingLeft - paddingRight).toFloat()
        val h = (height - paddingTop - paddingBottom).toFloat()
        // Nothing is drawn when padding leaves no room.
        if (w <= 0f || h <= 0f) return
        val r = h / 2f
        // Setting the color also resets the alpha, so the half alpha applied for a disabled switch
        // does not carry over into a later enabled draw.
        trackPaint.color = ColorUtils.blendARGB(offColor, onColor, fraction)
        if (!isEnabled) trackPaint.alpha = 128
        rect.set(left, top, left + w, top + h)
        canvas.drawRoundRect(rect, r, r, trackPaint)
        val inset = h / 12f
        val knobR = r - inset
        // The knob centre runs from left + r at fraction 0 to left + w - r at fraction 1. For
        // example, with w = 132 and h = 72: r = 36, inset = 6, knobR = 30, and cx goes from 36 to
        // 96, with 66 at the halfway point.
        val cx = left + r + (w - 2 * r) * fraction
        val cy = top + r
        canvas.drawCircle(cx, cy, knobR, knobPaint)
        canvas.drawCircle(cx, cy, knobR, knobEdge)
    }
}
