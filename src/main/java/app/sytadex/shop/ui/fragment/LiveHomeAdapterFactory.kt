/*
 * Returns a new LiveHomeAdapter, with no arguments, each time it is invoked.
 */
package app.sytadex.shop.ui.fragment

import app.sytadex.shop.ui.adapter.LiveHomeAdapter

internal object LiveHomeAdapterFactory : () -> LiveHomeAdapter {

    override fun invoke(): LiveHomeAdapter {
        return LiveHomeAdapter()
    }
}
