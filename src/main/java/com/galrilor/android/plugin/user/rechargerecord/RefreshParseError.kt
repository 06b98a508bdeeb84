/*
 * Logs a refresh parse exception's message and shows the view a fixed conversion-error message, if
 * attached.
 */
package com.galrilor.android.plugin.user.rechargerecord

import android.util.Log

class RefreshParseError(
    private val presenter: RechargeRecordPresenter,
    private val e: Exception
) : () -> Unit {
    override fun invoke() {
        Log.d("errLog", e.message)
        presenter.mView?.onRefreshError("数据格式转换异常！")
    }
}
