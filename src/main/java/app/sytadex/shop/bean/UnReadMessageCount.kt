package app.sytadex.shop.bean

import java.io.Serializable

/**
 * The answer of GET notices/stat. No caller reads a field of it yet, so it declares none.
 */
class UnReadMessageCount : Serializable
