// Stand-in for com.wuhenzhizao.sku (not served by any registry): only the members this app calls, written from its callers.
package com.wuhenzhizao.sku.bean

/** One purchasable combination: its id, stock, and one value per attribute key. */
class Sku {
    var id: String = ""
    var stockQuantity: Int = 0
    var attributes: List<SkuAttribute> = emptyList()
}
