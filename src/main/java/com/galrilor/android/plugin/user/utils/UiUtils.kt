/*
 * Validates registration input. The QQ, WeChat, real-name and email checks each first ask their
 * matching checkXText switch. That switch reads a cached "reg_*" flag through the SystemInfoUtils
 * getters, and the check returns false unless the flag is "1", before any regex runs. checkPhone
 * does not consult checkPhoneText and only matches its pattern. isEmpty is a general null-or-empty
 * test.
 */
package com.galrilor.android.plugin.user.utils

import android.os.Build

import java.util.regex.Pattern

/* 验证手机号码 */
fun checkPhone(text: String): Boolean {
    // Needs exactly 11 digits starting 13–19, so "13812345678" matches and "12812345678" does not.
    val p = Pattern.compile("^(13|14|15|16|17|18|19)[0-9]{9}\$")
    val m = p.matcher(text)
    return m.matches()
}

fun checkPhoneText(): Boolean {
    return getUserPhoneCheck() == "1"
}

fun isEmpty(value: Any?): Boolean {
    if (value == null) {
        return true
    }
    if (value is List<*>) {
        return value.isEmpty()
    }
    if (value is CharSequence) {
        return value.isEmpty()
    }
    if (value is Map<*, *>) {
        return value.isEmpty()
    }
    if (value is Set<*>) {
        return value.isEmpty()
    }
    // On API levels below 19, an empty array falls through and returns false.
    if (Build.VERSION.SDK_INT >= 19) {
        if (value is Array<*>) {
            return java.lang.reflect.Array.getLength(value) == 0
        }
    }
    // Any other type, including numbers, counts as non-empty.
    return false
}

fun checkQQ(text: String): Boolean {
    if (!checkQQText()) return false
    // 6 to 12 digits with no leading zero, so "12345" fails and "123456" passes.
    val p = Pattern.compile("^[1-9][0-9]{5,11}\$")
    val m = p.matcher(text)
    return m.matches()
}

fun checkWechat(text: String): Boolean {
    if (!checkWechatText()) return false
    val p = Pattern.compile("^[0-9a-zA-Z\\_]{4,20}\$")
    val m = p.matcher(text)
    return m.matches()
}

fun checkWechatText(): Boolean {
    return getUserWechatCheck() == "1"
}

fun checkRealName(text: String): Boolean {
    if (!checkRealNameText()) return false
    // Either 1–20 CJK characters or 1–20 Latin letters, dots and spaces, so a name mixing both
    // scripts fails.
    val p = Pattern.compile("^([\\u4e00-\\u9fa5]{1,20}|[a-zA-Z\\.\\s]{1,20})\$")
    val m = p.matcher(text)
    return m.matches()
}

fun checkRealNameText(): Boolean {
    return getUserRealNameCheck() == "1"
}

fun checkEmail(text: String): Boolean {
    if (!checkEmailText()) return false
    // The final group repeats, so a longer ending such as "abcdef" still matches, as "abcd" plus
    // "ef".
    val p = Pattern.compile("^([a-zA-Z0-9_\\.\\-])+\\@(([a-zA-Z0-9\\-])+\\.)+([a-zA-Z0-9]{2,4})+\$")
    val m = p.matcher(text)
    return m.matches()
}

fun checkEmailText(): Boolean {
    return getUserEmailCheck() == "1"
}

fun checkQQText(): Boolean {
    return getUserQQCheck() == "1"
}
