/*
 * Stand-in of the host HTTP plug-in's local request path. It POSTs the request's fields as a form
 * to the back end named by the system property "user.backend.url", with the signed-in user's uid,
 * token and session_key from the host cache, and answers the callback on the calling thread.
 * Callable as bx.exec(callBack) and as exec(bx, callBack).
 */
package a.b.c.d.e.http.ext

import a.b.c.d.e.http.BXRequest
import a.b.c.d.e.http.HttpCallBack
import com.qihoo360.replugin.RePlugin
import com.qihoo360.replugin.sdk.binder.ICache
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

val exec: BXRequest.(HttpCallBack) -> Unit = { callBack ->
    val url = System.getProperty("user.backend.url")
    if (url.isNullOrEmpty()) {
        callBack.onFail(obj, "未设置服务器地址")
    } else {
        val fields = HashMap(paramMap)
        RePlugin.fetchBinder("a.b.c.d.e.cache", "ICache")?.let {
            val cache = ICache.Stub.asInterface(it)
            for (key in listOf("uid", "token", "session_key")) {
                val value = cache.getValue("User-$key", "")
                if (value.isNotEmpty()) fields.putIfAbsent(key, value)
            }
        }
        val body = fields.entries.joinToString("&") {
            URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8")
        }
        try {
            val conn = URL(url).openConnection() as HttpURLConnection
            conn.requestMethod = "POST"
            conn.connectTimeout = 5000
            conn.readTimeout = 10000
            conn.doOutput = true
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
            conn.outputStream.use { it.write(body.toByteArray()) }
            if (conn.responseCode != 200) {
                callBack.onFail(obj, "服务器错误 ${conn.responseCode}")
            } else {
                val res = conn.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
                if (JSONObject(res).optInt("msg") == 40000) callBack.on40000Page(obj)
                else callBack.onSuccess(obj, res)
            }
        } catch (e: Exception) {
            callBack.onFail(obj, "网络连接失败")
        }
    }
}
