/*
 * Response wrapper whose BaseResult payload is a list of strings.
 */
package com.galrilor.android.plugin.user.repositroy.entity

import a.b.c.d.e.http.bean.BaseResult

class ResFindPwd : BaseResult<List<String>>() {
}
