/*
 * Response wrapper whose payload is a mutable list of recharge record rows.
 */
package com.galrilor.android.plugin.user.repositroy.entity

import a.b.c.d.e.http.bean.BaseResult

class ResRechargeRecord : BaseResult<MutableList<ResRechargeRecordData>>() {
}
