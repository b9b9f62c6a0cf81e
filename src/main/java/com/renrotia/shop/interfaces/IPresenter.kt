/*
 * Presenter contract with two parameterless teardown-style calls, detachView and unDispose.
 */
package com.renrotia.shop.interfaces

interface IPresenter {

     fun detachView()

    fun unDispose()
}
