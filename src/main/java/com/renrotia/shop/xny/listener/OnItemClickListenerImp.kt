package com.renrotia.shop.xny.listener

/**
 * Item click callbacks of BaseAdapter; override only what is needed.
 */
open class OnItemClickListenerImp {

    open fun onItemClick(position: Int) {
    }

    open fun onItemLongClick(position: Int): Boolean {
        return false
    }
}
