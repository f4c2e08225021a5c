/*
 * Describes one entry with an image Int, text and an optional type string.
 */
package app.sytadex.shop.bean

data class ShareItem(var image: Int, var text: String,var type: String ="") {
     /**
      * The default empty type matches none of these constants.
      */
     companion object {
        const val COPY = "coyp"
        const val DELETE = "delete"
        const val DISLIKE = "dislike"
        const val REPORT = "report"
        const val BLOCK = "block"
        const val UNFOLLOW = "Unfollow"

    }
}
