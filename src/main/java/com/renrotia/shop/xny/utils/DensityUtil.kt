/*
 * Scales view sizes from a 750-unit design width to the device screen width, converts between dp,
 * sp and pixels with the system display metrics, and derives a two-column image width. measure and
 * getMeasureValue use the same width ratio, and measure applies its results through setViewWidth
 * and setViewHeight.
 */
package com.renrotia.shop.xny.utils

import android.content.res.Resources
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.renrotia.shop.R
import com.renrotia.shop.app.AppApplication
import java.io.BufferedReader
import java.io.FileReader

object DensityUtil {
    /**
     * 设计宽度
     */
    private var screenWidth = 750

    //列表界面使用
    val bothSideSpace = getDimension(R.dimen.listSpaceSize)//两边间隔
    val middleSpace = dip2px(5f)//中间间隔

    val screenW: Int
        get() = Resources.getSystem().displayMetrics.widthPixels

    val screenH: Int
        get() = Resources.getSystem().displayMetrics.heightPixels

    fun getMeasureValue(px: Int): Int {

        // Multiplying before dividing keeps integer precision: on a 1080-pixel-wide screen, 100
        // design units give 1080 * 100 / 750 = 144.
        return screenW * px / screenWidth
    }

    /**
     * A zero width or height leaves that side untouched; height is also scaled by screen width, so
     * the designed proportions are kept.
     */
    fun measure(view: View, width: Int, height: Int) {
        if (width != 0) {
            setViewWidth(view, screenW * width / screenWidth)
        }
        if (height != 0) {
            setViewHeight(view, screenW * height / screenWidth)
        }

    }

    fun dip2px(dpValue: Float): Int {
        val scale = Resources.getSystem().displayMetrics.density
        // Adding 0.5 before truncating rounds positive values to nearest: 5 dp at density 2.75
        // gives 13.75 + 0.5 = 14.25, so 14.
        return (dpValue * scale + 0.5f).toInt()
    }

    fun px2dip(pxValue: Float): Int {
        val scale = Resources.getSystem().displayMetrics.density
        return (pxValue / scale + 0.5f).toInt()
    }

    fun px2sp(pxValue: Float): Int {
        val fontScale = Resources.getSystem().displayMetrics.scaledDensity
        return (pxValue / fontScale + 0.5f).toInt()
    }

    fun sp2px(spValue: Float): Int {
        val fontScale = Resources.getSystem().displayMetrics.scaledDensity
        return (spValue * fontScale + 0.5f).toInt()
    }

    fun setViewHeight(view: View, height: Int) {
        // The view must already have layout params; reassigning them makes the view request a new
        // layout.
        val layoutParams = view.layoutParams
        layoutParams.height = height
        view.layoutParams = layoutParams

    }

    fun setViewWidth(view: View, width: Int) {
        val layoutParams = view.layoutParams
        layoutParams.width = width
        view.layoutParams = layoutParams

    }

    /**
     * Replaces the view's layout params with new wrap-content ones, so any earlier width, height
     * or rules are lost; other parent types leave the view unchanged.
     */
    fun setMargins(view: View, left: Int, top: Int, right: Int, bottom: Int) {
        if (view.parent is LinearLayout) {
            val p = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            p.setMargins(left, top, right, bottom)
            view.layoutParams = p

        } else if (view.parent is RelativeLayout) {
            val p = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            p.setMargins(left, top, right, bottom)
            view.layoutParams = p

        }
    }

    fun getProcessName(pid: Int): String? {
        var reader: BufferedReader? = null
        var result: String? = null
        try {
            reader = BufferedReader(FileReader("/proc/$pid/cmdline"))
            result = reader.readLine()
            if (!TextUtils.isEmpty(result)) {
                val len = result!!.length
                var startIndex = 0
                var endIndex = len - 1
                var pos = 0
                // Trims the front first (pos 0), then the back (pos 1), dropping chars at or below
                // space, which include the NUL separators of cmdline: "app\0\0" becomes "app".
                while (startIndex <= endIndex) {
                    var c = if (pos == 0) result!![startIndex] else result!![endIndex]
                    val matched = c <= ' '
                    if (pos == 0) {
                        if (matched) {
                            startIndex++
                        } else {
                            pos = 1
                        }
                    } else {
                        if (matched) {
                            endIndex--
                        } else {
                            break
                        }
                    }
                }
                if (startIndex > 0 || endIndex < len - 1) {
                    result = result!!.subSequence(startIndex, endIndex + 1).toString()
                }
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            return null
        } finally {
            IOUtil.closeStream(reader)
        }
        return result
    }

    fun getDimension(resId: Int): Int {
        return AppApplication.mInstance.resources.getDimensionPixelOffset(resId)
    }


    /**
     * 获取最大的宽度
     */
    fun getMaxImageWidth(): Int {
        // Splits what remains after both side spaces and one middle gap between two columns: (1080
        // - 2 * 30 - 15) / 2 = 502.
        return (screenW - bothSideSpace * 2 - middleSpace) / 2
    }


}
