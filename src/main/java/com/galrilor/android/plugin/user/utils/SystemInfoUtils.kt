/*
 * Exposes cached configuration values as string accessors. Each getter builds a prefixed key,
 * "System-<name>" through getSystemInfo or "Url-<name>" through getUrlInfo, and reads it with
 * getCacheValue. Nothing here writes the cache. getAssetParam instead reads a text file from the
 * host app's assets. isQuickReg turns its flag into a Boolean.
 */
package com.galrilor.android.plugin.user.utils

import com.qihoo360.replugin.RePlugin

private fun getSystemInfo(key: String) : String {
    return getCacheValue("System-$key")
}

private fun getUrlInfo(key: String) : String {
    return getCacheValue("Url-$key")
}

fun getServiceUrl() : String {
    return getSystemInfo("service_url")
}

fun getUploadUrl() : String {
    return getSystemInfo("upload_url")
}

fun getParamType() : String {
    return getSystemInfo("param_type")
}

fun getTest() : String {
    return getSystemInfo("test")
}

fun getGuestStatus() : String {
    return getSystemInfo("guest_status")
}

fun getBindParam() : String {
    return getSystemInfo("bind_param")
}

// Reads param.txt from the host app's assets; returns "" on any failure
fun getAssetParam() : String {
    return try {
        // A missing host context or asset makes the reader null, so the throw runs and the catch
        // turns it into "".
        RePlugin.getHostContext()?.assets?.open("param.txt")?.bufferedReader().use {
            it?.readText() ?: throw RuntimeException("Cannot open file: param.txt")
        }
    }catch (e: Exception) {
        ""
    }
}

fun getUrlCode() : String {
    return getUrlInfo("codeString")
}

fun getWebTitle() : String {
    return getSystemInfo("web_title")
}

fun getUserEmailCheck() : String {
    return getSystemInfo("reg_email")
}

fun getUserQQCheck() : String {
    return getSystemInfo("reg_qq")
}

fun getUserPhoneCheck() : String {
    return getSystemInfo("reg_phone")
}

fun getUserWechatCheck() : String {
    return getSystemInfo("reg_wechat")
}

fun getUserRealNameCheck() : String {
    return getSystemInfo("reg_realname")
}

fun isQuickReg() : Boolean {
    // Only the exact string "1" is true, so "" or "true" both give false.
    return getSystemInfo("quick_reg") == "1"
}
