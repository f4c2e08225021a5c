/*
 * Shows a list of MoneyDetailType entries as tags in a full-width white popup that drops down
 * under a parent view, and reports the picked index through the Click interface. The Builder holds
 * all state. init must run first, because it inflates the layout, creates the PopupWindow and
 * fills the tag flow, and every other method touches those lateinit fields. dialogShow works as a
 * toggle: it opens the popup, or dismisses it when it is already showing. The outer class only
 * wraps the builder.
 */
package app.sytadex.shop.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import app.sytadex.shop.R
import app.sytadex.shop.bean.MoneyDetailType
import app.sytadex.shop.ui.adapter.PopMoneyDetailAdapter
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagFlowLayout

class MoneyDetailTypeDialog(builder: Builder) {

    class Builder {
        lateinit var view: View
        lateinit var popWindow: PopupWindow
        lateinit var tagFlow: TagFlowLayout
        lateinit var context: Context
        var click: Click? = null
        /**
         * Starts at 0 to match the tag preselected in setData, so tapping the already chosen tag
         * closes the popup without calling popItemClick.
         */
        var oldPosition = 0
        lateinit var parentView:View
        private var layoutListenerAdded = false

        fun init(context: Context, parentView:View, list: MutableList<MoneyDetailType>): Builder {
            this.context = context
            this.parentView = parentView
            view = LayoutInflater.from(context).inflate(R.layout.dialog_moneydetail, null)
            tagFlow = view.findViewById(R.id.flow)
            popWindow = PopupWindow(view)
            popWindow.width = ViewGroup.LayoutParams.MATCH_PARENT
            popWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
            val colorDrawable = ColorDrawable(ContextCompat.getColor(context,R.color.white))
            popWindow.setBackgroundDrawable(colorDrawable)
            setData(list)
            return this
        }

        private fun setData(list: MutableList<MoneyDetailType>) {
            val adapter = PopMoneyDetailAdapter(context, list)

            // The first entry is marked as selected before the adapter is attached, so index 0 is
            // the default choice.
            adapter.setSelectedList(0)
            tagFlow.adapter = adapter

            tagFlow.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
                override fun onTagClick(view: View, position: Int, parent: FlowLayout): Boolean {

                    // popItemClick fires only when the index changes; the popup closes on every
                    // tap either way.
                    if (oldPosition != position) {
                        click?.popItemClick(position)
                    }
                    oldPosition = position
                    popWindow.dismiss()
                    return false
                }
            })

        }

        fun setCancelAble(isCancelable: Boolean): Builder {
            popWindow.isOutsideTouchable = isCancelable
            return this
        }

        fun dialogShow(): MoneyDetailTypeDialog {
            // A call made while the popup is open only dismisses it. That also fires the dismiss
            // listener set by the earlier call.
            if (popWindow.isShowing) {
                popWindow.dismiss()
                return MoneyDetailTypeDialog(this)
            }
            // Reset on every show, so popDismiss reaches the current click after an item tap, an
            // outside tap, closePop or the toggle.
            popWindow.setOnDismissListener(object : PopupWindow.OnDismissListener {
                override fun onDismiss() {
                    click?.popDismiss()
                }

            })
            popWindow.showAsDropDown(parentView)
            // The flag keeps a single layout listener on the view across repeated shows.
            if (!layoutListenerAdded) view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View?,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    val viewHeight: Int? = v?.height
                    val halfScreenHeight = context.resources.displayMetrics.heightPixels / 2;  //屏幕高度的一半
                    // Caps the content at half the screen height. On a 1920-pixel display, a
                    // 1200-pixel list becomes 960, while a 500-pixel list stays at 500.
                    val height = if (viewHeight!! < halfScreenHeight) viewHeight else halfScreenHeight
                    view.layoutParams.height = height
                }
            })
            layoutListenerAdded = true
            return MoneyDetailTypeDialog(this)
        }

        fun isShow():Boolean {
            return popWindow.isShowing
        }

        fun closePop() {
            popWindow.dismiss()
        }
        //对外点击的接口
        fun setMoneyClick(click: Click) {
            this.click = click
        }

        //点击接口
        interface Click {
            fun popItemClick(position: Int)
            fun popDismiss()
        }

    }


}
