package app.sytadex.shop.utils.cache

import android.content.Context
import app.sytadex.shop.application.MyApp
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File

/**
 * Local caches: the store of network answers (getNetStore, used by net.CacheInterceptor), in
 * files under the app's cache folder so that "clear cache" empties it; and the search histories,
 * each a JSON list of strings in SharedPreferences.
 */
object CacheUtil {
    private const val HISTORY_PREFS = "search_history"
    private const val LIVE_GOODS_HISTORY = "live_goods_search_history"
    private const val POST_HOME_HISTORY = "post_home_search_history"
    private const val ARTICLE_GOODS_HISTORY = "article_goods_search_history"

    private var store: Store? = null

    /** The network answer store, in the cache folder of the app. */
    @JvmStatic
    @Synchronized
    fun getNetStore(): Store =
        store ?: Store(File(MyApp.instance.cacheDir, "net_cache")).also { store = it }

    fun getLiveGoodsHistory(): MutableList<String> = readList(LIVE_GOODS_HISTORY)

    fun setLiveGoodsSearchHistory(json: String) = write(LIVE_GOODS_HISTORY, json)

    fun getPostHomeSearchHistory(): MutableList<String> = readList(POST_HOME_HISTORY)

    fun setPostHomeSearchHistory(json: String) = write(POST_HOME_HISTORY, json)

    fun getArticleGoodsSearchHistoryData(): MutableList<String> = readList(ARTICLE_GOODS_HISTORY)

    fun setArticleGoodsSearchHistoryData(json: String) = write(ARTICLE_GOODS_HISTORY, json)

    private fun prefs() = MyApp.instance.getSharedPreferences(HISTORY_PREFS, Context.MODE_PRIVATE)

    private fun write(key: String, json: String) {
        prefs().edit().putString(key, json).apply()
    }

    private fun readList(key: String): MutableList<String> {
        val json = prefs().getString(key, null) ?: return mutableListOf()
        return try {
            Gson().fromJson<MutableList<String>>(json, object : TypeToken<MutableList<String>>() {}.type)
                ?: mutableListOf()
        } catch (e: RuntimeException) {
            mutableListOf()
        }
    }

    /**
     * Strings kept in files of [dir], one per key; an entry put with a lifetime in seconds is gone
     * once that time has passed.
     */
    class Store(private val dir: File) {

        fun put(key: String, value: String) = write(key, Long.MAX_VALUE, value)

        fun put(key: String, value: String, saveTimeSeconds: Int) =
            write(key, System.currentTimeMillis() + saveTimeSeconds * 1000L, value)

        /** The value kept under [key], or null when there is none or it has expired. */
        @Synchronized
        fun getAsString(key: String): String? {
            val file = File(dir, key)
            if (!file.isFile) return null
            val text = try {
                file.readText()
            } catch (e: java.io.IOException) {
                return null
            }
            val newline = text.indexOf('\n')
            val expiry = if (newline < 0) null else text.substring(0, newline).toLongOrNull()
            if (expiry == null || System.currentTimeMillis() > expiry) {
                file.delete()
                return null
            }
            return text.substring(newline + 1)
        }

        @Synchronized
        private fun write(key: String, expiry: Long, value: String) {
            try {
                dir.mkdirs()
                File(dir, key).writeText("$expiry\n$value")
            } catch (e: java.io.IOException) {
                // A cache that cannot be written only means the next answer comes from the network.
            }
        }
    }
}
