package com.base.common;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.d.a.a.b.a.c;
import com.d.a.b.a.d;
import com.d.a.b.a_2;
import com.d.a.b.c_2;
import com.d.a.b.d_2;
import com.d.a.b.e_2;

/**
 * Keeps the application context in a static field and builds the global cache and display
 * configuration once, at startup.
 */
public class CommonAplication extends Application {
    private static Context appContext;

    /**
     * Returns null until onCreate has run.
     */
    public static Context getContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        appContext = getApplicationContext();

        c_2.a displayOptionBuilder = new c_2.a()
                .a();
        displayOptionBuilder.h = true;
        displayOptionBuilder.j = d.e;
        displayOptionBuilder.q = new com.d.a.b.c.b();
        c_2 displayOpt = displayOptionBuilder.b();

        com.d.a.b.e_2.a configBuilder = new e_2.a(getApplicationContext());
        configBuilder.s = displayOpt;

        c memoryCache = new c();
        // Only a warning is logged; the explicit memoryCache below replaces any size set earlier.
        if (configBuilder.k != 0) {
            com.d.a.c.c.c("memoryCache() and memoryCacheSize() calls overlap each other");
        }
        configBuilder.n = memoryCache;
        if (configBuilder.o != null) {
            com.d.a.c.c.c("diskCache(), diskCacheSize() and diskCacheFileCount calls overlap each other");
        }

        // 100 × 1024 × 1024 = 104,857,600 bytes, handed on as l when the disk cache is built
        // below.
        long diskCacheSize = 100 * 1024 * 1024;
        configBuilder.l = diskCacheSize;
        // When c or d were already given, e or f is set instead of building one from g_3, h and j.
        if (configBuilder.c == null) {
            configBuilder.c = a_2.a(configBuilder.g_3, configBuilder.h, configBuilder.j);
        } else {
            configBuilder.e = true;
        }

        if (configBuilder.d == null) {
            configBuilder.d = a_2.a(configBuilder.g_3, configBuilder.h, configBuilder.j);
        } else {
            configBuilder.f = true;
        }

        // A disk cache is built only if none was set, from b, p (defaulted first), l and m.
        if (configBuilder.o == null) {
            if (configBuilder.p == null) {
                configBuilder.p = new com.d.a.a.a.b.b();
            }
            configBuilder.o = com.d.a.b.a_2.a(configBuilder.b, configBuilder.p, configBuilder.l, configBuilder.m);
        }
        if (configBuilder.n == null) {
            Context context = configBuilder.b;
            int memoryCacheSize = configBuilder.k;
            if (memoryCacheSize == 0) {
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                int memoryClass = activityManager.getMemoryClass();
                boolean largeHeap = (Build.VERSION.SDK_INT >= 11) && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0;
                if (largeHeap) {
                    memoryClass = activityManager.getLargeMemoryClass();
                }
                memoryCacheSize = 1024 * 1024 * memoryClass / 8;
            }
            configBuilder.n = new com.d.a.a.b.a.b(memoryCacheSize);
        }
        if (configBuilder.i) {
            configBuilder.n = new com.d.a.a.b.a.a(configBuilder.n, com.d.a.c.d.a());
        }
        if (configBuilder.q == null) {
            Context context = configBuilder.b;
            configBuilder.q = new com.d.a.b.d.a(context);
        }
        if (configBuilder.r == null) {
            boolean loggingEnabled = configBuilder.t;
            configBuilder.r = new com.d.a.b.b.a(loggingEnabled);
        }
        if (configBuilder.s == null) {
            configBuilder.s = new c_2.a().b();
        }

        e_2 config = new e_2(configBuilder, (byte) 0);

        // Applied last, because e_2 reads every builder field at construction.
        d_2.a().a(config);
    }
}
