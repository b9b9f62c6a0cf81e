/*
 * Converts objects and JSON into request inputs: string maps, OkHttp JSON bodies and multipart
 * parts, using Gson for serialization and parsing. toFileBody relies on jsonToMap to turn a JSON
 * object into form fields, which are placed before the file part.
 */
package com.renrotia.shop.utils

import android.text.TextUtils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.File
import java.io.UnsupportedEncodingException

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

object EntityUtil {
    /**
     * 将实体类转换为map类型，方便使用接口post请求时参数的传递
     */
    fun entityToMap(obj:Any):Map<String,String>{
        val map = HashMap<String, String>()
        // Only fields declared on the runtime class itself are read, not inherited ones; each
        // value is stored as its toString, and a field whose read throws is skipped.
        val declaredFields = obj.javaClass.declaredFields;
        for (field in declaredFields) {
            try {
                val isAccessible = field.isAccessible;
                field.isAccessible = true;
                val o = field.get(obj);
                map.put(field.name, o.toString());
                field.isAccessible = isAccessible;
            } catch (e: Exception) {
                e.printStackTrace();
            }
        }
        return map
    }

    fun objectToJson(ts: Any): String {
        val gson = Gson()
        return gson.toJson(ts)
    }
    /**
     * 将实体类转换为RequestBody类型，配合@Body实现接口请求参数的传递
     */
    fun entityToBody(obj:Any): RequestBody {
        val body = RequestBody.create(MediaType.parse("application/json"), Gson().toJson(obj))
        return body
    }
    /**
     * 将json字符串转换为RequestBody类型，配合@Body实现接口请求参数的传递
     */
    fun jsonToBody(json:String): RequestBody {
        val body = RequestBody.create(MediaType.parse("application/json"), json)
        return body
    }
    /**
     * 文件上传，json中的键值作为表单参数一并提交
     *
     * @param imgPath 图片路径
     * @return 请求体的part
     */
    @Throws(UnsupportedEncodingException::class)
    fun toFileBody(json: String ?= null,fileParam:String, imgPath: String,type: String): List<MultipartBody.Part> {
        val file = File(imgPath)
        var requestBuilder = MultipartBody.Builder()
        if (json != null){
            jsonToMap(json)?.let {
                it.forEach {
                    // Gson parses JSON numbers in an untyped map as Double, so {"id":1} sends id
                    // as 1.0, and nested objects are sent as their map toString.
                    requestBuilder = requestBuilder.addFormDataPart(it.key.toString(),it.value.toString())
                }
            }
        }
        // The file part comes last and uses only the file's name; the builder's default content
        // type is not carried over, because only the parts list is returned.
        val parts: List<MultipartBody.Part> = requestBuilder.addFormDataPart(fileParam,CommonUtil.encodeUtf8(file.name),
            RequestBody.create(MediaType.parse(type), file))
            .build()
            .parts()

        return parts
    }
    /**
     * 图片文件参数构建
     * @param path 图片路径
     */
    @Throws(UnsupportedEncodingException::class)
    fun constructMultiBody(path: String,name: String): List<MultipartBody.Part> {
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        val file = File(path)
        //创建RequestBody对象
        val requestBody = RequestBody.create(MediaType.parse("multipart/form-data"),file)
        // Unlike toFileBody, this sends the encoded full path, not just the file name, as the
        // part's filename.
        builder.addFormDataPart(name,CommonUtil.encodeUtf8(path),requestBody)
        return builder.build().parts()
    }

    fun jsonToMap(jsonStr: String): Map<*, *>? {
        var jsonstr = jsonStr
        var to: Map<*, *>? = null
        // Null or empty input returns null without reaching Gson.
        if (TextUtils.isEmpty(jsonstr)) {
            return null
        }
        val type = object : TypeToken<Map<*, *>>() {

        }.type
        val gson = Gson()
        to = gson.fromJson(jsonstr, type)
        return to
    }
    fun <T> jsonToBean(jsonData: String, type: Class<T>): T? {
        val gson = Gson()
        return gson.fromJson(jsonData, type)
    }
    /**
     * The anonymous TypeToken subclass keeps the full reified type, for example List<Foo>; as a
     * member extension it can be used only within EntityUtil's scope.
     */
    inline fun<reified T> Gson.fromJson(json : String) : T = this.fromJson(json, object: TypeToken<T>() {}.type)
}
