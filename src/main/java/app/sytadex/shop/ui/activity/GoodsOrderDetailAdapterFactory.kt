/*
 * A single shared factory that returns a new GoodsOrderDetailAdapter on each call.
 */
package app.sytadex.shop.ui.activity

import app.sytadex.shop.ui.adapter.GoodsOrderDetailAdapter

internal object GoodsOrderDetailAdapterFactory : () -> GoodsOrderDetailAdapter {
    override fun invoke(): GoodsOrderDetailAdapter = GoodsOrderDetailAdapter()
}
