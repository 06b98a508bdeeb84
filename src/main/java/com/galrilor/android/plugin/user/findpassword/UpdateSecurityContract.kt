/*
 * Declares the contract between a security-update view and its presenter. Each of the four commit
 * calls on the presenter pairs with a success callback carrying data and a failure callback
 * carrying a message.
 */
package com.galrilor.android.plugin.user.findpassword

import co.galrilor.ui.tocleanmvp.base.BasePresenter
import co.galrilor.ui.tocleanmvp.base.BaseView

interface UpdateSecurityContract : BasePresenter {

    interface  Presenter:BasePresenter {
        fun commitTredingcode(username: String, code: String)
        fun commitPhone(username: String, phone:String)
        fun commitEmail(username: String, email: String)
        /**
         * Takes three question and answer pairs, each question followed by its answer.
         */
        fun commitQuestion(username: String, q1: String, a1: String, q2: String, a2: String, q3: String, a3: String)
    }
    /**
     * Receives its Presenter through BaseView.
     */
    interface View:BaseView<Presenter> {
        fun onCommitTredingcodeSuccess(data:String)
        fun onCommitTredingcodeFail(message: String)
        fun onCommitPhoneSuccess(data:String)
        fun onCommitPhoneFail(message: String)
        fun onCommitEmailSuccess(data:String)
        fun onCommitEmailFail(message: String)
        fun onCommitQuestionSuccess(data:String)
        fun onCommitQuestionFail(message: String)
    }
}
