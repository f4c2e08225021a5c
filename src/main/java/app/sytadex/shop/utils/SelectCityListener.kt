/*
 * Single-method callback taking a nullable DetailAddress and a string that defaults to empty.
 */
package app.sytadex.shop.utils

import app.sytadex.shop.bean.DetailAddress

interface SelectCityListener {
    fun setTextNow(address: DetailAddress?,data: String = "")
}
