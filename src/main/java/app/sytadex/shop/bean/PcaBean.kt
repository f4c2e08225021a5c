/*
 * Holds a code and a name, plus a list of CCodePO children.
 */
package app.sytadex.shop.bean

class PcaBean(
    val code: String,
    val name: String,
    val children:List<CCodePO>
)
