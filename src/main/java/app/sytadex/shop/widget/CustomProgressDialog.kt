package app.sytadex.shop.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * Loading spinner on a dark rounded card. show(message) adds a line of text under the spinner;
 * plain show() shows the spinner alone. Back cancels it, a touch outside does not.
 */
class CustomProgressDialog(context: Context) : Dialog(context) {
    private val tvMessage = TextView(context).apply {
        setTextColor(Color.WHITE)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        gravity = Gravity.CENTER
        visibility = View.GONE
    }

    private val content = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        val pad = dp(20)
        setPadding(pad, pad, pad, pad)
        minimumWidth = dp(100)
        minimumHeight = dp(100)
        background = GradientDrawable().apply {
            setColor(Color.parseColor("#B3000000"))
            cornerRadius = dp(8).toFloat()
        }
        addView(ProgressBar(context), LinearLayout.LayoutParams(dp(40), dp(40)))
        addView(tvMessage, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT).apply { topMargin = dp(10) })
    }

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCanceledOnTouchOutside(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(content)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun show() {
        tvMessage.visibility = if (tvMessage.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        super.show()
    }

    /** Shows the spinner with [message] under it; the text stays for later plain show() calls until changed. */
    fun show(message: String?) {
        tvMessage.text = message
        show()
    }

    private fun dp(v: Int) = (v * context.resources.displayMetrics.density + 0.5f).toInt()
}
