/*
 * Holds one string id in a serializable object with no other state.
 */
package app.sytadex.shop.bean

import java.io.Serializable

class CoinFlowItem(val id: String) : Serializable{
}
