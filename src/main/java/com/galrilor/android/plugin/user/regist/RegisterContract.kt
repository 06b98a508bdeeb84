/*
 * Defines the registration contract. The presenter fetches a verification image, registers and
 * logs in. The view receives a success or error callback for each of these three steps.
 */
package com.galrilor.android.plugin.user.regist

import co.galrilor.ui.tocleanmvp.base.BasePresenter
import co.galrilor.ui.tocleanmvp.base.BaseView

interface RegisterContract {

    interface View : BaseView<Presenter> {

        /**
         * The image arrives as a base64 string.
         */
        fun onVeriCodeSuccess(base64_bitmap: String)
        fun onVeriCodeError(err: String)

        fun onRegisterSuccess(uid: String, code: String)
        fun onRegisterError(message: String)

        fun onLoginSuccess()
        fun onLoginError(message: String)


    }

    interface Presenter : BasePresenter {


        fun getVeriCode()
        fun register(username: String, password: String, invite_code: String ="",vcode: String, personInfoMaps: Map<String, String>)
        fun login(uid: String, code: String)

    }

}
