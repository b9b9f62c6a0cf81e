package com.renrotia.shop.mvp.viewImp

import com.renrotia.shop.bean.GetUserInfoBean
import com.renrotia.shop.interfaces.IView

interface MineView : IView {
    /**
     * Nullable payload; a success call may arrive without user info.
     */
    fun getUserInfoSuccess(data: GetUserInfoBean?)
}
