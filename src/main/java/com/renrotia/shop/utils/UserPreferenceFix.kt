package com.renrotia.shop.utils

import com.renrotia.shop.constants.AppConstants

/**
 * Like UserPreference, but kept in AppConstants.FIX_USER_FILE, which logout does not clear.
 */
class UserPreferenceFix<T>(name: String, default: T) : UserPreference<T>(name, default, AppConstants.FIX_USER_FILE)
