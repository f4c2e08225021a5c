// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served by any registry): only the members this app calls, written from its callers.
package com.bigkoo.pickerview.builder

import android.content.Context
import com.bigkoo.pickerview.configure.PickerOptions
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView

/** Collects the settings of an up-to-three-wheel options picker; [build] makes the picker. */
class OptionsPickerBuilder(context: Context, listener: OnOptionsSelectListener) {
    private val options = PickerOptions(context).apply { optionsSelectListener = listener }

    fun setSubmitText(text: String) = apply { options.textSubmit = text }
    fun setCancelText(text: String) = apply { options.textCancel = text }
    fun setSubCalSize(size: Int) = apply { options.textSizeSubCal = size }
    fun setSubmitColor(color: Int) = apply { options.textColorSubmit = color }
    fun setCancelColor(color: Int) = apply { options.textColorCancel = color }
    fun setBgColor(color: Int) = apply { options.bgColorWheel = color }
    fun setContentTextSize(size: Int) = apply { options.textSizeContent = size }
    fun setLabels(label1: String?, label2: String?, label3: String?) = apply { options.labels = arrayOf(label1, label2, label3) }
    fun setCyclic(cyclic1: Boolean, cyclic2: Boolean, cyclic3: Boolean) = apply { options.cyclic = booleanArrayOf(cyclic1, cyclic2, cyclic3) }
    fun setOutSideCancelable(cancelable: Boolean) = apply { options.cancelable = cancelable }
    fun isRestoreItem(restore: Boolean) = apply { options.isRestoreItem = restore }

    fun build(): OptionsPickerView<Any?> = OptionsPickerView(options)
}
