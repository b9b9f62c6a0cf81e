/*
 * Reads device identity for the app: build properties, the Android ID, a MAC address, per-slot
 * IMEIs and the line-1 number. The MAC path first picks an address with getLocalNetAddress and
 * then reads the hardware bytes of that address's interface. The IMEI path loops over SIM slots
 * and uses getIMEI as the fallback before API 26. Most failures are caught and turned into
 * fallback strings.
 */
package com.renrotia.shop.utils

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager

import java.net.Inet4Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.util.Enumeration

object DeviceUtils {

    /**
     * 手机品牌
     */
    fun getPhoneBrand(context: Context):String{
        return Build.BRAND
    }
    /**
     * 获取手机类型
     */
     fun getPhoneModel(context: Context): String {
        return Build.MODEL
    }
    /**
     * 获取手机厂商
     */
    fun getPhoneManufacturer(context: Context): String {
        return Build.MANUFACTURER

    }
    /**
     * 获取手机安卓版本
     */
    fun getAndroidVersion(context: Context): String {
        return Build.VERSION.RELEASE
    }

    /**
     * 获取AndroidID
     */
    fun getAndroidId(context: Context): String {
        val ANDROID_ID: String? = try {
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (e: Exception) {
           null
        }
        // A null ID or any exception from the settings lookup gives this literal text, so callers
        // must check for it before treating the value as an identifier.
        return ANDROID_ID ?: "AndroidId is null"
    }

    /**
     * Returns the MAC of the interface that owns the first non-loopback IPv4 address, or an empty
     * string when no such address is found or any step throws.
     */
    fun getMacAddress1(): String {
        var macSerial = ""
        try {
            val ia: InetAddress = getLocalNetAddress() ?: return ""
            val ne: NetworkInterface = NetworkInterface.getByInetAddress(ia)
            val macByte = ne.hardwareAddress
            val sb = StringBuffer()
            for (i in macByte.indices) {
                if (i != 0) {
                    sb.append(":")
                }
                // Masking with 0xFF maps the signed byte to 0..255: byte -1 becomes 255 and prints
                // as ff, while byte 10 prints as a and is padded to 0a.
                var str = Integer.toHexString(macByte[i].toInt() and 0xFF)
                if (str.length == 1) {
                    str = "0$str"
                }
                sb.append(str)
            }
            macSerial = sb.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return macSerial
    }
    /**
     * 取第一个非回环的IPv4地址
     */
    private fun getLocalNetAddress(): InetAddress? {
        // ia is reset to null after each non-matching candidate, so after the inner loop it is
        // non-null only if this interface held a match, and that ends the outer loop.
        var ia: InetAddress? = null
        try {
            val nis: Enumeration<NetworkInterface>? = NetworkInterface.getNetworkInterfaces()
            if (nis != null) {
                while (nis.hasMoreElements()) {
                    var ni: NetworkInterface = nis.nextElement()
                    val ias: Enumeration<InetAddress> = ni.getInetAddresses()
                    while (ias.hasMoreElements()) {
                        ia = ias.nextElement()
                        if (!ia!!.isLoopbackAddress && ia is Inet4Address) {
                            break
                        }
                        ia = null
                    }
                    if (ia == null) {
                        continue
                    } else {
                        break
                    }
                }
            }
        } catch (e: Exception) {
            LogUtil.loge("EquipmentUtils", "getMac exception $e")
            e.printStackTrace()
        }
        return ia
    }
    /**
     * 获取各卡槽的IMEI，以逗号拼接
     */
    fun judgeSIM(context: Context): String {
        // Each slot from 0 until phoneCount appends its IMEI plus a comma, so slots A and B give
        // A,B, before cutEndWith runs; a slot whose read throws adds nothing.
        val imeiStr = StringBuilder()
        val tm: TelephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val count = tm.phoneCount
        for (i in 0 until count) {
            var imei = ""
            try {
                // API 26 and later use the public getImei(slot); older releases go through
                // getIMEI, with null mapped to an empty string.
                imei = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val manager: TelephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    manager.getImei(i)
                } else {
                    getIMEI(context, i) ?: ""
                }
                imeiStr.append(imei).append(",")
                LogUtil.loge("DeviceUtils：","sim卡imei-$i=：$imei")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        LogUtil.loge("DeviceUtils：","卡槽数量：$count")
        return StringUtil.cutEndWith(imeiStr)
    }

    /**
     * 获取双卡设备其它卡IMEI
     * @param context 上下文对象
     * @param index 卡槽序号
     * @return 返回IMEI号
     */
    fun getIMEI(context: Context, index: Int): String? {

        val manager: TelephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        try {
            // getImei(int) is found by reflection on the runtime class; if it is absent, throws or
            // returns a non-String, the empty catch falls through.
            val method = manager.javaClass.getMethod("getImei", Integer.TYPE)
            val imei = method.invoke(manager, index)

            return imei as String
        } catch (e: Exception) {
        }
        // deviceId takes no slot index, so this fallback gives every index the same value.
        return manager.deviceId
    }
    /**
     * 获取本机号码
     */
    @SuppressLint("MissingPermission")
    fun getLocalNumber(context: Context): String {
        // Any exception, such as a missing phone permission, yields an empty string.
        val tm: TelephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return try {
            tm.getLine1Number()
        } catch (e: Exception) {
            ""
        }
    }
}
