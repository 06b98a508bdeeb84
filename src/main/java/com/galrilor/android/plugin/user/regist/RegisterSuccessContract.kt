package com.galrilor.android.plugin.user.regist

import co.galrilor.ui.tocleanmvp.base.BasePresenter
import co.galrilor.ui.tocleanmvp.base.BaseView

interface RegisterSuccessContract {
    interface View : BaseView<Presenter> {
        fun onLoginSuccess()
        fun onLoginError(message: String)
    }

    /**
     * login receives the registered uid and code as its username and password.
     */
    interface Presenter : BasePresenter {
        fun login(username:String, password:String)
    }
}
