/*
 * Returns a new, separate GoodsCategoryNavAdapter on each invocation. The object itself keeps no
 * state.
 */
package app.sytadex.shop.ui.fragment

import app.sytadex.shop.ui.adapter.GoodsCategoryNavAdapter

internal object NavClassifyAdapterFactory : () -> GoodsCategoryNavAdapter {

    override fun invoke(): GoodsCategoryNavAdapter {
        return GoodsCategoryNavAdapter()
    }
}
