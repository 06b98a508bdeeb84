/*
 * Stand-in of the host HTTP plug-in's binder interface. The host stand-in hands out no such
 * binder, so every request takes the exec path (a.b.c.d.e.http.ext).
 */
package a.b.c.d.e.http;

import android.os.Binder;
import android.os.IBinder;

public interface IHttp {
    void callHttp(BXRequest request, HttpCallBack callBack);

    void removeHttpByTag(String tag);

    abstract class Stub extends Binder implements IHttp {
        public static IHttp asInterface(IBinder binder) {
            return (IHttp) binder;
        }
    }
}
