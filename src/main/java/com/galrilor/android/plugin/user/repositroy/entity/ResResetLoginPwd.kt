/*
 * Response wrapper whose BaseResult payload is a single string value.
 */
package com.galrilor.android.plugin.user.repositroy.entity

import a.b.c.d.e.http.bean.BaseResult

class ResResetLoginPwd : BaseResult<String>() {
}
