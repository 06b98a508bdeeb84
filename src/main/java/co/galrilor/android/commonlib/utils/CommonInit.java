/*
 * Static Context set by init; CacheFile reads it, so init must run before that.
 */
package co.galrilor.android.commonlib.utils;

import android.content.Context;

/** Holds the plug-in's context for code that has none at hand. */
public class CommonInit {
    public static Context ctx;

    public static void init(Context context) {
        ctx = context;
    }
}
