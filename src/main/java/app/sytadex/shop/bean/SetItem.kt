/*
 * Pairs an Int icon with a title; as a plain class, equality is by identity.
 */
package app.sytadex.shop.bean

class SetItem(val icon: Int, val title: String) {
}
