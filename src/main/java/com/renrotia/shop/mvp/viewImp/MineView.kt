/*
 * Extends IView with a single callback that receives a GetUserInfoBean.
 */
package com.renrotia.shop.mvp.viewImp

import com.renrotia.shop.bean.GetUserInfoBean
import com.renrotia.shop.interfaces.IView

interface MineView : IView {
    fun getUserInfoSuccess(data: GetUserInfoBean)
}
