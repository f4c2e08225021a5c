package app.sytadex.shop.utils

import java.security.MessageDigest

/**
 * MD5 of passwords before they are sent.
 */
object MD5 {
    /** The MD5 digest of the UTF-8 bytes of [text], as 32 lower-case hex digits. */
    @JvmStatic
    fun GetMD5Code(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it.toInt() and 0xff) }
}
