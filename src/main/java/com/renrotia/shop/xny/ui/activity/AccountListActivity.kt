/*
 * Shows the account security screen: a notice whose highlighted words open a tip dialog, the
 * masked bound phone number, and a list of accounts tied to that number that the user can switch
 * to. onCreate calls initView, which builds the notice spans, reads the phone from UserUtil, wires
 * the RecyclerView and row listener, sends an exposure event and asks the presenter for the
 * accounts of that phone. The presenter answers through getAccountSuccess, which fills the adapter
 * and collects the other accounts' ids for tracking. Confirming the dialog on a row calls
 * switchAccount, which passes that row's userId to the presenter's changeUser.
 */
package com.renrotia.shop.xny.ui.activity

import android.app.Activity
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import android.content.Intent
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.renrotia.shop.R
import com.renrotia.shop.utils.StringUtil
import com.renrotia.shop.utils.UserUtil
import com.renrotia.shop.xny.base.BaseActivity
import com.renrotia.shop.xny.bean.AccountBean
import com.renrotia.shop.xny.bean.UserBean
import com.renrotia.shop.xny.presenter.AccountListPresenter
import com.renrotia.shop.xny.ui.adapter.AccountListAdapter
import com.renrotia.shop.xny.utils.Utils
import com.renrotia.shop.xny.viewImp.AccountView
import com.renrotia.shop.xny.widget.SpaceItemDecoration
import com.renrotia.shop.xny.widget.dialog.CommonConfirmDialog
import com.renrotia.shop.xny.widget.dialog.UndoConfirmDialog
import com.renrotia.shop.xny.widget.loading.LoadingProgress

class AccountListActivity : BaseActivity<AccountListPresenter>(), AccountView {
    /**
     * Starts empty for the adapter's constructor and is replaced wholesale by each
     * getAccountSuccess result.
     */
    private var accountList: List<AccountBean> = arrayListOf()
    private var mobile = ""
    /**
     * Holds the ids of listed accounts other than the current user, each followed by a comma;
     * getAccountSuccess only appends and nothing here clears it.
     */
    private val userIdBuilder = StringBuilder()
    private val accountListAdapter: AccountListAdapter by lazy { AccountListAdapter(this, accountList) }
    private val mLoadingProgress: LoadingProgress by lazy { LoadingProgress(this) }
    private val recyclerViewItemDecoration: SpaceItemDecoration by lazy { SpaceItemDecoration(this) }
    /**
     * Both dialogs are lazy, so they are built on their first showDialog call.
     */
    private val changeMobileTipDialog: CommonConfirmDialog by lazy { CommonConfirmDialog(this, getString(R.string.dialog_change_mobile_number_not_support_msg), getString(R.string.i_know)) }
    private val changePhoneDialog: UndoConfirmDialog by lazy { UndoConfirmDialog(this, getString(R.string.dialog_change_mobile_number_msg)) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initActivityTitle(getString(R.string.account_security))
        initView()
    }

