/*
 * A Kotlin property delegate that reads and writes one SharedPreferences key. The type of the
 * default value picks which getter and putter are used. setContext must run before any delegated
 * property is read or written, because until then the lateinit preference field throws.
 */
package app.sytadex.shop.utils

import android.content.Context
import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property kept in the app's SharedPreferences under [key]; Util.clearPre() removes the keys.
 */
class Preference<T>(private val key: String, private val default: T) : ReadWriteProperty<Any?, T> {

    companion object {
        /**
         * Shared by every Preference instance. It points to the file named packageName +
         * "_preferences".
         */
        lateinit var preference: SharedPreferences

        fun setContext(context: Context) {
            preference = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = with(preference) {
        // The branch follows the default's runtime type. A null default falls to getString, and
        // any type not listed must be a String or the cast fails.
        when (default) {
            is Boolean -> getBoolean(key, default)
            is Int -> getInt(key, default)
            is Long -> getLong(key, default)
            is Float -> getFloat(key, default)
            else -> getString(key, default as String?)
        } as T
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        with(preference.edit()) {
            // The branch follows the value's runtime type. A null value goes to putString(key,
            // null), which removes the key. apply() writes the change asynchronously.
            when (value) {
                is Boolean -> putBoolean(key, value)
                is Int -> putInt(key, value)
                is Long -> putLong(key, value)
                is Float -> putFloat(key, value)
                else -> putString(key, value as String?)
            }
        }.apply()
    }
}
