/*
 * Implements all three TextWatcher callbacks as no-ops. The overrides stay open, so a subclass may
 * override any of them, not only afterTextChanged.
 */
package com.renrotia.shop.widget

import android.text.Editable
import android.text.TextWatcher

/**
 * TextWatcher with empty defaults; callers override afterTextChanged.
 */
open class TextWatcherListener : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
    }
}
