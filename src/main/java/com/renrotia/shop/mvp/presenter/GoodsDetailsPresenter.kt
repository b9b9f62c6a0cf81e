/*
 * Backs the goods-detail screen: it fetches product details, favourite status, related items and
 * ranking, records a footprint, and holds two helpers for the size picker. Each network method
 * wraps a GoodsDetailsView callback in an RxSubscriber, starts the call on MainModel's singleton
 * and registers the subscriber with addSubscriber. Only getGoodsDetails also reports failures to
 * the view. getPitPosition and verifySideAvailable are checks over size items: the first finds the
 * selected index, and the second looks at the neighbours of the adapter's currentPitPosition.
 */
package com.renrotia.shop.mvp.presenter

import com.renrotia.shop.base.BasePresenter
import com.renrotia.shop.bean.CheckCollectBean
import com.renrotia.shop.bean.GetGoodsDetailsBean
import com.renrotia.shop.bean.RelatedSpuListBean
import com.renrotia.shop.bean.SpuRankingSortBean
import com.renrotia.shop.mvp.model.MainModel
import com.renrotia.shop.mvp.viewImp.GoodsDetailsView
import com.renrotia.shop.request.AddFootPrintRequest
import com.renrotia.shop.request.ChangeCollectRequest
import com.renrotia.shop.request.CheckCollectRequest
import com.renrotia.shop.request.GetGoodsDetailsRequest
import com.renrotia.shop.request.RelatedSpuListRequest
import com.renrotia.shop.ui.adapter.GoodsSizeAdapter
import com.renrotia.shop.utils.NumberUtil
import com.renrotia.shop.utils.rx.RxSubscriber

/**
 * @desc：商品详情
 */
class GoodsDetailsPresenter(view: GoodsDetailsView):BasePresenter<GoodsDetailsView>(view) {

    /**
     * 根据商品编号获取商品信息
     *
     * @param SPU_NO
     * @param request
     */
    fun getGoodsDetails(SPU_NO: String, request: GetGoodsDetailsRequest) {
        val rxSubscriber = object : RxSubscriber<GetGoodsDetailsBean?>() {
            override fun _onSucess(data: GetGoodsDetailsBean?) {
                data?.let {
                    mView.getGoodsDetailsSuccess(it)
                }
            }

            // Runs the base handling first, then passes the message to the view; a null message
            // becomes an empty string, so requestError gets a non-null value.
            override fun _onErrors(error: String?) {
                super._onErrors(error)
                mView.requestError(error?:"")
            }

        }
        MainModel.getInstance().getGoodsDetails(SPU_NO, request, rxSubscriber)
        addSubscriber(rxSubscriber)
    }

    /**
     * 添加取消收藏
     *
     * @param request
     */
    fun changeCollect(request: ChangeCollectRequest) {
        val rxSubscriber = object : RxSubscriber<Any?>() {
            override fun _onSucess(data: Any?) {
                // The payload type is Any?, so success here means a non-null body; a call that
                // returns null data never reaches changeCollectSuccess.
                data?.let {
                    mView.changeCollectSuccess()
                }

            }

        }
        MainModel.getInstance().changeCollect(request,rxSubscriber)
        addSubscriber(rxSubscriber)
    }

    /**
     * 是否收藏
     *
     * @param request
     */
    fun checkCollect(request: CheckCollectRequest) {
        val rxSubscriber = object : RxSubscriber<CheckCollectBean?>() {
            override fun _onSucess(data: CheckCollectBean?) {
                data?.let {
                    mView.checkCollectSuccess(it)
                }
            }
        }
        MainModel.getInstance().checkCollect(request,rxSubscriber)
        addSubscriber(rxSubscriber)
    }

    /**
     * 添加足迹
     *
     * @param request
     */
    fun addFootPrint(request: AddFootPrintRequest) {
        val rxSubscriber = object : RxSubscriber<Any?>() {
            override fun _onSucess(data: Any?) {
                data?.let {
                    mView.addFootPrintSuccess()
                }
            }
        }
        MainModel.getInstance().addFootPrint(request,rxSubscriber)
        addSubscriber(rxSubscriber)
    }

