/*
 * Stand-in of the host HTTP plug-in's callback: success with the answer's body, failure with a
 * message, and the "not signed in" answer (msg 40000).
 */
package a.b.c.d.e.http;

public interface HttpCallBack {
    void onSuccess(String reqObj, String res);

    void onFail(String reqObj, String errorString);

    void on40000Page(String reqObj);

    abstract class Stub implements HttpCallBack {
    }
}
