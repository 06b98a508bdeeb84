/*
 * Stand-in of the host cache plug-in's binder interface (see RePlugin's MemoryCache).
 */
package com.qihoo360.replugin.sdk.binder;

import android.os.Binder;
import android.os.IBinder;

public interface ICache {
    String getValue(String key, String defValue);

    void setValue(String key, String value);

    String getModelValue(String model, String key, String defValue);

    void removeModelSpFile(String model);

    abstract class Stub extends Binder implements ICache {
        public static ICache asInterface(IBinder binder) {
            return (ICache) binder;
        }
    }
}
