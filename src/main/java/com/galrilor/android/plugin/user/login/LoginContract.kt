/*
 * Pairs the login screen with its presenter: the presenter starts login, code fetching and one-key
 * registration, and the view gets a success and a failure callback for each of them.
 */
package com.galrilor.android.plugin.user.login

import co.galrilor.ui.tocleanmvp.base.BasePresenter
import co.galrilor.ui.tocleanmvp.base.BaseView

interface LoginContract : BasePresenter {

    interface View : BaseView<Presenter> {

        fun loginError(message: String)

        fun loginSucceed()

        /**
         * The code image arrives as Base64 text.
         */
        fun onVeriCodeSuccess(base64_bitmap: String)

        fun onVeriCodeError(err: String)

        fun onOneKeyRegSuccess()

        fun onOneKeyRegFail(message: String)
    }

    interface Presenter : BasePresenter {

        fun login(username: String, password: String, vcode: String)

        fun getVeriCode()

        fun oneKeyReg()
    }


}
