/*
 * Caches a JSON string per key in a file named with its write time, and returns that time with the
 * text.
 */
package co.galrilor.android.test.login

object HttpCache {

    fun readJsonVal(
        fileKey: String,
        yes: (time: Long, json: String) -> Unit,
        no: (() -> Unit)? = null,
        path: String = "/http/j"

    ) {
        val f = CacheFile.getFileByModel(fileKey, path)
        if (f == null || !f.exists()) {
            no?.invoke()
        } else {
            // 文件名格式: fileKey-写入时间戳
            val writeTime = f.name.replace(fileKey + "-", "").toLong()
            yes(writeTime, f.readText())
        }
    }

    fun writeJsonVal(fileKey: String, json: String, path: String = "/http/j") {
        // Each write makes a new file name, so the key's old file is removed first.
        CacheFile.removeFileByModel(fileKey, path)
        CacheFile.writeSpitJson(
            fileKey + "-" + System.currentTimeMillis(), json, path, false
        )
    }
}
