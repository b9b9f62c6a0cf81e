/*
 * Stores delegated properties in SharedPreferences, picking the typed getter from the runtime type
 * of the default on read and the typed putter from the new value's type on write. Each access
 * fetches the preferences file again through the application instance, so the delegate caches no
 * value. Subclasses choose another file by passing fileName.
 */
package com.renrotia.shop.utils

import android.content.Context
import android.content.SharedPreferences
import com.renrotia.shop.app.AppApplication
import com.renrotia.shop.constants.AppConstants
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Property delegate stored in the user file (AppConstants.USER_FILE), which clearPreference()
 * empties on logout. Supports String, Int, Long, Boolean and Float.
 */
open class UserPreference<T>(private val name: String, private val default: T,
                             private val fileName: String = AppConstants.USER_FILE) : ReadWriteProperty<Any?, T> {

    companion object {
        fun clearPreference() {
            preferences(AppConstants.USER_FILE).edit().clear().apply()
        }

        private fun preferences(fileName: String): SharedPreferences =
                AppApplication.mInstance.getSharedPreferences(fileName, Context.MODE_PRIVATE)
    }

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        val sp = preferences(fileName)
        // The default both fixes the stored type and is returned when the key is missing; a
        // default of any other type, such as Double, throws on the first read.
        return when (default) {
            is String -> sp.getString(name, default)
            is Int -> sp.getInt(name, default)
            is Long -> sp.getLong(name, default)
            is Boolean -> sp.getBoolean(name, default)
            is Float -> sp.getFloat(name, default)
            else -> throw IllegalArgumentException("Unsupported preference type")
        } as T
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val editor = preferences(fileName).edit()
        when (value) {
            is String -> editor.putString(name, value)
            is Int -> editor.putInt(name, value)
            is Long -> editor.putLong(name, value)
            is Boolean -> editor.putBoolean(name, value)
            is Float -> editor.putFloat(name, value)
            else -> throw IllegalArgumentException("Unsupported preference type")
        }
        // apply() updates the in-memory preferences at once and writes to disk asynchronously, so
        // a read right after a write already sees the new value.
        editor.apply()
    }
}
