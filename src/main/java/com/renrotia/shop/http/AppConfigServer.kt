package com.renrotia.shop.http

class AppConfigServer {
    companion object {


        const val FORMAL_BASE_URL = "https://app-api.mall.example/"

        /**
         * The formal host, unless the JVM system property "shop.baseUrl" names another one; every
         * Retrofit instance built from it targets that server.
         */
        val baseUrl: String
            get() =  System.getProperty("shop.baseUrl", FORMAL_BASE_URL)

        const val TEST_BASE_URL = "http://test-app-api.mall.example/"

        private const val FORMAL_SENSORS_URL =
            "https://action-log.mall.example/sa.php?project=default"

        private const val TEST_SENSORS_URL =
            "http://test-action-log.mall.example/sa.php?project=default"

        /**
         * The getter always returns the formal log endpoint.
         */
        val sensorsUrl: String
            get() = FORMAL_SENSORS_URL


        const val API_APP_GOODS_SHARE = "https://www.share.example/"

        const val H5_DOWN_APP_PAGE = "miniapph5/h5-app/newCustomer/index.html"

    }
}
