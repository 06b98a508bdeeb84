/*
 * Reads and writes string values through a local cache file and through a cache binder fetched
 * from a plugin; login status comes from three cached user values.
 */
package co.galrilor.android.test.login

import com.qihoo360.replugin.RePlugin
import com.qihoo360.replugin.sdk.binder.ICache

object LoginUtil {

    /** 是否登录 */
    fun isLogin(): Boolean {
        return getCacheValue("User-token").isNotEmpty()
                && getCacheValue("User-session_key").isNotEmpty()
                && getCacheValue("User-uid").isNotEmpty()

    }

    /**
     * 缓存数据
     */
    fun getCacheValue(key: String, defV: String = "", count: Int = 0): String {
        val value = try {
            CacheFile.readSpitValue(key, defV)
        } catch (e: Exception) {
            defV
        }
        // A read error, or a local value equal to defV, falls back to the plugin binder; with no
        // binder, defV is returned.
        return if (value == defV) {
            val binder =
                RePlugin.fetchBinder("a.b.c.d.e.cache", "ICache")// 跨进程获取插件的类
            if (binder != null) {
                val cache = ICache.Stub.asInterface(binder)
                cache.getValue(key, defV)
            } else {
                defV
            }
        } else value
    }

    /**
     * 保存缓存
     */
    fun setCacheValue(key: String, value: String, count: Int = 0) {
        try {
            CacheFile.writeSpitJson(key, value)
        } catch (e: Exception) {

        }
        val binder = RePlugin.fetchBinder("a.b.c.d.e.cache", "ICache")// 跨进程获取插件的类
        if (binder != null) {
            val cache = ICache.Stub.asInterface(binder)
            cache.setValue(key, value)
        } else {
            // With no binder, the call retries up to five more times, and each retry repeats the
            // local write.
            if (count + 1 <= 5) {
                setCacheValue(key, value, count + 1)
            }
        }
    }

}
