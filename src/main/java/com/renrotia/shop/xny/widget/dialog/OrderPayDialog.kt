/*
 * Shows a bottom-anchored, full-width sheet listing the payment types for one order and reports
 * the user's choice through OnConfirmListener. setOrderSn starts an asynchronous HomeReq fetch,
 * and its success callback replaces mPaytypeList and pushes it into the shared, lazily built
 * adapter. Row taps set the checked flags directly on those beans. Confirm scans for the first
 * checked bean, forwards its payment_type and, only for the staging entry, the period chosen in
 * the adapter, then closes the dialog.
 */
package com.renrotia.shop.xny.widget.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renrotia.shop.R
import com.renrotia.shop.utils.rx.RxSubscriber
import com.renrotia.shop.xny.bean.NewPayTypeBean
import com.renrotia.shop.xny.listener.OnItemClickListenerImp
import com.renrotia.shop.xny.req.HomeReq
import com.renrotia.shop.xny.ui.adapter.PayTypeAdapter

@Suppress("ALWAYS_NULL", "SENSELESS_COMPARISON", "UNNECESSARY_NOT_NULL_ASSERTION")
class OrderPayDialog(private val mOuterContext: Context) : AppCompatDialog(mOuterContext,R.style.dialog) {
    private var mOnConfirmListener: OnConfirmListener? = null

    /**
     * Sent when no bean is checked at confirm time; a value set by an earlier confirm also
     * survives, because the scan only writes it on a checked bean.
     */
    private var mPayType = 1
    /**
     * Name of the last checked bean; it decides whether the adapter's staging period is forwarded
     * or 0 is sent.
     */
    private var mPayName: String? = null

    /**
     * Replaced as a whole by the fetch callback; both click handlers read and change the checked
     * flags on these same beans.
     */
    private var mPaytypeList: List<NewPayTypeBean> = ArrayList()
    /**
     * Built on first access, from onCreate or from a fetch that finishes earlier, with whatever
     * list is held then; later lists reach it through setDataList.
     */
    private val mPayTypeAdapter by lazy { PayTypeAdapter(mOuterContext,mPaytypeList) }
    private var mOrderSn = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_pay_order)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        // Pins the sheet to the bottom edge at full screen width, with height following its
        // content.
        window?.run {
            setGravity(Gravity.BOTTOM)
            val params = attributes
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes = params
        }

        //确定
        findViewById<TextView>(R.id.mTvConfirm).run {
            setOnClickListener {
                // Only the first checked bean counts; break ends the scan there.
                for (paytype in mPaytypeList){
                    if (paytype.checked){
                        mPayType = paytype.payment_type
                        mPayName = paytype.payment_name
                        if (paytype.payment_name != "花呗分期") {
                            mPayType = paytype.payment_type
                        }
                        break
                    }
                }
                mOnConfirmListener?.run {
                    // Example: the checked bean is the staging one and the adapter's chosen
                    // staging has period 6, so the listener gets (payment_type, 6); any other
                    // bean, or no staging chosen, gives 0.
                    onConfirmListener(mPayType, if ("花呗分期" == mPayName) (mPayTypeAdapter.chooseHuabeiStaging?.period ?: 0) else 0)
                }
                // Runs whether or not a listener is set, so confirm always closes the sheet.
                dissDialog()
            }
        }
        findViewById<RecyclerView>(R.id.mRvPayType).run {
            layoutManager = LinearLayoutManager(mOuterContext)
            adapter = mPayTypeAdapter
        }

        mPayTypeAdapter.setOnItemCLickListener(object : OnItemClickListenerImp() {
            override fun onItemClick(position: Int) {
                val payTypeCount = mPaytypeList.size
                // Keeps a single selection: with 3 beans and a tap on position 1 the flags become
                // false, true, false, and then every row is redrawn.
                for (i in 0 until payTypeCount){
                        if (i == position){
                            mPaytypeList[position].checked = true
                        }else{
                            mPaytypeList[i].checked = false
                        }
                }
                mPayTypeAdapter.notifyDataSetChanged()
                if ("花呗分期" == mPaytypeList[position].payment_name) {
                    mPaytypeList[position].checked
                }
            }
        })

    }

    /**
     * The result arrives later through the subscriber; on error nothing changes and the previous
     * list stays in place.
     */
    fun setOrderSn(orderSn: String) {
        mOrderSn = orderSn
        object : RxSubscriber<List<NewPayTypeBean>>() {
            override fun _onSucess(data: List<NewPayTypeBean>?) {
                // A null result becomes an empty list, so a later confirm falls back to the stored
                // mPayType.
                mPaytypeList = data ?: ArrayList()
                mPayTypeAdapter.setDataList(mPaytypeList)
                mPayTypeAdapter.setOrderSn(mOrderSn)
                for (paytype in mPaytypeList){
                    if (paytype.payment_name == "花呗分期" && paytype.checked){
                    }
                    if (paytype.checked && paytype.payment_type != 1){
                        if (paytype.payment_type == 2) {
                            if (paytype.payment_name == "花呗分期") {
                                continue
                            }
                            continue
                        }
                    }
                }
            }

            override fun _onErrors(error: String?) {
            }
        }.run {
            // Inside run the receiver is the subscriber, so this passes it as the request's
            // callback.
            HomeReq.getInstance().getPayType(mOrderSn, 0.0, 0, "", this)
        }
    }

    fun setOnConfirmListener(listener: OnConfirmListener) {
        mOnConfirmListener = listener
    }

    /**
     * Dismisses only while showing, so repeated calls do nothing extra.
     */
    fun dissDialog() {
        if (isShowing) {
            dismiss()
        }
    }

    /**
     * Shows only while hidden, so calling twice does not show it again.
     */
    fun showDialog() {
        if (!isShowing) {
            show()
        }
    }

    interface OnConfirmListener {
        /**
         * payType is the checked bean's payment_type; hbFqNum is the staging period, or 0.
         */
        fun onConfirmListener(payType: Int, hbFqNum: Int)
    }
}
