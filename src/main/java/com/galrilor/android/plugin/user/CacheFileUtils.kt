/*
 * Reads string values kept as whole files in the app cache directory, one file per key.
 * getCacheFileValue finds a key's file through getACacheFile, which names it by the key's
 * hashCode. It returns the default when the file is missing or reading throws. It relies on
 * CommonInit.init having run first, as App.onCreate does.
 */
package com.galrilor.android.plugin.user

import android.os.Environment

import co.galrilor.android.commonlib.utils.CommonInit

import java.io.File

import kotlin.io.readText

object CacheFileUtils {

    fun getCacheFileValue(key: String, defVal: String): String {
        var result: String = defVal;

        try {
            val cacheFile = CacheFileUtils.getACacheFile(key);
            if (cacheFile.exists()) {
                result = cacheFile.readText();
            }
        } catch (e: Exception) {
            result = defVal;
        }

        return result;
    }

    fun getOpenBindParam(): String {
        return CacheFileUtils.getCacheFileValue("open_install_bind_param", "")
    }

    fun getACacheFile(key: String): File {
        return File(getCacheDir(), key.hashCode().toString())
    }

    private fun getCacheDir(): String {

        var path = "";

        // The external cache is used when storage is mounted or not removable; otherwise the
        // internal cache is used.
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() ||
                !Environment.isExternalStorageRemovable()) {

            path = CommonInit.ctx.externalCacheDir.path;
        } else {
            path = CommonInit.ctx.cacheDir.path;
        }
        return path;
    }

}
