/*
 * Shows a list of coupons passed in by the caller so the user can pick one or use none. The
 * companion startActivity packs the list, the current choice and a "not use" flag into the intent.
 * onCreate reads them back, marks the coupon whose id matches the current choice as checked unless
 * the flag is set, and gives the list to the adapter. Pressing "no use" posts a bus event and
 * closes the screen, and a bus event with the go-use action also closes it. Refresh is switched
 * off and load-more is ended at once, so the list holds only what came in.
 */
package com.renrotia.shop.xny.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.renrotia.shop.R
import com.renrotia.shop.xny.base.BaseActivity
import com.renrotia.shop.xny.bean.CouponBean
import com.renrotia.shop.xny.config.Constant
import com.renrotia.shop.xny.presenter.EmptyPresenter
import com.renrotia.shop.xny.ui.adapter.ChooseCouponListAdapter
import com.renrotia.shop.xny.utils.CountDownUtil
import com.renrotia.shop.xny.utils.UncheckedUtil
import com.renrotia.shop.xny.utils.bus.BusUtil
import com.renrotia.shop.xny.utils.bus.EventBusModel
import com.renrotia.shop.xny.viewImp.EmptyView
import com.renrotia.shop.xny.widget.RefreshConstantSet
import kotlinx.android.synthetic.main.activity_choose_coupone.*
import java.io.Serializable

class ChooseCouponListActivity : BaseActivity<EmptyPresenter>(), EmptyView {
    private var mIsChooseNoUse = false
    private var mCouponList: List<CouponBean> = ArrayList()
    private var mChooseCoupon: CouponBean? = null
    /**
     * Built on first access in onCreate, after mCouponList has been replaced by the intent list,
     * so the adapter starts with that list.
     */
    private val mMyCouponAdapter: ChooseCouponListAdapter by lazy {
        ChooseCouponListAdapter(this, mCouponList, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initActivityTitle(getString(R.string.choose_coupon))
        // The key is the simple class name, matching what startActivity writes, and the cast is
        // unchecked.
        mCouponList =
            UncheckedUtil.cast(intent.getSerializableExtra(CouponBean::class.java.simpleName))
        mChooseCoupon = intent.getSerializableExtra("chooseCoupon") as CouponBean?
        mIsChooseNoUse = intent.getBooleanExtra("isNotUse", false)
        mRvCommonList.layoutManager = LinearLayoutManager(this@ChooseCouponListActivity)
        mRvCommonList.setHasFixedSize(true)
        mRvCommonList.adapter = mMyCouponAdapter
        RefreshConstantSet.setSpace(mRvCommonList, 15, 0, 15, 10, false)
        (mSRFreshList as SmartRefreshLayout).setEnableRefresh(false)
        (mSRFreshList as SmartRefreshLayout).finishLoadMoreWithNoMoreData()
        // The no-coupon choice travels over the bus with a null payload rather than as a result
        // intent, then a click is logged and the screen closes.
        mTvNoUse.setOnClickListener {
            BusUtil.post(EventBusModel("KEY_ACTION_NO_CHOOSE_COUPONE_USE", null))
            trackClickEvent(
                true,
                "bottom_bar",
                "",
                "not_used",
                0,
                Constant.APP_CLASS_NAME + "OrderConfirmActivity"
            )
            finish()
        }
        // Mark the previously chosen coupon as checked
        if (!mIsChooseNoUse) {
            // Only the first coupon with an equal id is checked, and none is checked if nothing
            // matches or no choice was passed. For example, with ids 3, 7 and 9 and a chosen id of
            // 7, the second item is checked and the loop stops.
            mChooseCoupon?.let { chooseCoupon ->
                for (couponBean in mCouponList) {
                    if (couponBean.id == chooseCoupon.id) {
                        couponBean.isCheck = true
                        break
                    }
                }
            }
        }
        mMyCouponAdapter.setDataList(mCouponList)
        // Logs a view (isClick false) of the "not_used" button when the screen opens, paired with
        // the click logged in the listener.
        trackClickEvent(
            false, "bottom_bar", "", "not_used", 0,
            Constant.APP_CLASS_NAME + "OrderConfirmActivity"
        )
    }

    /**
     * Only the go-use action is handled, and every other action is ignored.
     */
    override fun onEventMainThread(model: EventBusModel) {
        when (model.eventBusAction) {
            "KEY_ACTION_CHOOSE_COUPONE_GO_USE" -> {
                finish()
            }
        }
    }

    /**
     * Fills the fixed page name "choose_coupon" and blank or -1 values for the fields this screen
     * does not use; mateAttr defaults to an empty string.
     */
    fun trackClickEvent(
        isClick: Boolean,
        cardType: String,
        materId: String,
        materType: String,
        materPosition: Int,
        link: String,
        mateAttr: String = ""
    ) {
        trackViewAndClickEvent(
            isClick,
            "choose_coupon",
            "",
            "",
            "",
            "",
            cardType,
            -1,
            materId,
            materType,
            materPosition,
            link,
            "",
            null,
            mateAttr
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        CountDownUtil.onDestroy()
    }

    override fun onLeftBack() {
        finish()
    }

    override fun getScreenUrl(): String {
        return "choose_coupon"
    }


    override fun getAllClassName(): String {
        return "ChooseCouponListActivity"
    }

    override fun getPresenter(): EmptyPresenter {
        return EmptyPresenter(this, this)
    }

    override fun getResourceId(): Int {
        return R.layout.activity_choose_coupone
    }

    companion object {
        fun startActivity(
            activity: Activity,
            data: List<CouponBean>,
            chooseCoupon: CouponBean?,
            isNotUse: Boolean = false
        ) {
            val intent = Intent(activity, ChooseCouponListActivity::class.java)
            // The list must be a Serializable implementation such as ArrayList, or this cast
            // throws ClassCastException.
            intent.putExtra(CouponBean::class.java.simpleName, data as Serializable)
            // A null choice is stored as a null extra and read back as null in onCreate.
            intent.putExtra("chooseCoupon", chooseCoupon as Serializable?)
            intent.putExtra("isNotUse", isNotUse)
            activity.startActivity(intent)
        }
    }
}