    /**
     * 相关商品
     */
    fun relatedSpuList(SERIE_ID: String, request: RelatedSpuListRequest) {
        val rxSubscriber = object : RxSubscriber<RelatedSpuListBean?>() {
            override fun _onSucess(data: RelatedSpuListBean?) {
                data?.let {
                    mView.relatedSpuListSuccess(it)
                }
            }
        }
        MainModel.getInstance().relatedSpuList(SERIE_ID,request,rxSubscriber)
        addSubscriber(rxSubscriber)
    }

    /**
     * 商品排名
     */
    fun spuRankingSort(spu_no: String) {
        val rxSubscriber = object : RxSubscriber<SpuRankingSortBean?>() {
            override fun _onSucess(data: SpuRankingSortBean?) {
                data?.let {
                    mView.spuRankingSortSuccess(it)
                }
            }
        }
        MainModel.getInstance().spuRankingSort(spu_no,rxSubscriber)
        addSubscriber(rxSubscriber)
    }


    /**
     * 获取选中的码数的位置，没有选中返回-1
     *
     * @param list
     */
    fun getPitPosition(list: List<GetGoodsDetailsBean.ValuesBean>): Int {
        // Returns the first selected index and stops there, so with several selected items the
        // lowest index wins; an empty list or no selection leaves -1, and [false, true, true]
        // gives 1.
        var pitPosition = -1
        var index = 0
        while (index < list.size) {
            if (list[index].isSelected) {
                pitPosition = index
                break
            }
            index++
        }

        return pitPosition
    }

    /**
     * 验证是否有码数可以选择
     */
    fun verifySideAvailable(goodsSizeAdapter: GoodsSizeAdapter): Boolean {
        // Starts false, so an empty adapter or a negative currentPitPosition, such as the -1
        // getPitPosition gives for no selection, returns false without looking at prices.
        var result = false
        if (goodsSizeAdapter.data.size != 0
            && goodsSizeAdapter.currentPitPosition >= 0
        ) {
            // lengthOne counts the items before the selection, and lengthTwo counts the selection
            // plus everything after it; with 5 items and position 2 they are 2 and 3.
            val lengthOne = goodsSizeAdapter.currentPitPosition
            val lengthTwo = goodsSizeAdapter.data.size - goodsSizeAdapter.currentPitPosition

            var resultOne = false
            var resultTwo = false

            // With no items before the selection the left side stays false; with one, only the
            // item just before is checked; otherwise the two items before are checked, and either
            // one whose formatted minPrice has no '-' sets resultOne.
            when (lengthOne) {
                1 -> {

                    resultOne = !NumberUtil.getToPriceStr(goodsSizeAdapter.getItem(goodsSizeAdapter.currentPitPosition - 1)?.minPrice)
                        .contains("-")
                }
                0 -> {
                }
                else -> {
                    resultOne =
                        !NumberUtil.getToPriceStr(goodsSizeAdapter.getItem(goodsSizeAdapter.currentPitPosition - 1)?.minPrice)
                            .contains("-")
                    if (!NumberUtil.getToPriceStr(goodsSizeAdapter.getItem(goodsSizeAdapter.currentPitPosition - 2)?.minPrice)
                            .contains("-")) {
                        resultOne = true
                    }
                }
            }

            // Mirrors the left-hand check on the right, reading position + 1 and position + 2 as
            // chosen by lengthTwo; for 5 items at position 2 it reads items 3 and 4.
            when (lengthTwo) {
                1 -> {
                    resultTwo = !NumberUtil.getToPriceStr(goodsSizeAdapter.getItem(goodsSizeAdapter.currentPitPosition + 1)?.minPrice).contains("-")
                }
                0 -> {
                }
                else -> {
                    resultTwo = !NumberUtil.getToPriceStr(goodsSizeAdapter.getItem(goodsSizeAdapter.currentPitPosition + 1)?.minPrice).contains("-")
                    if (!NumberUtil.getToPriceStr(goodsSizeAdapter.getItem(goodsSizeAdapter.currentPitPosition + 2)?.minPrice).contains("-")) {
                        resultTwo = true
                    }
                }
            }

            // True when any checked neighbour within two places has a price string without '-';
            // position 2 in five items is true if any of items 0, 1, 3 or 4 qualifies.
            if (resultOne || resultTwo) {
                result = true
            }
        }
        return result
    }
}
