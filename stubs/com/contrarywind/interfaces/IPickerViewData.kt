// Stand-in for Android-PickerView's wheelview (com.contrarywind, not served by any registry): only the members this app calls, written from its callers.
package com.contrarywind.interfaces

/** Items that give the text a picker wheel shows for them. */
interface IPickerViewData {
    fun getPickerViewText(): String
}
