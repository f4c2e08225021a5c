/*
 * Immutable node pairing a code and name with its AddressInfoPO children list.
 */
package app.sytadex.shop.bean

data class CCodePO(
        val code: String,
        val name: String,
        val children: List<AddressInfoPO>

)
