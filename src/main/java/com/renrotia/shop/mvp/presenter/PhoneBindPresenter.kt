/*
 * Drives phone binding. sendSms asks for a verification code, smsBindPhone binds with an SMS code,
 * and oneClickBindPhone binds in one step. Unlike most presenters here, every subscriber overrides
 * _onErrors and passes the message to requestError, with an empty string in place of null. Both
 * bind paths hand the returned UserDataBean to UserUtil.bindSuccess before calling
 * bindPhoneSuccess.
 */
package com.renrotia.shop.mvp.presenter

import com.renrotia.shop.base.BasePresenter
import com.renrotia.shop.bean.UserDataBean
import com.renrotia.shop.mvp.model.MainModel
import com.renrotia.shop.mvp.viewImp.PhoneBindView
import com.renrotia.shop.request.OneClickBindPhoneRequest
import com.renrotia.shop.request.SendSmsRequest
import com.renrotia.shop.request.SmsBindPhoneRequest
import com.renrotia.shop.utils.UserUtil
import com.renrotia.shop.utils.rx.RxSubscriber

class PhoneBindPresenter(view: PhoneBindView) : BasePresenter<PhoneBindView>(view) {

    /**
     * 发送短信
     */
    fun sendSms(request: SendSmsRequest) {
        val subscriber = object : RxSubscriber<Any>() {
            override fun _onSucess(data: Any?) {
                // sendSmsSuccess carries no data, but it still fires only when the response body
                // is non-null.
                data?.run {
                    mView.sendSmsSuccess()
                }
            }

            override fun _onErrors(error: String?) {
                mView.requestError(error?: "")
            }

        }
        MainModel.getInstance().sendSms(request, subscriber)
        addSubscriber(subscriber)
    }

    /**
     * 手机验证码绑定
     */
    fun smsBindPhone(request: SmsBindPhoneRequest) {
        val subscriber = object : RxSubscriber<UserDataBean>() {
            override fun _onSucess(data: UserDataBean?) {
                data?.run {
                    // UserUtil.bindSuccess gets the new user data first, so that step has already
                    // run by the time the view callback starts.
                    UserUtil.bindSuccess(this)
                    mView.bindPhoneSuccess(this)
                }
            }

            override fun _onErrors(error: String?) {
                mView.requestError(error?: "")
            }

        }
        MainModel.getInstance().smsBindPhone(request, subscriber)
        addSubscriber(subscriber)
    }

    /**
     * 一键绑定手机号
     */
    fun oneClickBindPhone(request: OneClickBindPhoneRequest) {
        val subscriber = object : RxSubscriber<UserDataBean>() {
            // Same success and error handling as smsBindPhone; only the request type and the model
            // call differ.
            override fun _onSucess(data: UserDataBean?) {
                data?.run {
                    UserUtil.bindSuccess(this)
                    mView.bindPhoneSuccess(this)
                }
            }

            override fun _onErrors(error: String?) {
                mView.requestError(error?: "")
            }

        }
        MainModel.getInstance().oneClickBindPhone(request, subscriber)
        addSubscriber(subscriber)
    }
}