    private fun initView() {
        val changeMobileNumber = getString(R.string.change_mobile_number_not_support_text)
        val spannableString = SpannableStringBuilder(changeMobileNumber)
        // Colors characters 13 to 16 (end index 17 is exclusive), four characters; the resource
        // string must be at least 17 characters long or setSpan throws.
        spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(this , R.color.color_f5_A6_23)), 13, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        //SpannableString类似API来改变文本的外观使用ClickableSpan
        spannableString.setSpan(object : ClickableSpan() {
            // Tapping the highlighted range shows the tip dialog and sends a click event carrying
            // the collected ids of the other accounts.
            override fun onClick(widget: View) {
                changeMobileTipDialog.showDialog()
                trackClickEvent(true, "click", StringUtil.cutEndWith(userIdBuilder), "click")
                SensorsDataAutoTrackHelper.trackViewOnClick(widget)
            }

            // Keeps the link text in the same accent color as the color span and drops the default
            // underline.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(this@AccountListActivity , R.color.color_f5_A6_23)
                ds.isUnderlineText = false //true:文本添加下划线;false:文本不带下划线;该值默认是true
            }
        }, 13, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        //高亮色设为透明，文本被点击时不展示点击项背景色
        findViewById<TextView>(R.id.tv_change_mobile_text).movementMethod = LinkMovementMethod.getInstance() //因为使用了可交互的Span，所以一定要设置此处，使TextView能够响应点击事件
        findViewById<TextView>(R.id.tv_change_mobile_text).highlightColor = ContextCompat.getColor(this, R.color.color_transparent)
        findViewById<TextView>(R.id.tv_change_mobile_text).text = spannableString
        // mobile is only assigned when phone is non-null; otherwise it stays empty.
        UserUtil.getUserData().phone?.let { mobile = it }
        // When phone is null, mobile is still the empty string here, and that is what gets masked
        // and later sent to getAccountList.
        findViewById<TextView>(R.id.tv_bound_number).text = String.format(getString(R.string.bound_phone_number), Utils.mosaicNumber(mobile))
        findViewById<RecyclerView>(R.id.rv_account_list).apply {
            layoutManager = LinearLayoutManager(this@AccountListActivity)
            setHasFixedSize(true)
            adapter = accountListAdapter
            layoutManager = LinearLayoutManager(this@AccountListActivity)
            adapter = accountListAdapter
            setHasFixedSize(true)
            itemAnimator = DefaultItemAnimator()
            addItemDecoration(recyclerViewItemDecoration)
        }
        accountListAdapter.setOnChangeAccountListener(object : AccountListAdapter.OnChangeAccountListener {
            override fun onChangeAccountListener(position: Int) {
                // Rejects negative positions such as RecyclerView's -1 for no position.
                if (position < 0) return
                changePhoneDialog.apply {
                    showDialog()
                    // The listener captures this call's position, so confirming switches to the
                    // row that was tapped.
                    setOnConfirmListener(object : UndoConfirmDialog.OnConfirmListener {
                        override fun onConfirmListener() {
                            switchAccount(position)
                        }
                    })
                }
                // getData may return null, and userId may be null; either way an empty id is
                // tracked.
                val itemData = accountListAdapter.getData(position)
                var userId = ""
                itemData?.let {
                    userId = it.userId ?: ""
                }
                trackClickEvent(true, "account", userId, "change")
            }
        })
        // The exposure event is sent before getAccountList runs, so userIdBuilder is still empty
        // at this point.
        trackClickEvent(false, "click", StringUtil.cutEndWith(userIdBuilder),"click")
        mIPresenter.getAccountList(mobile)
    }

    /**
     * For example, with current id A and returned ids A, B, C, the builder gains "B,C," and the
     * adapter shows all three rows.
     */
    override fun getAccountSuccess(data: List<AccountBean>) {
        this.accountList = data
        for (i in accountList.indices) {
            val bean = accountList[i]
            if (UserUtil.getUserId() != bean.userId)
                userIdBuilder.append(bean.userId).append(",")
        }
        accountListAdapter.setDataList(accountList)
    }

    private fun switchAccount(position: Int) {
        // A null item or null userId leaves id empty, and the empty id still reaches changeUser.
        val itemData = accountListAdapter.getData(position)
        var id = ""
        itemData?.let {
            id = it.userId ?: ""
        }
        mIPresenter.changeUser(id)
    }

    override fun changeUserSuccess(userBean: UserBean) {
    }

    override fun getResourceId(): Int {
        return R.layout.activity_account_list
    }

    /**
     * The loading indicator is handed to the base class together with the show or hide flag.
     */
    override fun showOrDisLoading(isShow: Boolean) {
        setLoadingView(isShow, mLoadingProgress)
    }

    override fun onLeftBack() {
        finish()
    }

    /**
     * Screen and class identifiers the base class asks for; automatic events are switched off so
     * the screen tracks by hand.
     */
    override fun getScreenUrl(): String {
        return "account_security"
    }

    override fun isIgnoreAutoEvent(): Boolean {
        return true
    }

    override fun getAllClassName(): String {
        return "AccountActivity"
    }

    fun trackClickEvent(isClick: Boolean, cardType: String, mateId: String, mateType: String) {
        // Every event uses the name "change_account"; the unused fields get empty strings and -1.
        trackViewAndClickEvent(isClick, "change_account", "", "", "", "", cardType, -1, mateId, mateType, -1, "", "")
    }

    override fun getPresenter(): AccountListPresenter {
        // The activity serves as both the context and the AccountView callback target.
        return AccountListPresenter(this, this)
    }

    companion object {
        /**
         * Entry point for other screens; no extras are passed, as the phone number comes from
         * UserUtil.
         */
        fun startActivity(activity: Activity) {
            activity.startActivity(Intent(activity, AccountListActivity::class.java))
        }
    }
}
