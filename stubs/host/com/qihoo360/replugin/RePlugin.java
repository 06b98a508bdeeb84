/*
 * Stand-in of the RePlugin host, which loads this plug-in. It answers the binders of the host's
 * cache plug-in (an in-memory ICache) and of its HTTP plug-in (none, so requests take the code's
 * own exec path), and starts activities by plug-in and class name.
 */
package com.qihoo360.replugin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.qihoo360.replugin.sdk.binder.ICache;

public class RePlugin {
    private static MemoryCache cache;

    /** The host's Application: the running one. */
    public static Context getHostContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    public static IBinder fetchBinder(String pluginName, String binderName) {
        // Only the cache plug-in's name gets an answer, and binderName is ignored, whereas
        // RePlugin looks the binder up by both names.
        if (!"a.b.c.d.e.cache".equals(pluginName)) {
            return null;
        }
        // One cache per running Application, as the host process keeps it.
        Context host = getHostContext();
        if (cache == null || cache.owner != host) {
            cache = new MemoryCache(host);
        }
        return cache;
    }

    public static Intent createIntent(String pluginName, String activityClass) {
        return new Intent().setComponent(new ComponentName(pluginName, activityClass));
    }

    public static boolean startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // Always true here, whereas RePlugin answers false when the activity could not be started.
        return true;
    }

    public static boolean startActivity(Context context, Intent intent, String pluginName, String activityClass) {
        intent.setComponent(new ComponentName(pluginName, activityClass));
        return startActivity(context, intent);
    }

    /** The host cache plug-in: values under "Model-key" keys, kept in memory. */
    static class MemoryCache extends ICache.Stub {
        final Object owner;
        private final java.util.Map<String, String> values = new java.util.concurrent.ConcurrentHashMap<>();

        MemoryCache(Object owner) {
            this.owner = owner;
        }

        @Override
        public String getValue(String key, String defValue) {
            String v = values.get(key);
            return v == null ? defValue : v;
        }

        @Override
        public void setValue(String key, String value) {
            values.put(key, value);
        }

        @Override
        public String getModelValue(String model, String key, String defValue) {
            return getValue(model + "-" + key, defValue);
        }

        @Override
        public void removeModelSpFile(String model) {
            values.keySet().removeIf(k -> k.startsWith(model + "-"));
        }
    }
}
