/*
 * Extends IView with members that take a ProvinceBean list, a loading flag and a UserAddressBean;
 * implementers must provide all three.
 */
package com.renrotia.shop.xny.viewImp

import com.renrotia.shop.interfaces.IView
import com.renrotia.shop.xny.bean.ProvinceBean
import com.renrotia.shop.xny.bean.UserAddressBean

interface AlterAddAddressView :IView{
    fun showAddressInfo(provinceBean: List<ProvinceBean>)
    fun showOrDisLoading(isShowLoading:Boolean)
    fun alterAddressSuccess(bean: UserAddressBean)
}
