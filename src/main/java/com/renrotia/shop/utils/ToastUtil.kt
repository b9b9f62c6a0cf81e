package com.renrotia.shop.utils

import android.content.Context
import android.widget.Toast

object ToastUtil {

    /**
     * 提示短显提示
     * @param context  上下文
     * @param msg 提示内容
     */
    fun showToastShort(context: Context?, msg: String?) {
        // A null context or message shows nothing and gives no error.
        if (context != null && msg != null) {
            // The Toast is not returned. getToastShort gives a handle that the caller must show.
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 提示长显提示
     * @param context  上下文
     * @param msg 提示内容
     */
    fun showToastLong(context: Context?, msg: String?) {
        if (context != null && msg != null) {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * 获取提示短显提示对象
     * @param context  上下文
     * @param msg 提示内容
     */
    fun getToastShort(context: Context, msg: String): Toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT)
}
