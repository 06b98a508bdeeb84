/*
 * Pairs a view that receives login outcomes with a presenter whose login takes a uid and code.
 */
package com.galrilor.android.plugin.user.regist

import co.galrilor.ui.tocleanmvp.base.BasePresenter
import co.galrilor.ui.tocleanmvp.base.BaseView

interface RegisterSuccessContract {
    interface View : BaseView<Presenter> {
        fun onLoginSuccess()
        fun onLoginError(message: String)
    }

    interface Presenter : BasePresenter {
        fun login(uid:String, code:String)
    }
}
