/*
 * Forwards a failed refresh's error text to the presenter's view, if still attached.
 */
package com.galrilor.android.plugin.user.rechargerecord

class RefreshFailure(
    private val presenter: RechargeRecordPresenter,
    private val errorString: String
) : () -> Unit {
    override fun invoke() {
        presenter.mView?.onRefreshError(errorString)
    }
}
