/*
 * Runs the login flow for LoginView: sendSms asks for an SMS to be sent, login submits the login
 * request, and getLastLoginType fetches how the user last signed in. Each builds an RxSubscriber,
 * starts the MainModel request and registers it with addSubscriber. sendSms and login report
 * failures to the view through requestError, while getLastLoginType does not override error
 * handling.
 */
package com.renrotia.shop.mvp.presenter

import com.renrotia.shop.base.BasePresenter
import com.renrotia.shop.bean.GetLastLoginTypeBean
import com.renrotia.shop.bean.UserDataBean
import com.renrotia.shop.mvp.model.MainModel
import com.renrotia.shop.mvp.viewImp.LoginView
import com.renrotia.shop.request.LoginRequest
import com.renrotia.shop.request.SendSmsRequest
import com.renrotia.shop.utils.UserUtil
import com.renrotia.shop.utils.rx.RxSubscriber

/**
 * @desc：登陆
 */
class LoginPresenter(view: LoginView):BasePresenter<LoginView>(view) {

    /**
     * 发送短信
     */
    fun sendSms(request: SendSmsRequest) {
        val rxSubscriber = object : RxSubscriber<Any?>() {
            override fun _onSucess(data: Any?) {
                data?.let {
                    mView.sendSmsSuccess()
                }
            }

            // Does not call super, so only the view's requestError runs here; a null message is
            // sent as an empty string.
            override fun _onErrors(error: String?) {
                mView.requestError(error?:"")
            }

        }
        MainModel.getInstance().sendSms(request,rxSubscriber)
        addSubscriber(rxSubscriber)
    }

    /**
     * 登录逻辑
     */
    fun login(request: LoginRequest) {
        val rxSubscriber = object : RxSubscriber<UserDataBean?>() {
            override fun _onSucess(data: UserDataBean?) {
                data?.let {
                    // UserUtil receives the user data before the view is told, so whatever
                    // loginSuccess does on the view happens after that step.
                    UserUtil.loginSuccess(it)
                    mView.loginSuccess(it)
                }
            }

            override fun _onErrors(error: String?) {
                mView.requestError(error?:"")
            }

        }
        MainModel.getInstance().login(request,rxSubscriber)
        addSubscriber(rxSubscriber)
    }

    /**
     * 获取上次登录方式
     */
    fun getLastLoginType() {
        val rxSubscriber = object : RxSubscriber<GetLastLoginTypeBean?>() {
            override fun _onSucess(data: GetLastLoginTypeBean?) {
                data?.let {
                    mView.getLastLoginTypeSuccess(it)
                }
            }
        }
        MainModel.getInstance().getLastLoginType(rxSubscriber)
        addSubscriber(rxSubscriber)
    }
}
