/*
 * Carries a payment method string, which is empty unless one is given.
 */
package app.sytadex.shop.event

class PayCallbackEvent(val payMethod: String = "")
