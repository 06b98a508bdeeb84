/*
 * Keeps string values as files named by key in a folder under the app's files directory; dir
 * creates that folder on every call and needs CommonInit.ctx set first. readSpitValue always reads
 * from /cache, while writes and the model lookups take a folder argument.
 */
package co.galrilor.android.test.login

import co.galrilor.android.commonlib.utils.CommonInit
import java.io.File

/**
 * Values kept as files under the app's files folder, one file per "Model-key" name, so that a
 * model's values can be removed together.
 */
object CacheFile {

    private fun dir(path: String): File = File(CommonInit.ctx.filesDir, path).apply { mkdirs() }

    fun readSpitValue(key: String, defV: String): String {
        val f = File(dir("/cache"), key)
        return if (f.exists()) f.readText() else defV
    }

    fun writeSpitJson(key: String, value: String, path: String = "/cache", append: Boolean = false) {
        val f = File(dir(path), key)
        if (append) f.appendText(value) else f.writeText(value)
    }

    /** The file of a model, named "model-...", or null. */
    fun getFileByModel(model: String, path: String = "/cache"): File? {
        // Prefix match: model "User" finds "User-x" but not "Users-x".
        return dir(path).listFiles()?.firstOrNull { it.name.startsWith("$model-") }
    }

    fun removeFileByModel(model: String, path: String = "/cache") {
        dir(path).listFiles()?.filter { it.name.startsWith("$model-") }?.forEach { it.delete() }
    }
}
