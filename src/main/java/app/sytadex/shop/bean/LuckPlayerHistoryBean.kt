/*
 * Holds one player's entry in a luck history list; it is serializable and can serve as a
 * multi-type adapter item.
 */
package app.sytadex.shop.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

import java.io.Serializable

data class LuckPlayerHistoryBean(val id: Int, val win: Boolean, val mobile: String, val nickname: String, val bets: Int) : Serializable, MultiItemEntity {
  /**
   * Losers report item type 1 and winners type 0, so the adapter can choose a layout per outcome.
   */
  override fun getItemType() = if (!win) 1 else 0
}
