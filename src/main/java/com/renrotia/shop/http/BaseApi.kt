/*
 * Builds one shared Retrofit instance on the first getInstance call and returns that same instance
 * on every later call. The instance uses Gson to decode responses, RxJava 2 types for calls, and
 * an OkHttp client. The client runs HeaderInterceptor before the logging interceptor, so each
 * logged request already shows the added headers.
 */
package com.renrotia.shop.http

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import com.renrotia.shop.utils.LogUtil
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class BaseApi private constructor(){

    companion object {
        private var mRetrofit : Retrofit? = null
        /**
         * The same limit applies separately to connecting, reading and writing, so each phase may
         * take up to 15 seconds.
         */
        private const val DEFAULT_TIMEOUT = 15L //15秒超时
        private const val TAG = "okHttpClient"

        fun getInstance() : Retrofit {
            return getRetrofit(AppConfigServer.baseUrl)
        }

        /**
         * The url argument is used only while building; once mRetrofit exists it is returned
         * whatever url is passed.
         */
        private fun getRetrofit(url: String): Retrofit {

            if (mRetrofit == null) {
                synchronized(BaseApi::class.java) {
                    // Checked again inside the lock so that two threads that both saw null above
                    // build only one instance.
                    if (null == mRetrofit) {
                        //手动创建一个OkHttpClient并设置超时时间
                        val retrofit = Retrofit.Builder()   //创建retrofit对象
                                .baseUrl(url)       //定义baseUrl
                                .addConverterFactory(GsonConverterFactory.create())
                                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                                .client(getOkHttpClient())                 //添加请求用的OkHttpClient
                                .build()              //构建retrofit对象
                        mRetrofit = retrofit
                    }
                }
            }

            // mRetrofit is a var, so Kotlin can't smart-cast it; it is set by the block above, and
            // the throw exists only to satisfy the non-null return type.
            return mRetrofit ?: throw NullPointerException()
        }

        private fun getOkHttpClient(): OkHttpClient {
            //日志拦截器
            val builder = OkHttpClient().newBuilder()
            val loggingInterceptor = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger(function = { message ->
                LogUtil.loge(TAG, message)
            }))
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
            builder
                    .addInterceptor(HeaderInterceptor())
                    .addInterceptor(loggingInterceptor)
                    .retryOnConnectionFailure(true)
                    .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)

            return builder.build()
        }
    }
}
