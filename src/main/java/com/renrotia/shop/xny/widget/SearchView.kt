/*
 * A search bar that inflates its layout into itself. On tap it logs a click event carrying the
 * user id and a 0/1 update flag, then opens SearchWordsActivity with the stored default word as
 * the hint. setDefaultWord both stores that word and shows it.
 */
package com.renrotia.shop.xny.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.renrotia.shop.R
import com.renrotia.shop.ui.activity.SearchWordsActivity
import com.renrotia.shop.utils.UserUtil
import com.renrotia.shop.xny.utils.UmengEventUtil
import kotlinx.android.synthetic.main.layout_search.view.*

class SearchView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defaultStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defaultStyleAttr) {
    lateinit var mActivity: Activity
    private var mDefaultWord: String? = null

    init {
        // The cast requires an Activity context; any other Context type throws ClassCastException
        // during construction.
        initView(context as Activity)
    }

    private fun initView(activity: Activity) {
        mActivity = activity
        LayoutInflater.from(context).inflate(R.layout.layout_search, this, true)

        setOnClickListener {
            UmengEventUtil.eventParam(
                mActivity, "click_search", mapOf(
                    "user_id" to UserUtil.getUserId(), "is_new" to if (UserUtil.getUserData().isUpdate) 1 else 0
                )
            )
            SearchWordsActivity.skip(mActivity, hintWords = mDefaultWord)
        }
    }

    fun setDefaultWord(defaultWord: String?) {
        mDefaultWord = defaultWord
        // A null or empty word shows the string resource instead, but the raw value is still kept
        // for the click handler.
        if (defaultWord.isNullOrEmpty()) {
            tv_search?.text = mActivity.getString(R.string.search_goods)
        } else {
            tv_search?.text = defaultWord
        }
    }
}
