/*
 * Builds its own children in code, with no layout file: a 44dp logo, then a column holding the
 * name and the count. setData fills all three and sets this view's click listener. Each call
 * replaces the previous listener, so a view that is bound again only reports the Children it was
 * bound with last.
 */
package app.sytadex.shop.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import app.sytadex.shop.R
import app.sytadex.shop.bean.Children
import app.sytadex.shop.ext.loadCircle

/**
 * One child circle in the category carousel: round logo, name and joined count. A tap hands the
 * bound Children to the Click given in setData.
 */
class CircleSecView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /**
     * A fun interface, so Kotlin callers can pass a lambda.
     */
    fun interface Click {
        fun click(children: Children)
    }

    private val ivLogo = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val tvName = TextView(context).apply {
        setTextColor(Color.parseColor("#333333"))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        typeface = Typeface.DEFAULT_BOLD
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
    }
    private val tvCount = TextView(context).apply {
        setTextColor(Color.parseColor("#999999"))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val logoSize = dp(44)
        addView(ivLogo, LayoutParams(logoSize, logoSize))
        val texts = LinearLayout(context).apply {
            orientation = VERTICAL
            addView(tvName)
            addView(tvCount)
        }
        // A width of 0 with weight 1 lets the text column take what is left after the logo and its
        // 10dp margin. Long names are then cut with an ellipsis and are not pushed off the row.
        addView(texts, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply { leftMargin = dp(10) })
    }

    fun setData(children: Children, click: Click) {
        ivLogo.loadCircle(children.image)
        tvName.text = children.name
        // The circle_joined string is used as a format with a single argument; a null
        // joined_number shows as "0".
        tvCount.text = String.format(resources.getString(R.string.circle_joined), children.joined_number ?: "0")
        setOnClickListener { click.click(children) }
    }

    /**
     * Rounds to the nearest pixel: 44dp at density 2.625 is 115.5, plus 0.5, giving 116.
     */
    private fun dp(v: Int) = (v * resources.displayMetrics.density + 0.5f).toInt()
}
