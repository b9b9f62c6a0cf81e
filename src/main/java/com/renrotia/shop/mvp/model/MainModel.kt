/*
 * Wraps each MainApi remote call so that callers pass the call's arguments and an RxJava
 * DisposableSubscriber, and the result is pushed to that subscriber. getInstance builds one shared
 * instance. Its init block creates the MainApi proxy through BaseApi and stores it in the
 * companion field mMainApi, which every request method reads, so no request may run before
 * getInstance has been called once. Each method builds the Flowable, applies the
 * SchedulersHelper.ioMainFlowable() transformer and subscribes the caller's subscriber, which
 * receives the ActionResult or the error and decides when to cancel.
 */
package com.renrotia.shop.mvp.model

import com.renrotia.shop.bean.ApplyForAuthBean
import com.renrotia.shop.bean.BaseListBean
import com.renrotia.shop.bean.CheckCollectBean
import com.renrotia.shop.bean.CheckUpdateBean
import com.renrotia.shop.bean.GetBaseConfigBean
import com.renrotia.shop.bean.GetCateDetailBean
import com.renrotia.shop.bean.GetCateListBean
import com.renrotia.shop.bean.GetChannelBean
import com.renrotia.shop.bean.GetConfirmInfoBean
import com.renrotia.shop.bean.GetGoodsDetailsBean
import com.renrotia.shop.bean.GetHotWordBean
import com.renrotia.shop.bean.GetIndexRowBean
import com.renrotia.shop.bean.GetLastLoginTypeBean
import com.renrotia.shop.bean.GetLastSaleAttrBean
import com.renrotia.shop.bean.GetUserInfoBean
import com.renrotia.shop.bean.IsHaveAuthBean
import com.renrotia.shop.bean.OrderCenterBean
import com.renrotia.shop.bean.RelatedSpuListBean
import com.renrotia.shop.bean.SearchGoodsBean
import com.renrotia.shop.bean.SpuRankingSortBean
import com.renrotia.shop.bean.SuggestBean
import com.renrotia.shop.bean.UserDataBean
import com.renrotia.shop.http.ActionResult
import com.renrotia.shop.http.BaseApi
import com.renrotia.shop.http.api.MainApi
import com.renrotia.shop.request.AddFootPrintRequest
import com.renrotia.shop.request.ChangeCollectRequest
import com.renrotia.shop.request.CheckCollectRequest
import com.renrotia.shop.request.GetChannelRequest
import com.renrotia.shop.request.GetConfirmInfoRequest
import com.renrotia.shop.request.GetGoodsDetailsRequest
import com.renrotia.shop.request.GetLastSaleAttrRequest
import com.renrotia.shop.request.LoginRequest
import com.renrotia.shop.request.OneClickBindPhoneRequest
import com.renrotia.shop.request.RefreshTokenRequest
import com.renrotia.shop.request.RelatedSpuListRequest
import com.renrotia.shop.request.SearchGoodsRequest
import com.renrotia.shop.request.SendSmsRequest
import com.renrotia.shop.request.SmsBindPhoneRequest
import com.renrotia.shop.request.SuggestRequest
import com.renrotia.shop.utils.EntityUtil
import com.renrotia.shop.utils.rx.SchedulersHelper
import com.renrotia.shop.xny.bean.GetCollectListBean
import io.reactivex.subscribers.DisposableSubscriber

/**
 * The private constructor routes every caller through getInstance, so the init block, and with it
 * the MainApi creation, runs for the one instance that getInstance keeps.
 */
class MainModel private constructor() {

    init {
        // This assigns the companion's lateinit field rather than an instance field, so the proxy
        // is shared by all callers, and reading mMainApi before the first construction throws
        // UninitializedPropertyAccessException.
        mMainApi = BaseApi.getInstance().create(MainApi::class.java)
    }

    /**
     * Subscribing is what starts the request. The model keeps no reference to the subscriber, so
     * disposing it is the caller's job, and a failed request reaches the subscriber's onError
     * instead of being thrown from this method.
     */
    fun getCateList(consumer: DisposableSubscriber<ActionResult<GetCateListBean>>) {
        mMainApi.getCateList().compose(SchedulersHelper.ioMainFlowable()).subscribe(consumer)
    }

    fun getCateDetail(cate_id: String, consumer: DisposableSubscriber<ActionResult<GetCateDetailBean>>) {
        mMainApi.getCateDetail(cate_id).compose(SchedulersHelper.ioMainFlowable()).subscribe(consumer)
    }

    fun getHotWord(consumer: DisposableSubscriber<ActionResult<GetHotWordBean>>) {
        mMainApi.getHotWord().compose(SchedulersHelper.ioMainFlowable()).subscribe(consumer)
    }

