/*
 * Reads and writes single values and whole serialized objects in private SharedPreferences files
 * named by the caller. The typed getters skip the read for an empty key and return a fixed
 * fallback, and saveValue chooses the put method by runtime type. saveObject and getObject work as
 * a pair: the object is Java-serialized, Base64-encoded and stored under a key equal to its file
 * name.
 */
package com.renrotia.shop.xny.utils

import android.content.Context
import android.text.TextUtils
import android.util.Base64
import com.renrotia.shop.app.AppApplication
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/**
 * 功能：保存偏好设置信息到手机中
 */

object SharedPreferenceUtil {


    private val TAG = "SharedPreferenceUtil"
    /**
     * Returned by the int and float getters when the key is empty or the entry is missing.
     */
    private var INVALID_CODE = -1

    /**
     * An empty key gives an empty string; a null result raises NullPointerException, so callers
     * never receive null.
     */
    fun getStringValueByKey(fileName: String, key: String): String {
        var result: String? = ""
        if (!TextUtils.isEmpty(key)) {
            result = AppApplication.mInstance.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, "")
        }
        if (result == null) {
            throw NullPointerException()
        } else
            return result
    }

    fun getBooleanValueByKey(fileName: String, key: String): Boolean {
        var result = false
        if (!TextUtils.isEmpty(key)) {
            result = AppApplication.mInstance.getSharedPreferences(fileName, Context.MODE_PRIVATE).getBoolean(key, false)
        }
        return result
    }

    fun getIntegerValueByKey(fileName: String, key: String): Int {
        var result = INVALID_CODE
        if (!TextUtils.isEmpty(key)) {
            result = AppApplication.mInstance.getSharedPreferences(fileName, Context.MODE_PRIVATE).getInt(key, result)
        }
        return result
    }

    fun getLongrValueByKey(fileName: String, key: String): Long {
        var result = 0L
        if (!TextUtils.isEmpty(key)) {
            result = AppApplication.mInstance.getSharedPreferences(fileName, Context.MODE_PRIVATE).getLong(key, result)
        }
        return result
    }

    /**
     * The default applies only to a missing entry; an empty key still returns -1, not
     * defaultValue.
     */
    fun getIntegerValueByKey(fileName: String, key: String, defaultValue: Int): Int {
        var result = INVALID_CODE
        if (!TextUtils.isEmpty(key)) {
            result = AppApplication.mInstance.getSharedPreferences(fileName, Context.MODE_PRIVATE).getInt(key, defaultValue)
        }
        return result
    }

    fun getFloatValueByKey(fileName: String, key: String): Float {
        var result = INVALID_CODE.toFloat()
        if (!TextUtils.isEmpty(key)) {
            result = AppApplication.mInstance.getSharedPreferences(fileName, Context.MODE_PRIVATE).getFloat(key, result)
        }
        return result
    }

    /**
     * Writers synchronize on this object, and apply updates memory at once and writes to disk in
     * the background. Only String, Int, Boolean, Float and Long are stored; a null value, an empty
     * key or any other type writes nothing.
     */
    @Synchronized
    fun saveValue(fileName: String, key: String, obj: Any?) {
        if (!TextUtils.isEmpty(key)) {
            val edit = AppApplication.mInstance.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit()
            if (obj != null) {
                if (obj is String) {
                    edit.putString(key, obj.toString())
                } else if (obj is Int) {
                    edit.putInt(key, obj)
                } else if (obj is Boolean) {
                    edit.putBoolean(key, obj)
                } else if (obj is Float) {
                    edit.putFloat(key, obj)
                } else if (obj is Long) {
                    edit.putLong(key, obj)
                }
                edit.apply()
            }
        }
    }

    @Synchronized
    fun removeValue(fileName: String, key: String) {
        if (!TextUtils.isEmpty(key)) {
            val edit = AppApplication.mInstance.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit()
            edit.remove(key)
            edit.apply()
        }
    }


    @Synchronized
    fun saveObject(fileName: String, obj: Any) {
        val sp = AppApplication.mInstance.getSharedPreferences(fileName, Context.MODE_PRIVATE)
        val edit = sp.edit()
        // The key equals fileName, so each file holds one object this way and getObject must be
        // passed the same name.
        edit.putString(fileName, object2String(obj))
        edit.apply()
    }

    fun <T> getObject(fileName: String, clazz: Class<T>): T? {
        var result: T? = null
        try {
            // Classes without an accessible no-argument constructor return null here; the instance
            // built here is returned only when the read below throws.
            result = clazz.newInstance()
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }

        try {
            val ss = AppApplication.mInstance.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(fileName, null)
            return if (ss != null) {
                UncheckedUtil.cast<T>(string2Object(ss))
            } else null
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return result
    }

    /**
     * Writing fails with an IOException for objects that are not Serializable, and the result is
     * then null.
     */
    private fun object2String(`object`: Any): String? {
        var objectVal: String? = null
        val byteArrayOutputStream = ByteArrayOutputStream()
        try {
            val objectOutputStream = ObjectOutputStream(byteArrayOutputStream)
            objectOutputStream.writeObject(`object`)
            val buffer = byteArrayOutputStream.toByteArray()
            val bufferString = Base64.encode(buffer, Base64.DEFAULT)
            objectVal = String(bufferString)
            objectOutputStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return objectVal
    }

    /**
     * Deserialization failures are caught here and give null, but invalid Base64 throws from
     * decode, outside the try.
     */
    private fun string2Object(objectString: String): Any? {
        val base64Bytes = Base64.decode(objectString.toByteArray(), Base64.DEFAULT)
        val bais = ByteArrayInputStream(base64Bytes)
        var result: Any? = null
        try {
            val ois = ObjectInputStream(bais)
            result = ois.readObject()
            ois.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return result
    }

    /**
     * Removes every key in the file, including an object stored by saveObject.
     */
    fun clearObject(fileName: String) {
        val edit = AppApplication.mInstance.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit()
        edit.clear()
        edit.apply()
    }

    /**
     * Null is stored as an empty string, so getSellFrom and getSellParams give "" both when unset
     * and when saved as null.
     */
    fun saveSellFrom(from:String?){
        saveValue("sell_from_or_params","sell_from",from?:"")
    }

    fun saveSellParams(param:String?){
        saveValue("sell_from_or_params","sell_params",param?:"")
    }

    fun getSellFrom(): String{
        return getStringValueByKey("sell_from_or_params","sell_from")
    }

    fun getSellParams(): String{
        return getStringValueByKey("sell_from_or_params","sell_params")
    }

}
