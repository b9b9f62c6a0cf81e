/*
 * Opens a page of the com.taobao.taobao app with a view intent. It returns silently on any null
 * argument and shows a toast instead when Utils.isAppExist reports the app missing.
 */
package com.renrotia.shop.xny.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.renrotia.shop.R
import com.renrotia.shop.utils.ToastUtil
import com.renrotia.shop.utils.Utils

object TaoBaoUtil {
    //清单文件页面注册的类全名
    const val ORDER_LIST_PATH = "com.taobao.android.order.bundle.TBOrderListActivity"//待付款路径
    const val GOODS_DETAILS_PATH = "com.taobao.tao.detail.activity.DetailActivity"//商品详情路径

    /**
     * 跳转到淘宝
     * url url里可以携带参数跳转到特定页面
     * pagePath 淘宝(com.taobao.taobao)中要打开的页面类全名
     */
    fun toTaoBao(context: Context?, url: String?, pagePath: String?) {
        if (context == null || url == null || pagePath == null) {
            return
        }
        if (!Utils.isAppExist(context, "com.taobao.taobao")) {
            ToastUtil.showToastShort(
                context,
                context.getString(R.string.download_tao_bao_hint)
            )
            return
        }
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW //设置动作
        val uri: Uri = Uri.parse(url)
        intent.data = uri
        // Targets the named activity in that package explicitly, with the url passed as the intent
        // data.
        intent.setClassName("com.taobao.taobao", pagePath)
        // A new task is required when the context is not an Activity; assigning flags replaces any
        // set before.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }
}
