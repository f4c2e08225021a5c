// Stand-in for Tencent TUIKit (not served): the title bar of the chat and conversation views:
// a left group (icon + text), a middle title and a right group (icon).
package com.tencent.qcloud.tim.uikit.component

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Builds in code a horizontal bar: a left icon-and-text group, a single-line middle title that
 * takes the width left over, and a right icon group, each group at least 48 dp wide.
 */
class TitleBarLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle) {

    private fun dp(v: Int) = (v * resources.displayMetrics.density + 0.5f).toInt()

    val leftIcon = ImageView(context)
    val leftTitle = TextView(context)
    val leftGroup = LinearLayout(context)
    val middleTitle = TextView(context)
    val rightIcon = ImageView(context)
    val rightGroup = LinearLayout(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        minimumHeight = dp(48)
        leftGroup.gravity = Gravity.CENTER_VERTICAL
        leftGroup.minimumWidth = dp(48)
        leftGroup.addView(leftIcon, LayoutParams(dp(24), dp(24)))
        leftGroup.addView(leftTitle)
        middleTitle.gravity = Gravity.CENTER
        middleTitle.textSize = 17f
        middleTitle.setSingleLine()
        rightGroup.gravity = Gravity.CENTER_VERTICAL
        rightGroup.minimumWidth = dp(48)
        rightGroup.addView(rightIcon, LayoutParams(dp(24), dp(24)))
        addView(leftGroup, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
        addView(middleTitle, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        addView(rightGroup, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
    }

    fun setTitle(title: CharSequence?) {
        middleTitle.text = title
    }

    fun setOnLeftClickListener(l: OnClickListener?) = leftGroup.setOnClickListener(l)
}
