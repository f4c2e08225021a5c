/*
 * Holds whether a payment is done, with its parameters typed as Any, so any shape fits.
 */
package app.sytadex.shop.bean

data class PayType(
    val paid: Boolean,
    val pay_params: Any
)
