/*
 * Returns a new SettingAdapter on every invocation and holds no state of its own.
 */
package app.sytadex.shop.ui.fragment

import app.sytadex.shop.ui.adapter.SettingAdapter

internal object MyFragSettingAdapterInit : Function0<SettingAdapter> {
    override fun invoke(): SettingAdapter {
        return SettingAdapter()
    }
}
