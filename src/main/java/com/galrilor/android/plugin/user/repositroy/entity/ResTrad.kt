/*
 * Response wrapper whose BaseResult payload is a list of AccountDetailsBean entries.
 */
package com.galrilor.android.plugin.user.repositroy.entity

import a.b.c.d.e.http.bean.BaseResult

class ResTrad : BaseResult<List<AccountDetailsBean>>() {
}
