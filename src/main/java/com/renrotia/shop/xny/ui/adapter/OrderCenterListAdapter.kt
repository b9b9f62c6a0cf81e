/*
 * Binds each order row: it shows the order's goods in a nested RecyclerView, adds up their amounts
 * into a total line with the pay price, and sets the status text and two buttons from orderState.
 * For states 1 to 3 it checks thType first, and for states 1 to 4 it may use thState. Button taps
 * go to the OnOrderStatusBtnListener given through setOnOrderStatusBtnListener. When the context
 * is MyOrderCenterActivity, tracking events go to trackClickEvent for each goods item, for the row
 * itself and for buttons that are set up or tapped. Views are recycled, so each bind resets the
 * buttons' visibility and enabled state before the status branch sets them again.
 */
package com.renrotia.shop.xny.ui.adapter

import android.content.Context
import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renrotia.shop.R
import com.renrotia.shop.xny.base.BaseAdapter
import com.renrotia.shop.xny.base.BaseViewHolder
import com.renrotia.shop.xny.bean.OrderBean
import com.renrotia.shop.xny.bean.OrderChildBean
import com.renrotia.shop.xny.config.Constant
import com.renrotia.shop.xny.listener.OnItemClickListenerImp
import com.renrotia.shop.xny.ui.activity.MyOrderCenterActivity

/**
 * 订单中心列表适配器
 */
class OrderCenterListAdapter(private val mContext: Context, private val mLayout: Int, private val mDatas: List<OrderBean>) : BaseAdapter<OrderBean>(mContext, mLayout, mDatas) {

    /**
     * Stays null until setOnOrderStatusBtnListener is called, and every call goes through ?., so
     * taps do nothing while it is null.
     */
    private  var mOnOrderStatusBtnListener: OnOrderStatusBtnListener? = null
    /**
     * Stays 0 when the primary constructor is used. It is only passed to getCardType to build the
     * pageAttr of tracking events.
     */
    private  var mOrderType: Int = 0

    /**
     * Fixes the row layout to item_my_order_list, so callers pass only the data and the order
     * type.
     */
    constructor(context: Context, listData: List<OrderBean>, orderType:Int) :this(context, R.layout.item_my_order_list, listData) {
        this.mOrderType = orderType
    }

    /**
     * Replaces any earlier listener. Tap handlers read the field when they run, so a listener set
     * after rows are bound still gets their taps.
     */
    fun setOnOrderStatusBtnListener(listener: OnOrderStatusBtnListener){
        mOnOrderStatusBtnListener = listener

    }

