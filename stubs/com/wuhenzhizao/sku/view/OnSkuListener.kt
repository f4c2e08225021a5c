// Stand-in for com.wuhenzhizao.sku (not served by any registry): only the members this app calls, written from its callers.
package com.wuhenzhizao.sku.view

import com.wuhenzhizao.sku.bean.Sku
import com.wuhenzhizao.sku.bean.SkuAttribute

/** Hears the user's picks in a [SkuSelectScrollView]. */
interface OnSkuListener {
    /** A value was deselected; its key now has no choice. */
    fun onUnselected(unselectedAttribute: SkuAttribute?)

    /** A value was chosen but some key is still without a choice. */
    fun onSelect(selectAttribute: SkuAttribute?)

    /** Every key has a value, and this is the Sku with exactly those values. */
    fun onSkuSelected(sku: Sku?)
}
