/*
 * Pairs a card with a flag that says whether one is present; it is serializable.
 */
package app.sytadex.shop.bean

import java.io.Serializable

data class MyBankBean(val card: Card, val has_card: Boolean) : Serializable