    /**
     * page is passed to the API unchanged, with no bound check here, and the rows arrive wrapped
     * in BaseListBean<GetIndexRowBean>.
     */
    fun getIndexRow(category_id: String,  page: Int, consumer: DisposableSubscriber<ActionResult<BaseListBean<GetIndexRowBean>>>) {
        mMainApi.getIndexRow(category_id, page).compose(SchedulersHelper.ioMainFlowable()).subscribe(consumer)
    }

    /**
     * The SPU number is sent as its own argument, while EntityUtil.entityToMap flattens the
     * request object into a map. getChannel, getConfirmInfo, relatedSpuList and getLastSaleAttr
     * use the same key-plus-map shape.
     */
    fun getGoodsDetails(SPU_NO : String, request: GetGoodsDetailsRequest,  consumer: DisposableSubscriber<ActionResult<GetGoodsDetailsBean>>) {
        mMainApi.getGoodsDetails(SPU_NO, EntityUtil.entityToMap(request)).compose(SchedulersHelper.ioMainFlowable()).subscribe(consumer)
    }

    fun getChannel(SPU_NO : String, request: GetChannelRequest,  consumer: DisposableSubscriber<ActionResult<GetChannelBean>>) {
        mMainApi.getChannel(SPU_NO, EntityUtil.entityToMap(request)).compose(SchedulersHelper.ioMainFlowable()).subscribe(consumer)
    }

    fun getConfirmInfo(SPU_NO: String, request: GetConfirmInfoRequest, consumer: DisposableSubscriber<ActionResult<GetConfirmInfoBean>>) {
        mMainApi.getConfirmInfo(SPU_NO, EntityUtil.entityToMap(request)).compose(SchedulersHelper.ioMainFlowable()).subscribe(consumer)
    }

    fun relatedSpuList(SERIE_ID: String, request: RelatedSpuListRequest, consumer: DisposableSubscriber<ActionResult<RelatedSpuListBean>>) {
        mMainApi.relatedSpuList(SERIE_ID, EntityUtil.entityToMap(request)).compose(SchedulersHelper.ioMainFlowable()).subscribe(consumer)
    }

    fun getLastSaleAttr(spu_no: String, request: GetLastSaleAttrRequest, consumer: DisposableSubscriber<ActionResult<GetLastSaleAttrBean>>) {
        mMainApi.getLastSaleAttr(spu_no, EntityUtil.entityToMap(request)).compose(SchedulersHelper.ioMainFlowable()).subscribe(consumer)
    }

    fun getBaseConfig(consumer: DisposableSubscriber<ActionResult<GetBaseConfigBean>>) {
        mMainApi.getBaseConfig().compose(SchedulersHelper.ioMainFlowable()).subscribe(consumer)
    }

    fun orderCenter(consumer: DisposableSubscriber<ActionResult<OrderCenterBean>>) {
        mMainApi.orderCenter().compose(SchedulersHelper.ioMainFlowable()).subscribe(consumer)
    }

    fun isHaveAuth(channel: String, consumer: DisposableSubscriber<ActionResult<IsHaveAuthBean>>) {
        mMainApi.isHaveAuth(channel).compose(SchedulersHelper.ioMainFlowable()).subscribe(consumer)
    }

    fun spuRankingSort(spu_no: String, consumer: DisposableSubscriber<ActionResult<SpuRankingSortBean>>) {
        mMainApi.spuRankingSort(spu_no).compose(SchedulersHelper.ioMainFlowable()).subscribe(consumer)
    }

    fun checkUpdate( consumer: DisposableSubscriber<ActionResult<CheckUpdateBean>>) {
        mMainApi.checkUpdate().compose(SchedulersHelper.ioMainFlowable()).subscribe(consumer)
    }

    fun applyForAuth(channel: String, consumer: DisposableSubscriber<ActionResult<ApplyForAuthBean>>) {
        mMainApi.applyForAuth(channel).compose(SchedulersHelper.ioMainFlowable()).subscribe(consumer)
    }

    fun getUserInfo(consumer: DisposableSubscriber<ActionResult<GetUserInfoBean>>) {
        mMainApi.getUserInfo().compose(SchedulersHelper.ioMainFlowable()).subscribe(consumer)
    }

    /**
     * ActionResult<Any> means the caller only reads whether the call succeeded. No typed payload
     * is expected from logout.
     */
    fun logout(consumer: DisposableSubscriber<ActionResult<Any>>) {
        mMainApi.logout().compose(SchedulersHelper.ioMainFlowable()).subscribe(consumer)
    }

