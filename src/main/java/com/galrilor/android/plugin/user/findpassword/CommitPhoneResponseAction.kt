package com.galrilor.android.plugin.user.findpassword

import com.galrilor.android.plugin.user.repositroy.entity.ResGetBackPwd

/**
 * msg 0 means success; a missing accessCode is passed on as an empty string.
 */
class CommitPhoneResponseAction(private var presenter: UpdateSecurityPresenter, private val item: Any) : () -> Unit {
    override fun invoke() {
        val response = item as ResGetBackPwd   //数据类强转
        if (response.msg == 0) {
            val data = (response.data?.accessCode ?: "")
            presenter.mView?.onCommitPhoneSuccess(data)
        } else {
            presenter.mView?.onCommitPhoneFail("error : " + response.msg
                    + " :: " + response.param)
        }
    }
}
