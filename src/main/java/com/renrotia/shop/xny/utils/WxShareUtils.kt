/*
 * Builds a WeChat webpage share and passes it to the WeChat API object held by AppApplication.
 * shareWeb first checks that WeChat is installed; if it is not, it shows a toast and sends
 * nothing. Otherwise it wraps the URL in a media message, adds a JPEG thumbnail made by
 * bmpToByteArray, and picks the timeline or the chat scene.
 */
package com.renrotia.shop.xny.utils

import android.content.Context
import android.graphics.Bitmap
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.renrotia.shop.R
import com.renrotia.shop.app.AppApplication
import java.io.ByteArrayOutputStream

object WxShareUtils {
    private const val THUMB_SIZE = 150

    /**
     * 分享网页到微信
     * isTimeline picks the moments scene, otherwise the chat scene.
     */
    fun shareWeb(context: Context, isTimeline: Boolean, url: String, title: String, description: String, thumb: Bitmap) {
        if (!Utils.isWeChatAppInstalled(context)) {
            ToastUtil.showToastShort(context, context.getString(R.string.no_install_wx_hint))
            return
        }
        val webpage = WXWebpageObject()
        webpage.webpageUrl = url
        val msg = WXMediaMessage(webpage)
        msg.title = title
        msg.description = description
        // The thumbnail is always forced to 150 by 150 pixels, so an image that is not square gets
        // stretched instead of cropped.
        val thumbBmp = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true)
        msg.thumbData = bmpToByteArray(thumbBmp)

        val req = SendMessageToWX.Req()
        // The millisecond suffix makes the transaction string change from one request to the next.
        req.transaction = "webpage" + System.currentTimeMillis()
        req.message = msg
        req.scene = if (isTimeline) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
        AppApplication.mInstance.mIwxApi.sendReq(req)
    }

    /**
     * The SDK takes thumbnails up to 32 KB, so the quality is lowered until the data fits.
     */
    private fun bmpToByteArray(bitmap: Bitmap): ByteArray {
        val output = ByteArrayOutputStream()
        var quality = 100
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output)
        // Quality steps down by 10 each pass (100, 90, ... 10), so there are at most ten
        // compressions. The loop ends at quality 10 and returns the data even if it is still over
        // 32 KB.
        while (output.size() > 32 * 1024 && quality > 10) {
            output.reset()
            quality -= 10
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output)
        }
        return output.toByteArray()
    }
}
