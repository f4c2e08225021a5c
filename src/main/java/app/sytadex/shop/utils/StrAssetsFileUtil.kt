package app.sytadex.shop.utils

import android.content.Context

import java.io.BufferedReader
import java.io.InputStreamReader

/**
 * 描述　 　:工具类----从assets目录读取文件
 */

object StrAssetsFileUtil {

    /**
     * Returns the whole text of the asset, line breaks included. A missing asset makes open throw an IOException.
     */
    fun getAssetsFileText(context: Context, fileName: String): String {
        val stringBuilder = StringBuilder()
        val assetManager = context.assets
        val bf = BufferedReader(InputStreamReader(
                assetManager.open(fileName)))
        bf.use { stringBuilder.append(it.readText()) }
        bf.close()
        return stringBuilder.toString()
    }
}
