package com.renrotia.shop.http

import com.google.gson.annotations.SerializedName

/**
 * Response envelope: code "0" is success, data the payload, message the text to show.
 */
class ActionResult<T> {

    @SerializedName("code")
    var code: String? = null

    @SerializedName(value = "message", alternate = ["msg"])
    var message: String? = null

    @SerializedName("data")
    var data: T? = null
}
