/*
 * Sends analytics events through the SensorsDataAPI shared instance, with property-key constants,
 * fixed event names for material views and clicks, and screen tracking for activities and
 * fragments. The vararg helpers build the property object from alternating keys and values, then
 * forward it to the matching track method.
 */
package com.renrotia.shop.xny.utils

import android.app.Activity
import androidx.fragment.app.Fragment
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject

object SensorsEventUtils{
    //公共属性
    val current_page_url = "current_page_url"
    val page_type = "page_type"

    //物料商品属性
    val card_id = "card_id"
    val card_type = "card_type"
    val material_id = "material_id"
    val material_type = "material_type"
    val material_position = "material_position"
    val material_link = "material_link"
    val url = "url"
    val referrer_page_type = "referrer_page_type"


    public fun trackEvent(eventName: String, properties: JSONObject) {
        SensorsDataAPI.sharedInstance().track(eventName, properties)
    }

    fun trackMaterialEvent(properties: JSONObject){
        SensorsDataAPI.sharedInstance().track("view_material",properties)
    }

    fun trackClickEvent(properties: JSONObject){
        SensorsDataAPI.sharedInstance().track("click_material",properties)
    }

    fun trackViewScreen(activity: Activity){
        SensorsDataAPI.sharedInstance().trackViewScreen(activity)
    }

    fun trackViewScreen(fragment: Fragment){
        SensorsDataAPI.sharedInstance().trackViewScreen(fragment)
    }

    /**
     * Arguments alternate key and value, and an odd count drops the event without notice:
     * ("card_id", "12", "url", "u") yields {"card_id":"12","url":"u"}. A repeated key keeps its
     * last value.
     */
    fun newTrackMaterialEvent(vararg args :String){
        if(args.size % 2 != 0){
            return
        }
        var properties = JSONObject()
        args.forEachIndexed { index, s ->
            if(index % 2 == 0){
                properties.put(s,args[index + 1])
            }
        }
        trackMaterialEvent(properties)
    }

    /**
     * Uses the same pairing rules as newTrackMaterialEvent but sends a click event.
     */
    fun newTrackClickEvent(vararg args :String){
        if(args.size % 2 != 0){
            return
        }
        var properties = JSONObject()
        args.forEachIndexed { index, s ->
            if(index % 2 == 0){
                properties.put(s,args[index + 1])
            }
        }
        trackClickEvent(properties)
    }
}
