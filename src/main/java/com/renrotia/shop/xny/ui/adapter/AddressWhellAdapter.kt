/*
 * Serves a fixed ProvinceBean list to a wheel picker: it gives the count, the item at an index,
 * and the index of an item by equality, which is -1 if the item is absent.
 */
package com.renrotia.shop.xny.ui.adapter

import com.contrarywind.adapter.WheelAdapter
import com.renrotia.shop.xny.bean.ProvinceBean

class AddressWhellAdapter(val mData: List<ProvinceBean>) : WheelAdapter<ProvinceBean> {
    override fun getItemsCount(): Int {
        return mData.size
    }

    override fun getItem(index: Int): ProvinceBean {
        return mData[index]
    }

    override fun indexOf(o: ProvinceBean): Int {
        return mData.indexOf(o)
    }
}