    /**
     * Called for each row bind. Which branch of the when below runs decides the status text, which
     * buttons are shown and which listener method a tap reaches.
     */
    override fun onChildBindViewHolder(holder: BaseViewHolder, data: OrderBean?) {
        //全部商品列表
        val mRvGoodsList = holder.retrieveView(R.id.mRvGoodsList) as RecyclerView
        with(mRvGoodsList) {
            // A new layout manager and goods adapter are made on every bind, so a recycled row
            // never keeps the goods of the order it showed before.
            layoutManager = LinearLayoutManager(mContext)
            setHasFixedSize(true)
            // A null goodsRes becomes an empty list, so the nested list is empty and the goods
            // total is 0.
            val mOrderGoodsListAdapter = OrderGoodsListAdapter(mContext, data?.goodsRes?: mutableListOf())
            adapter = mOrderGoodsListAdapter
            //商品总数量
            var mGoodsTotal = 0
            // Adds up each goods item's amount, counting a null item or null amount as 0; amounts
            // 2 and 3 give a total of 5. In the same pass, one non-click tracking event with
            // materType product and position -1 is sent per goods item.
            for (i in 0 until mOrderGoodsListAdapter.itemCount) {
                mGoodsTotal += mOrderGoodsListAdapter.getData(i)?.amount?:0
                if (mContext is MyOrderCenterActivity) {
                    mContext.trackClickEvent(
                        isClick = false,
                        pageAttr = mContext.getCardType(mOrderType),
                        cardType = "order_list" ,
                        cardId = data?.orderSn.orEmpty(),
                        materId = mOrderGoodsListAdapter.getData(i)?.goodsId.toString(),
                        materType = "product",
                        link = Constant.APP_CLASS_NAME + "OrderDetailActivity",
                        position = -1)
                }

            }
            //总金额
            (holder.retrieveView(R.id.mTvGoodsTotal) as TextView).text = Html.fromHtml(mContext.getString(R.string.order_total, mGoodsTotal.toString(), data?.payPrice))
            //item点击事件跳转订单详情
            mOrderGoodsListAdapter.setOnItemCLickListener(object : OnItemClickListenerImp() {
                // A tap on any goods item reports the outer order row's adapterPosition, not the
                // goods position, to the base adapter's item click listener.
                override fun onItemClick(position: Int) {
                    mOnItemClickListener?.onItemClick(holder.adapterPosition)
                }
            })
        }
        //右上角状态按钮
        //查看物流隐藏
        holder.setVisiable(R.id.mTvCheckLogistics,false)
        //右按钮是否可以点击
        val mTvRightAction = holder.retrieveView(R.id.mTvRightAction) as TextView
        // Resets the right button to shown and enabled, because an earlier bind of this recycled
        // holder may have hidden it (states -1 and 3) or disabled it (after a remind-delivery
        // tap). The logistics button is hidden just above for the same reason.
        holder.setVisiable(R.id.mTvRightAction, true)
        mTvRightAction.isEnabled = true

        //订单状态
        when (data?.orderState) {
            // Waiting for payment. The logistics button is reused as a cancel-order button, and
            // the right button becomes go-pay.
            0 -> {
                //待付款
                holder.setText(R.id.mTvOrderStatus, mContext.getString(R.string.to_be_paid))
                holder.setVisiable(R.id.mTvCheckLogistics,true)
                mTvRightAction.setBackgroundResource(R.drawable.bg_round_yellow2)
                mTvRightAction.setTextColor(ContextCompat.getColor(mContext, R.color.color_33_33_33))
                mTvRightAction.text = mContext.getString(R.string.go_pay)
                holder.setText(R.id.mTvCheckLogistics, mContext.getString(R.string.cancel_order))

                //取消订单
                holder.retrieveView<View>(R.id.mTvCheckLogistics).setOnClickListener {
                    // Forwards the order's goods list along with its ids, so the receiver gets the
                    // goods as well as the order.
                    mOnOrderStatusBtnListener?.onCancelOrderListener(data.id, data.orderSn ,data.goodsRes)
                    operateTrack(true, data.orderSn, mContext.getString(R.string.cancel_order),"")
                }
                //立即支付
                mTvRightAction.setOnClickListener {
                    mOnOrderStatusBtnListener?.onGoPayListener(data.id, data.orderSn, data.payPrice)
                    operateTrack(true, data.orderSn, mContext.getString(R.string.go_pay),"")
                }
                // A bind-time event (isClick false) for the shown go-pay button. The tap handler
                // above sends a second event with isClick true.
                operateTrack(false, data.orderSn, mContext.getString(R.string.go_pay),"")
            }

            -1 -> {
                //已取消
                holder.setVisiable(R.id.mTvRightAction, false)
                // Cancelled orders reuse the cancel_order string as their status text.
                holder.setText(R.id.mTvOrderStatus, mContext.getString(R.string.cancel_order))
                mTvRightAction.setBackgroundResource(R.drawable.shape_gray_border_bg)
                mTvRightAction.setTextColor(ContextCompat.getColor(mContext, R.color.color_33_33_33))
                mTvRightAction.text = mContext.getString(R.string.delete_order)
                //删除订单
                mTvRightAction.setOnClickListener {
                    // holder.adapterPosition is read when the tap happens, so the receiver gets
                    // the row's current position even if rows moved after binding.
                    mOnOrderStatusBtnListener?.onDeleteOrderListener(data.id, holder.adapterPosition, data.orderSn)
                    operateTrack(true, data.orderSn, mContext.getString(R.string.delete_order),"")
                }
                operateTrack(false, data.orderSn, mContext.getString(R.string.delete_order),"")
            }
            1 -> {
                //已支付
                if (2 == data?.thType) {
                    checkRefundStatus(data.thState, mTvRightAction, data.id, holder, data.orderSn)
                } else {
                    holder.setText(R.id.mTvOrderStatus, mContext.getString(R.string.buyer_paid))
                    mTvRightAction.setBackgroundResource(R.drawable.shape_gray_border_bg)
                    mTvRightAction.setTextColor(ContextCompat.getColor(mContext, R.color.color_33_33_33))
                    mTvRightAction.text = mContext.getText(R.string.remind_the_delivery)
                    //提醒发货
                    mTvRightAction.setOnClickListener {
                        // Reminding about delivery only changes this button on screen: it calls no
                        // listener and sends no tracking event. The button stays disabled until
                        // the holder is bound again and the reset above runs.
                        mTvRightAction.isEnabled = false
                        mTvRightAction.text = mContext.getString(R.string.have_delivery)
                        mTvRightAction.setBackgroundResource(R.drawable.shape_dark_gray_round_bg)

                    }
                }
            }
            // Shipped. The logistics button and a confirm-receipt right button are shown, and each
            // calls its own listener method.
            2 -> {
                //已发货
                if (2 == data?.thType) {
                    checkRefundStatus(data.thState, mTvRightAction, data.id, holder, data.orderSn)
                } else {
                    holder.setText(R.id.mTvOrderStatus, mContext.getString(R.string.buyer_send))
                    //确认收货
                    mTvRightAction.text = mContext.getText(R.string.confirm_get_goods)
                    mTvRightAction.setBackgroundResource(R.drawable.bg_round_yellow2)
                    mTvRightAction.setTextColor(ContextCompat.getColor(mContext, R.color.color_33_33_33))
                    //查看物流
                    holder.setVisiable(R.id.mTvCheckLogistics,true)
                    holder.setText(R.id.mTvCheckLogistics, mContext.getString(R.string.check_logistics))
                    holder.retrieveView<View>(R.id.mTvCheckLogistics).setOnClickListener {
                        mOnOrderStatusBtnListener?.onCheckLogisticsListener(data.id, data.orderSn)
                    }
                    //确认收货
                    mTvRightAction.setOnClickListener {
                        mOnOrderStatusBtnListener?.onConfirmGetGoodsListener(data.id, data.orderSn)
                        operateTrack(true, data.orderSn, mContext.getString(R.string.confirm_get_goods),"")
                    }
                    operateTrack(false, data.orderSn, mContext.getString(R.string.confirm_get_goods),"")
                }

            }
            // Completed. isComment 0 sets up the comment button and logistics. Any other value
            // shows only logistics, whose taps are also tracked.
            3 -> {
                //已完成
                if (2 == data.thType) {
                    checkRefundStatus(data.thState, mTvRightAction, data.id, holder, data.orderSn)
                } else {
                    holder.setText(R.id.mTvOrderStatus, mContext.getString(R.string.successful_deal))
                    //评论
                    if (data.isComment == 0/*未评论*/) {
                        holder.setVisiable(R.id.mTvCheckLogistics,true)
                        //查看物流
                        holder.setText(R.id.mTvCheckLogistics, mContext.getString(R.string.check_logistics))
                        holder.retrieveView<View>(R.id.mTvCheckLogistics).setOnClickListener {
                            mOnOrderStatusBtnListener?.onCheckLogisticsListener(data.id, data.orderSn)
                        }
                        mTvRightAction.setBackgroundResource(R.drawable.bg_round_yellow2)
                        mTvRightAction.setTextColor(ContextCompat.getColor(mContext, R.color.color_33_33_33))
                        mTvRightAction.text = mContext.getText(R.string.go_comment)
                        //去评论
                        mTvRightAction.setOnClickListener {
                            mOnOrderStatusBtnListener?.onGoCommentListener(data.id, data.orderSn, data.goodsRes)
                            operateTrack(true, data.orderSn, mContext.getString(R.string.go_comment),Constant.APP_CLASS_NAME + "CommentActivity")
                        }
                        // The tracking link names the comment screen class, built from
                        // Constant.APP_CLASS_NAME.
                        operateTrack(false, data.orderSn, mContext.getString(R.string.go_comment),Constant.APP_CLASS_NAME + "CommentActivity")
                        holder.setVisiable(R.id.mTvRightAction,false)
                    } else {
                        holder.setVisiable(R.id.mTvRightAction,false)
                        //已评论
                        //查看物流
                        holder.setVisiable(R.id.mTvCheckLogistics,true)
                        holder.setText(R.id.mTvCheckLogistics, mContext.getString(R.string.check_logistics))
                        //查看物流
                        holder.retrieveView<View>(R.id.mTvCheckLogistics).setOnClickListener {
                            mOnOrderStatusBtnListener?.onCheckLogisticsListener(data.id, data.orderSn)
                            operateTrack(true, data.orderSn, mContext.getString(R.string.check_logistics),Constant.APP_CLASS_NAME + "LogisticsActivity")
                        }
                        operateTrack(false, data.orderSn, mContext.getString(R.string.check_logistics),Constant.APP_CLASS_NAME + "LogisticsActivity")
                    }
                }
            }
            // State 4 always goes to the refund display, whatever thType is.
            4 -> {
                //退货退款状态
                checkRefundStatus(data.thState, mTvRightAction, data.id, holder, data.orderSn)
            }
        }

        // A row-level event for the order itself: its cardId and materId are both the orderSn,
        // read again through getData at the holder's current adapterPosition.
        if (mContext is MyOrderCenterActivity) {
            mContext.trackClickEvent(
                isClick = false,
                pageAttr =mContext.getCardType(mOrderType),
                cardType = "order_list" ,
                cardId = getData(holder.adapterPosition)?.orderSn?: "",
                materId = getData(holder.adapterPosition)?.orderSn?: "",
                materType = "order_no",
                link = Constant.APP_CLASS_NAME + "OrderDetailActivity",position = holder.adapterPosition)
        }
    }

