package app.sytadex.shop.utils.language

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * The app's language: the choice made on LanguageAct (a tag of R.array.language_tag such as
 * "en" or "zh-CN") is kept in SharedPreferences and applied to every screen's Context through
 * attach(); with no choice made the device language is used.
 */
object LanguagesManager {
    private const val PREFS = "app_language"
    private const val KEY_TAG = "language_tag"

    /** [context] with the chosen language applied (unchanged when none was chosen). */
    @JvmStatic
    fun attach(context: Context?): Context? {
        if (context == null) return null
        val locale = savedLocale(context) ?: return context
        Locale.setDefault(locale)
        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        return context.createConfigurationContext(config)
    }

    /** The language code sent to the server and used in page addresses, e.g. "en", "zh". */
    @JvmStatic
    fun getLanguageParams(context: Context): String =
        (savedLocale(context) ?: context.resources.configuration.locales[0] ?: Locale.getDefault()).language

    /**
     * Keeps [languageTag] as the app's language and applies it to the application's resources.
     * False (nothing changes) when the tag is empty or already the chosen one; the caller then
     * need not rebuild its screens.
     */
    @JvmStatic
    fun setAppLanguage(context: Context, languageTag: String?): Boolean {
        if (languageTag.isNullOrEmpty()) return false
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        if (prefs.getString(KEY_TAG, null) == languageTag) return false
        prefs.edit().putString(KEY_TAG, languageTag).apply()
        val locale = toLocale(languageTag)
        Locale.setDefault(locale)
        val resources = context.applicationContext.resources
        val config = Configuration(resources.configuration)
        config.setLocale(locale)
        @Suppress("DEPRECATION")
        resources.updateConfiguration(config, resources.displayMetrics)
        return true
    }

    private fun savedLocale(context: Context): Locale? =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_TAG, null)
            ?.takeIf { it.isNotEmpty() }?.let { toLocale(it) }

    /** "zh-CN" and "zh_CN" alike. */
    private fun toLocale(tag: String): Locale = Locale.forLanguageTag(tag.replace('_', '-'))
}
