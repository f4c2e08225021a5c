package app.sytadex.shop.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * A row of "my treasure": type 0 in progress, 1 failed, 2 won; isGet tells whether a won prize
 * has been collected.
 */
data class Treasure(val type: Int, val isGet: Boolean = false) : MultiItemEntity, Serializable {
    override fun getItemType(): Int = type
}
