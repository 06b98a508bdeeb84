/*
 * Stand-in of the host HTTP plug-in's answer shape: {"msg":0,"data":...} or {"msg":N,"param":"why"}.
 */
package a.b.c.d.e.http.bean

open class BaseResult<T> {
    val msg: Int = 0
    val data: T? = null
    val param: String = ""
}
