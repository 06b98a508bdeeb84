/*
 * Pairs the forgot-password presenter, which submits account and captcha and fetches captcha
 * images, with the view callbacks receiving each outcome: recovery-method codes on commit, a
 * Base64 image string for captchas.
 */
package com.galrilor.android.plugin.user.findpassword

import co.galrilor.ui.tocleanmvp.base.BasePresenter
import co.galrilor.ui.tocleanmvp.base.BaseView

interface ForgetPasswordContract {
    interface Presenter : BasePresenter {
        fun commit(user_account: String, auth_code: String)
        fun getVeriCode()
    }

    interface View : BaseView<Presenter> {
        fun onCommitSuccess(type: List<String>)
        fun onCommitError(message: String)
        fun onGetVeriCodeSuccess(base64_bitmap: String)
        fun onGetVeriCodeError(message: String = "")
    }
}
