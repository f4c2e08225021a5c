// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served by any registry): only the members this app calls, written from its callers.
package com.bigkoo.pickerview.view

import android.app.Dialog
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import com.bigkoo.pickerview.configure.PickerOptions

/** A bottom dialog with a cancel/submit bar above a row of NumberPicker wheels. */
abstract class BasePickerView(protected val options: PickerOptions) {
    private var dialog: Dialog? = null

    /** Creates the wheels (adding them to [row]); called on every [show]. */
    protected abstract fun createWheels(row: LinearLayout)

    /** Reports the wheels' current values; [v] is the submit button. */
    protected abstract fun onSubmit(v: View)

    fun show() {
        val context = options.context
        val pad = (12 * context.resources.displayMetrics.density).toInt()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(options.bgColorWheel)
        }
        val bar = LinearLayout(context).apply { setPadding(pad, pad, pad, pad) }
        val cancel = barButton(options.textCancel, options.textColorCancel)
        val submit = barButton(options.textSubmit, options.textColorSubmit)
        bar.addView(cancel, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        bar.addView(submit, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        root.addView(bar)
        val row = LinearLayout(context).apply { gravity = Gravity.CENTER_VERTICAL }
        createWheels(row)
        root.addView(row)

        val d = Dialog(context)
        d.setContentView(root)
        d.setCancelable(true)
        d.setCanceledOnTouchOutside(options.cancelable)
        d.window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        cancel.setOnClickListener { d.dismiss() }
        submit.setOnClickListener {
            onSubmit(it)
            d.dismiss()
        }
        dialog = d
        d.show()
    }

    fun dismiss() {
        dialog?.dismiss()
    }

    val isShowing: Boolean get() = dialog?.isShowing == true

    /** Adds a wheel (with its label after it when the label is not empty) to [row]. */
    protected fun addWheel(row: LinearLayout, label: String?, cyclic: Boolean): NumberPicker {
        val context = options.context
        val wheel = NumberPicker(context).apply {
            descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
            wrapSelectorWheel = cyclic
        }
        row.addView(wheel, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        if (!label.isNullOrEmpty()) row.addView(TextView(context).apply { text = label })
        return wheel
    }

    /** Shows [items] on [wheel] and selects [selected] (clamped). */
    protected fun setItems(wheel: NumberPicker, items: List<String>, selected: Int) {
        val shown = if (items.isEmpty()) listOf("") else items
        wheel.displayedValues = null
        wheel.minValue = 0
        wheel.maxValue = shown.size - 1
        wheel.displayedValues = shown.toTypedArray()
        wheel.value = selected.coerceIn(0, shown.size - 1)
    }

    private fun barButton(text: String, color: Int) = TextView(options.context).apply {
        this.text = text
        setTextColor(color)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, options.textSizeSubCal.toFloat())
    }
}
