/*
 * Payload holding a single code string that defaults to empty.
 */
package com.galrilor.android.plugin.user.repositroy.entity

class ResGetBackPwdData {

    var accessCode: String = "" // 确认码
}
