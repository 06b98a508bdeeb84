/*
 * Response wrapper whose BaseResult payload is one ResGetBackPwdData object.
 */
package com.galrilor.android.plugin.user.repositroy.entity

import a.b.c.d.e.http.bean.BaseResult

class ResGetBackPwd : BaseResult<ResGetBackPwdData>() {
}
