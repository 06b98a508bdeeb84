/*
 * Bridges this plugin to the LoginUtil cache. The User getters read "User-" keys. userToDB first
 * clears the stored "User" model, both from CacheFile and, if the binder is found, through ICache.
 * It then writes each entry of the response's data object as "User-<key>".
 */
package com.galrilor.android.plugin.user.utils

import co.galrilor.android.test.login.CacheFile
import co.galrilor.android.test.login.LoginUtil

import com.qihoo360.replugin.RePlugin
import com.qihoo360.replugin.sdk.binder.ICache

import org.json.JSONObject

inline fun getCacheValue(key: String): String {
    return LoginUtil.getCacheValue(key)
}

inline fun setCacheValue(key: String, value: String) {
    LoginUtil.setCacheValue(key, value)
}

fun getUid(): String {
    return getCacheValue("User-uid")
}

fun getCode(): String {
    return getCacheValue("User-code")
}

fun getUserName(): String {
    return getCacheValue("User-username")
}

// Replaces the cached "User" model with the entries of obj["data"]
fun userToDB(obj: JSONObject): Boolean {
    CacheFile.removeFileByModel("User")
    // If no binder comes back, only the local model file is removed.
    RePlugin.fetchBinder("a.b.c.d.e.cache", "ICache")?.let {
        ICache.Stub.asInterface(it)?.removeModelSpFile("User")
    }

    // This call is outside the try, so a missing or non-object "data" throws instead of returning
    // false.
    val data = obj.getJSONObject("data")
    data.keys().forEach {
        try {
            if (it.isNotEmpty()) {
                // The values are stringified, so a JSON null is stored as "null".
                setCacheValue("User-$it", "${data.get(it)}")
            }
        } catch (e: Exception) {
            // Stops at the first failure. Entries already written stay, and the old model is gone.
            return false
        }
    }

    return true
}
