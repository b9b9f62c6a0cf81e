/*
 * Loads a product's sale attributes, identified by spu_no, and forwards a non-null
 * GetLastSaleAttrBean to SelectGoodsSizeView.
 */
package com.renrotia.shop.mvp.presenter

import com.renrotia.shop.base.BasePresenter
import com.renrotia.shop.bean.GetLastSaleAttrBean
import com.renrotia.shop.mvp.model.MainModel
import com.renrotia.shop.mvp.viewImp.SelectGoodsSizeView
import com.renrotia.shop.request.GetLastSaleAttrRequest
import com.renrotia.shop.utils.rx.RxSubscriber

class SelectGoodsSizePresenter(view: SelectGoodsSizeView) : BasePresenter<SelectGoodsSizeView>(view) {

    /**
     * 获取商品规格
     */
    fun getLastSaleAttr(spu_no: String, request: GetLastSaleAttrRequest) {
        val subscriber = object : RxSubscriber<GetLastSaleAttrBean>() {
            override fun _onSucess(data: GetLastSaleAttrBean?) {
                data?.run {
                    mView.getLastSaleAttrSuccess(this)
                }
            }
        }
        // spu_no travels beside the request rather than inside it, and neither value is validated
        // before the model call.
        MainModel.getInstance().getLastSaleAttr(spu_no, request, subscriber)
        addSubscriber(subscriber)
    }
}
