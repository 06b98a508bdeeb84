/*
 * Stand-in of the host HTTP plug-in's main-thread helper.
 */
package a.b.c.d.e.http.utils

import android.os.Handler
import android.os.Looper

class HttpUtils {
    companion object {
        /** A Handler on the main looper. */
        val kHander: Handler
            get() = Handler(Looper.getMainLooper())

        /** Runs the block on the main looper. */
        fun post(action: () -> Unit) {
            kHander.post(action)
        }
    }
}