    /**
     * 订单列表点击按钮操作埋点
     */
    private fun operateTrack( isClick: Boolean ,orderSn: String, opeName: String,link: String) {
        // Does nothing unless the context is MyOrderCenterActivity. materId carries the button's
        // label string, so the value sent depends on the app's current language.
        if (mContext is MyOrderCenterActivity) {
            mContext.trackClickEvent(
                isClick = isClick,
                pageAttr = mContext.getCardType(mOrderType) ,
                cardType = "order_list",
                cardId = orderSn,
                materId = opeName,
                materType = "operation",
                link = link,
                position = -1)
        }
    }


    /**
     * 查看退货退款按钮状态
     */
    private fun checkRefundStatus(status: Int, mTvRightAction: TextView, orderId: Int, holder: BaseViewHolder, orderSn: String) {
        // thState 0 shows the a_refund_of status. Any other value, for example 1, shows
        // have_a_refund. The button's look and action are the same in both cases.
        if (status == 0) {
            holder.setText(R.id.mTvOrderStatus, mContext.getString(R.string.a_refund_of))
        } else {
            holder.setText(R.id.mTvOrderStatus, mContext.getString(R.string.have_a_refund))
        }
        mTvRightAction.setBackgroundResource(R.drawable.shape_gray_border_bg)
        mTvRightAction.setTextColor(ContextCompat.getColor(mContext, R.color.color_33_33_33))
        mTvRightAction.text = mContext.getText(R.string.check_refund_status)
        //查看退货退款详情
        mTvRightAction.setOnClickListener {
            // Only the order id is passed to the listener; orderSn is used just for tracking.
            mOnOrderStatusBtnListener?.goRefundDetail(orderId)
            operateTrack(true, orderSn, mContext.getString(R.string.check_refund_status),Constant.APP_CLASS_NAME + "RefundDetailActivity")
        }
        operateTrack(false, orderSn, mContext.getString(R.string.check_refund_status),Constant.APP_CLASS_NAME + "RefundDetailActivity")
    }

    /**
     * Callbacks for the row buttons. Ids, serials, goods and price come from the bound OrderBean,
     * and onDeleteOrderListener also gets the row position.
     */
    interface OnOrderStatusBtnListener{
        /*取消订单*/
        fun onCancelOrderListener(orderId: Int, orderSn: String, goodsRes: List<OrderChildBean>?)

        /*查看物流*/
        fun onCheckLogisticsListener(orderId: Int, orderSn: String)

        /*去评论*/
        fun onGoCommentListener(orderId: Int, orderSn: String, goodsRes: List<OrderChildBean>?)

        /*去支付*/
        fun onGoPayListener(orderId: Int ,orderSn: String, payPrice: String)

        /*确认收货*/
        fun onConfirmGetGoodsListener(orderId: Int,orderSn: String)

        /*删除订单*/
        fun onDeleteOrderListener(orderId: Int, position: Int, orderSn: String)

        /*查看退货退款详情*/
        fun goRefundDetail(orderId: Int)

    }
}
