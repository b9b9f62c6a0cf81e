package com.renrotia.shop.xny.viewImp

import com.renrotia.shop.interfaces.IView

/**
 * Des : 空接口的view
 */
interface EmptyView:IView{
}
