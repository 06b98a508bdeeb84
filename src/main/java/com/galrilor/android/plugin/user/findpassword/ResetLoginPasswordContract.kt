/*
 * Pairs the reset-password screen with its presenter: the presenter takes username, access code
 * and new password, and reports back through the view's success or failure callbacks.
 */
package com.galrilor.android.plugin.user.findpassword

import co.galrilor.ui.tocleanmvp.base.BasePresenter
import co.galrilor.ui.tocleanmvp.base.BaseView

interface ResetLoginPasswordContract : BasePresenter {
    interface View : BaseView<Presenter> {
        fun onResetPwdSuccess()
        fun onResetPwdFail(message:String)
    }
    interface Presenter : BasePresenter{
        fun resetPwd(username:String,accessCode:String,pass:String)
    }
}
