/*
 * Drives the goods detail screen by sending requests and forwarding each result to
 * GoodsDetailView. Each public method builds an RxSubscriber whose callbacks call the view, hands
 * it to a request singleton (HomeReq, ShopCarReq or TrackReq), then registers it with
 * addSubscriber from BasePresenter. The class keeps no state of its own, so the methods need no
 * particular call order and each call is an independent request. Several success callbacks swap a
 * null response for an empty bean so the view receives a non-null object.
 */
package com.renrotia.shop.xny.presenter

import android.app.Activity

import com.renrotia.shop.base.BasePresenter
import com.renrotia.shop.utils.UserUtil
import com.renrotia.shop.utils.rx.RxSubscriber
import com.renrotia.shop.xny.bean.GoodsDetailActiveBean
import com.renrotia.shop.xny.bean.GoodsDetailBean
import com.renrotia.shop.xny.bean.GoodsDetailCommentBean
import com.renrotia.shop.xny.req.HomeReq
import com.renrotia.shop.xny.req.ShopCarReq
import com.renrotia.shop.xny.req.TrackReq
import com.renrotia.shop.xny.viewImp.GoodsDetailView

class GoodsDetailPresenter(activity: Activity?, view: GoodsDetailView):BasePresenter<GoodsDetailView>(view, activity) {

    //获取商品详情
    fun getGoodsDetail(mClass: String, id:Int,limitGoodsId:Int,pageSource:Int){
        val subscriber = object : RxSubscriber<GoodsDetailBean>(){
            override fun _onSucess(data: GoodsDetailBean?) {
                // The layout is reset on both success and error, so the refresh state ends
                // whichever way the request finishes.
                mView.refreshOrDissLayout()
                mView.showGoodsDetailBean(data?:GoodsDetailBean())
            }

            // Calling super keeps the inherited error behaviour before the layout is reset.
            override fun _onErrors(error: String?) {
                super._onErrors(error)
                mView.refreshOrDissLayout()
            }
        }
        HomeReq.getInstance()
                .getGoodsDetail(mClass, id,limitGoodsId,pageSource,subscriber)
        addSubscriber(subscriber)
    }

    //商品领券
    fun getGoodsCoupon(id:Int, topicId:Int, pageSource:Int){
        val subscriber = object : RxSubscriber<GoodsDetailActiveBean>(){
            // Because super is not called here, the inherited error handling is skipped, so a
            // failed coupon request leaves the view untouched.
            override fun _onErrors(error: String?) {
                // 失败时不提示
            }

            override fun _onSucess(data: GoodsDetailActiveBean?) {
                mView.showActiveData(data?:GoodsDetailActiveBean())
            }
        }
        HomeReq.getInstance()
                .getGoodsCoupon(id, topicId, pageSource,subscriber)
        addSubscriber(subscriber)
    }

    //获取分期价格
    fun getSpotPrice(id:Int, topicId:Int, pageSource:Int,amounts: String,specKeys: String,hbFqNum: Int){
        val subscriber = object : RxSubscriber<GoodsDetailActiveBean>(){
            // There is no error override, so the inherited _onErrors applies. Unlike the other
            // callbacks, data is passed on as is and may be null.
            override fun _onSucess(data:GoodsDetailActiveBean?) {
                mView.showStagingata(data)
            }
        }
        HomeReq.getInstance()
                .getSpotPrice(id, topicId, pageSource,amounts,specKeys,hbFqNum,subscriber)
        addSubscriber(subscriber)
    }

    //获取商品评论
    fun getGoodsCommentCollect(id:Int){
        // When the user is not logged in, nothing happens: no request is sent and no view callback
        // is made.
        if (UserUtil.isLogin()){
            val subscriber = object : RxSubscriber<GoodsDetailCommentBean>(){
                override fun _onErrors(error: String?) {
                    // 失败时不提示
                }

                override fun _onSucess(data: GoodsDetailCommentBean?) {
                    mView.showCommentData(data?:GoodsDetailCommentBean())
                }
            }
            HomeReq.getInstance()
                    .getGoodsCommentCollect(id,subscriber)
            addSubscriber(subscriber)
        }
    }

    //添加商品到购物车
    fun addShopCar(goodsId:Int,spec_key:String,key_name:String,amount:Int,mClass:String,realClass:String,skuid:String,sellType:String,sellLabel:String,sellFrom:String,sellParams:String){
        val subscriber = object : RxSubscriber<List<Any>>(){
            // The response list is ignored. The view gets spec_key and skuid from the caller's own
            // arguments, which the anonymous subscriber captures.
            override fun _onSucess(data: List<Any>?) {
                mView.addCarSuccess(spec_key,skuid)
            }
        }
        ShopCarReq.getInstance()
                .addShopCar(goodsId, spec_key, key_name, amount, mClass, realClass, skuid, sellType, sellLabel, sellFrom,sellParams,subscriber)
        addSubscriber(subscriber)
    }

    //收藏商品
    fun collectGoods(id: Int, isCollect: Int){
        // isCollect is the current state. A value of 1 calls cancelCollectGoods, and any other
        // value calls collectGoods.
        if(isCollect==1){//已收藏 取消收藏
            val subscriber = object : RxSubscriber<List<Any>>(){
                override fun _onSucess(data: List<Any>?) {
                    // The value passed is the state before the toggle. For example, it is 1 after
                    // a successful cancel.
                    mView.collectSuccess(isCollect)
                }

            }
            HomeReq.getInstance()
                    .cancelCollectGoods(id,subscriber)
            addSubscriber(subscriber)
        }else{
            val subscriber = object : RxSubscriber<List<Any>>(){
                override fun _onSucess(data: List<Any>?) {
                    mView.collectSuccess(isCollect)
                }

            }
            HomeReq.getInstance()
                    .collectGoods(id,subscriber)
            addSubscriber(subscriber)
        }
    }

    /*
    * 添加到我的提醒
    * */
    fun remindLimit(action: Int, limitGoodsId: Int, nextTime: Long){
        // When needLogin returns true, the method stops here and no request is sent.
        if (UserUtil.needLogin(mActivity!!)) return
        val subscriber = object : RxSubscriber<Any>(){
            override fun _onSucess(data: Any?) {
                // action is echoed from the argument so the view can tell which remind operation
                // succeeded.
                mView.remindSuccess(action)
            }
        }

        HomeReq.getInstance()
                .remindLimit(action, limitGoodsId, nextTime, subscriber)
        addSubscriber(subscriber)
    }

    /*
    * 添加浏览足迹
    * */
    fun addFootPrint(goodsId: String){
        val subscriber = object : RxSubscriber<Any>() {
            // This override only delegates to super, so on error the view gets no callback.
            override fun _onErrors(error: String?) {
                super._onErrors(error)
            }

            override fun _onSucess(data: Any?) {
                mView.addFootPrintSuccess()
            }
        }

        // Here goodsId is a String and the request goes through TrackReq, while the other methods
        // use Int ids.
        TrackReq.getInstance()
                .addFootPrint(goodsId, subscriber)
        addSubscriber(subscriber)
    }

}
