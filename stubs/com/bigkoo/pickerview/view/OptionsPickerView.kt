// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served by any registry): only the members this app calls, written from its callers.
package com.bigkoo.pickerview.view

import android.view.View
import android.widget.LinearLayout
import android.widget.NumberPicker
import com.bigkoo.pickerview.configure.PickerOptions
import com.contrarywind.interfaces.IPickerViewData

/**
 * One to three linked wheels: the second wheel lists options2Items[first choice], the third
 * options3Items[first][second]. Items show IPickerViewData.getPickerViewText(), else toString().
 */
class OptionsPickerView<T>(options: PickerOptions) : BasePickerView(options) {
    private var items1: List<T> = emptyList()
    private var items2: List<List<T>>? = null
    private var items3: List<List<List<T>>>? = null
    private var wheels: List<NumberPicker> = emptyList()

    fun setPicker(optionsItems: List<T>) = setPicker(optionsItems, null, null)

    fun setPicker(options1Items: List<T>, options2Items: List<List<T>>?, options3Items: List<List<List<T>>>?) {
        items1 = options1Items
        items2 = options2Items
        items3 = options3Items
    }

    override fun createWheels(row: LinearLayout) {
        val count = when {
            items3 != null -> 3
            items2 != null -> 2
            else -> 1
        }
        wheels = (0 until count).map { addWheel(row, options.labels.getOrNull(it), options.cyclic.getOrElse(it) { false }) }
        setItems(wheels[0], items1.map(::text), 0)
        refresh(1)
        wheels.forEachIndexed { i, wheel -> wheel.setOnValueChangedListener { _, _, _ -> refresh(i + 1) } }
    }

    /** Refills the wheels from [from] on after an earlier wheel changed; they go back to their first item. */
    private fun refresh(from: Int) {
        val o1 = wheels[0].value
        if (from <= 1 && wheels.size > 1) setItems(wheels[1], items2?.getOrNull(o1).orEmpty().map(::text), 0)
        if (from <= 2 && wheels.size > 2) {
            val o2 = wheels[1].value
            setItems(wheels[2], items3?.getOrNull(o1)?.getOrNull(o2).orEmpty().map(::text), 0)
        }
    }

    override fun onSubmit(v: View) {
        options.optionsSelectListener?.onOptionsSelect(
            wheels.getOrNull(0)?.value ?: 0, wheels.getOrNull(1)?.value ?: 0, wheels.getOrNull(2)?.value ?: 0, v
        )
    }

    private fun text(item: T): String = if (item is IPickerViewData) item.getPickerViewText() else item.toString()
}
