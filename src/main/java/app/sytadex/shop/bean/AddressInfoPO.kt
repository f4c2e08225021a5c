/*
 * Pairs a code with a name for a picker, which displays the name.
 */
package app.sytadex.shop.bean

import com.contrarywind.interfaces.IPickerViewData

data class AddressInfoPO(
    val code: String,
    val name: String
) : IPickerViewData {
    override fun getPickerViewText(): String = name
}
