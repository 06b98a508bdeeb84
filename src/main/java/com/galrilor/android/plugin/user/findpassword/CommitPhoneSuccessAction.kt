/*
 * Does the same success-or-failure dispatch for a phone check, but starts from a String that it
 * treats as ResGetBackPwd before reading msg, data and param, and only reaches the view if
 * presenter.mView is set.
 */
package com.galrilor.android.plugin.user.findpassword

import com.galrilor.android.plugin.user.repositroy.entity.ResGetBackPwd

class CommitPhoneSuccessAction(private val presenter: UpdateSecurityPresenter, private val res: String) : () -> Unit {
    override fun invoke() {
        val response = res as ResGetBackPwd   //数据类强转
        if (response.msg == 0) {
            val data = response.data?.accessCode ?: ""
            presenter.mView?.onCommitPhoneSuccess(data)
        } else {
            presenter.mView?.onCommitPhoneFail("error : " + response.msg
                    + " :: " + response.param)
        }
    }
}
