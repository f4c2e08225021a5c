/*
 * items is the model. Every change to tags or to the cross flag rebuilds all child TextViews, and
 * each view captures its index when it is built. onMeasure and onLayout apply the same wrapping
 * rule: children go left to right with gap between them, and a child moves to a new line when it
 * would pass the inner width, unless it is the first on its line. A crossed-tag tap tells the
 * listener first and then checks whether items is still the same list object, to learn whether the
 * listener already replaced the tags.
 */
package app.sytadex.shop.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

/**
 * Flow of rounded text tags (search history) that wraps onto new lines. A tap reports onTagClick
 * and a long press onLongTagClick. With isEnableCross each tag shows a "×" and a tap removes it:
 * the listener's removeTag(position) is told first (it may reset tags), then the tag is dropped
 * if the listener left the list as it was.
 */
class TagContainerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ViewGroup(context, attrs, defStyleAttr) {

    interface TagListener {
        fun removeTag(position: Int)
        fun onTagClick(position: Int)
        fun onLongTagClick(position: Int)
    }

    private val gap = dp(8)
    private var listener: TagListener? = null
    /**
     * The tags setter always assigns a new list, never mutating this one, and onTagTapped relies
     * on that identity.
     */
    private var items: MutableList<String> = ArrayList()

    var tags: List<String>
        get() = ArrayList(items)
        set(value) {
            items = ArrayList(value)
            rebuild()
        }

    var isEnableCross: Boolean = false
        set(value) {
            if (field == value) return
            field = value
            rebuild()
        }

    fun setOnTagListener(listener: TagListener?) {
        this.listener = listener
    }

    fun getTagText(position: Int): String = items[position]

    private fun rebuild() {
        removeAllViews()
        // Indices are captured here, and every change to items reruns this rebuild, which keeps
        // each view's index in step with its text.
        items.forEachIndexed { index, tag -> addView(makeTag(index, tag)) }
    }

    private fun makeTag(index: Int, tag: String) = TextView(context).apply {
        // The cross is only part of the text, so tapping anywhere on the tag removes it.
        text = if (isEnableCross) "$tag  ×" else tag
        setTextColor(Color.parseColor("#666666"))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        gravity = Gravity.CENTER
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
        setPadding(dp(12), dp(5), dp(12), dp(5))
        background = GradientDrawable().apply {
            setColor(Color.parseColor("#F5F5F5"))
            cornerRadius = dp(14).toFloat()
        }
        setOnClickListener { onTagTapped(index) }
        setOnLongClickListener {
            listener?.onLongTagClick(index)
            // Returning true consumes the long press, so no click follows it.
            true
        }
    }

    private fun onTagTapped(index: Int) {
        // This guards against a view whose captured index no longer matches the list.
        if (index !in items.indices) return
        if (!isEnableCross) {
            listener?.onTagClick(index)
            return
        }
        val before = items
        listener?.removeTag(index)
        // If the listener assigned tags, items is a new list, and the tag is not removed a second
        // time. For example, with three tags and a tap on index 1, a listener that does nothing
        // leaves two tags, which are rebuilt with indices 0 and 1.
        if (items === before && index in items.indices) {
            items.removeAt(index)
            rebuild()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // An unspecified width is treated as unlimited, so all tags go on one line.
        val maxWidth = if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) Int.MAX_VALUE
        else MeasureSpec.getSize(widthMeasureSpec)
        val inner = maxWidth - paddingLeft - paddingRight
        var x = 0
        var y = 0
        var lineHeight = 0
        var widest = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // Padding wider than the view makes inner negative, so it is clamped to 0 here.
            // AT_MOST lets a long tag be ellipsized to the line width instead of overflowing.
            child.measure(MeasureSpec.makeMeasureSpec(maxOf(inner, 0), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            // Requiring x > 0 means the first child on a line is always placed there, even if it
            // is too wide. For example, with inner = 300, gap = 24 and widths 120, 150 and 60: the
            // first ends at 120, the second at 294 (144 + 150 ≤ 300), and the third wraps because
            // 318 + 60 > 300.
            if (x > 0 && x + child.measuredWidth > inner) {
                y += lineHeight + gap
                x = 0
                lineHeight = 0
            }
            x += child.measuredWidth
            // widest is taken before the gap is added, so it never includes a trailing gap.
            widest = maxOf(widest, x)
            x += gap
            lineHeight = maxOf(lineHeight, child.measuredHeight)
        }
        // The height adds no gap after the last line, and it is zero when there are no tags.
        val contentHeight = if (childCount == 0) 0 else y + lineHeight
        setMeasuredDimension(
            resolveSize(widest + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(contentHeight + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Layout wraps against the width actually given. No line measured wider than widest, so a
        // view sized to widest breaks into the same lines as it did in measure.
        val inner = r - l - paddingLeft - paddingRight
        var x = 0
        var y = 0
        var lineHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (x > 0 && x + child.measuredWidth > inner) {
                y += lineHeight + gap
                x = 0
                lineHeight = 0
            }
            child.layout(paddingLeft + x, paddingTop + y, paddingLeft + x + child.measuredWidth, paddingTop + y + child.measuredHeight)
            x += child.measuredWidth + gap
            lineHeight = maxOf(lineHeight, child.measuredHeight)
        }
    }

    /**
     * This rounds to the nearest pixel. For example, 8 dp at density 2.75 gives 22 + 0.5 = 22.5,
     * which truncates to 23? No: 8 × 2.75 = 22.0, plus 0.5 is 22.5, which truncates to 22, while 8
     * dp at density 2.8 gives 22.4 + 0.5 = 22.9, which also truncates to 22.
     */
    private fun dp(v: Int) = (v * resources.displayMetrics.density + 0.5f).toInt()
}
