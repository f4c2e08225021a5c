/*
 * Location record usable as a picker option; the picker shows only its name field.
 */
package app.sytadex.shop.bean

import com.contrarywind.interfaces.IPickerViewData

data class DetailAddress(
    val children_type: String,
    val id: String,
    val location_type_display: String,
    val location_type: String,
    val name: String,
    val data: String
): IPickerViewData {
    override fun getPickerViewText(): String {
        return name
    }

}