    /**
     * From here on, request objects are converted with EntityUtil.entityToBody instead of
     * entityToMap. A request whose MainApi signature changes between body and map must switch to
     * the matching converter.
     */
    fun sendSms(request: SendSmsRequest, consumer: DisposableSubscriber<ActionResult<Any>>) {
        mMainApi.sendSms(EntityUtil.entityToBody(request)).compose(SchedulersHelper.ioMainFlowable()).subscribe(consumer)
    }

    /**
     * login, smsBindPhone, oneClickBindPhone and refreshToken all answer with UserDataBean.
     * Keeping any returned user data is left to the subscriber.
     */
    fun login(request: LoginRequest, consumer: DisposableSubscriber<ActionResult<UserDataBean>>) {
        mMainApi.login(EntityUtil.entityToBody(request)).compose(SchedulersHelper.ioMainFlowable()).subscribe(consumer)
    }

    fun smsBindPhone(request: SmsBindPhoneRequest, consumer: DisposableSubscriber<ActionResult<UserDataBean>>) {
        mMainApi.smsBindPhone(EntityUtil.entityToBody(request)).compose(SchedulersHelper.ioMainFlowable()).subscribe(consumer)
    }

    fun oneClickBindPhone(request: OneClickBindPhoneRequest, consumer: DisposableSubscriber<ActionResult<UserDataBean>>) {
        mMainApi.oneClickBindPhone(EntityUtil.entityToBody(request)).compose(SchedulersHelper.ioMainFlowable()).subscribe(consumer)
    }

    fun getLastLoginType(consumer: DisposableSubscriber<ActionResult<GetLastLoginTypeBean>>) {
        mMainApi.getLastLoginType().compose(SchedulersHelper.ioMainFlowable()).subscribe(consumer)
    }

    fun changeCollect(request: ChangeCollectRequest, consumer: DisposableSubscriber<ActionResult<Any>>) {
        mMainApi.changeCollect(EntityUtil.entityToBody(request)).compose(SchedulersHelper.ioMainFlowable()).subscribe(consumer)
    }

    /**
     * This follows the same paging pattern as getIndexRow, with the row type taken from the
     * xny.bean package.
     */
    fun getCollectList(page: Int, consumer: DisposableSubscriber<ActionResult<BaseListBean<GetCollectListBean>>>) {
        mMainApi.getCollectList(page).compose(SchedulersHelper.ioMainFlowable()).subscribe(consumer)
    }

    fun checkCollect(request: CheckCollectRequest, consumer: DisposableSubscriber<ActionResult<CheckCollectBean>>) {
        mMainApi.checkCollect(EntityUtil.entityToBody(request)).compose(SchedulersHelper.ioMainFlowable()).subscribe(consumer)
    }

    fun addFootPrint(request: AddFootPrintRequest, consumer: DisposableSubscriber<ActionResult<Any>>) {
        mMainApi.addFootPrint(EntityUtil.entityToBody(request)).compose(SchedulersHelper.ioMainFlowable()).subscribe(consumer)
    }

    fun refreshToken(request: RefreshTokenRequest, consumer: DisposableSubscriber<ActionResult<UserDataBean>>) {
        mMainApi.refreshToken(EntityUtil.entityToBody(request)).compose(SchedulersHelper.ioMainFlowable()).subscribe(consumer)
    }

    fun suggest(request: SuggestRequest, consumer: DisposableSubscriber<ActionResult<SuggestBean>>) {
        mMainApi.suggest(EntityUtil.entityToBody(request)).compose(SchedulersHelper.ioMainFlowable()).subscribe(consumer)
    }

    fun searchGoods(request: SearchGoodsRequest, consumer: DisposableSubscriber<ActionResult<SearchGoodsBean>>) {
        mMainApi.searchGoods(EntityUtil.entityToBody(request)).compose(SchedulersHelper.ioMainFlowable()).subscribe(consumer)
    }

    companion object {
        /**
         * Volatile makes an instance written by one thread visible to the unsynchronized first
         * check in other threads.
         */
        @Volatile
        var INSTANCE: MainModel? = null

        fun getInstance(): MainModel {
            // The outer check skips locking once the instance exists. The inner check inside the
            // lock stops two threads that both saw null from building two models.
            if (INSTANCE == null) {
                synchronized(MainModel::class.java) {
                    if (INSTANCE == null)
                        INSTANCE = MainModel()
                }
            }
            // The non-null assertion relies on the branch above having set INSTANCE.
            return INSTANCE!!
        }

        /**
         * Kept in the companion so that every user shares one proxy. It is assigned only by the
         * init block.
         */
        lateinit var mMainApi: MainApi
    }
}
