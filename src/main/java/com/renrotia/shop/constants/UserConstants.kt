/*
 * Exposes stored user values as properties of one singleton, each delegated to UserPreference or
 * UserPreferenceFix with a key name and a default, so every read or write goes through that
 * delegate.
 */
package com.renrotia.shop.constants

import com.renrotia.shop.utils.UserPreference
import com.renrotia.shop.utils.UserPreferenceFix

object UserConstants {
    var userData by UserPreference("userData", "")

    var apiParameter by UserPreference("apiParameter", "")

    var channelUserId by UserPreference("channelUserId", "")

    var flagAgreement: Int by UserPreferenceFix("flagAgreement", 0)

    var testBaseUrl: String by UserPreferenceFix("testBaseUrl", "http://test-app-api.mall.example/")


    var baseConfigData by UserPreferenceFix("baseConfigData", "")

    var uuid: String by UserPreferenceFix("uuid", "")

    /**
     * The default is the two-character text [] rather than an empty string.
     */
    var searchHistory: String by UserPreferenceFix("searchHistory", "[]")

    var shoesPitSize: String by UserPreferenceFix("shoesPitSize", "")

    var otherPitSize1: String by UserPreferenceFix("otherPitSize1", "")

    var otherPitSize2: String by UserPreferenceFix("otherPitSize2", "")
}
