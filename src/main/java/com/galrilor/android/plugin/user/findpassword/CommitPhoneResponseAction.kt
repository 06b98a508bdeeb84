/*
 * Reports a phone-check response to the presenter's view: msg 0 sends the access code as success,
 * or an empty string if data or code is null; any other msg sends msg and param as failure.
 */
package com.galrilor.android.plugin.user.findpassword

import com.galrilor.android.plugin.user.repositroy.entity.ResGetBackPwd

class CommitPhoneResponseAction(private var presenter: UpdateSecurityPresenter, private val response: ResGetBackPwd) : () -> Unit {
    override fun invoke() {
        if (response.msg == 0) {
            val data = (response.data?.accessCode ?: "")
            presenter.mView?.onCommitPhoneSuccess(data)
        } else {
            presenter.mView?.onCommitPhoneFail("error : " + response.msg
                    + " :: " + response.param)
        }
    }
}
