/*
 * Stand-in of the host HTTP plug-in's request: the form fields of one back-end call.
 */
package a.b.c.d.e.http

class BXRequest {
    var tag: String = ""
    var method: String = "post"
    var obj: String = ""
    var reqFlag: Int = 0
    var tryCount: Int = 0
    var paramMap: HashMap<String, String> = HashMap()
}
