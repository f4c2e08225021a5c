/*
 * Subclasses the androidx FileProvider without adding or changing any behaviour.
 */
package app.sytadex.shop.utils

import androidx.core.content.FileProvider

class MyFileProvider :FileProvider()
