/*
 * An Application subclass that keeps its application context in a static field for getContext and
 * sets up the global image loader once at startup. The loader gets default display options with
 * disk and memory caching, exact scaling and plain bitmap display. It also gets a weak-reference
 * memory cache and a 100 MB disk cache. getContext returns null until onCreate has run.
 */
package com.base.common;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public class CommonAplication extends Application {
    /**
     * Assigned in onCreate, and null before the application starts.
     */
    private static Context appContext;

    public static Context getContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        appContext = getApplicationContext();

        // These options become the defaults for any display call that does not pass its own.
        DisplayImageOptions.Builder displayOptionBuilder = new DisplayImageOptions.Builder()
                .cacheOnDisk(true);
        displayOptionBuilder.cacheInMemory(true);
        // The decoded image is scaled to the target view's size.
        displayOptionBuilder.imageScaleType(ImageScaleType.EXACTLY);
        displayOptionBuilder.displayer(new SimpleBitmapDisplayer());
        DisplayImageOptions displayOpt = displayOptionBuilder.build();

        // Built from the application context so the loader does not hold onto any activity.
        ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(getApplicationContext());
        configBuilder.defaultDisplayImageOptions(displayOpt);

        // An explicit memory cache replaces any size set earlier.
        configBuilder.memoryCache(new WeakMemoryCache());

        // 100 × 1024 × 1024 = 104,857,600 bytes for the disk cache.
        configBuilder.diskCacheSize(100 * 1024 * 1024);

        // build() fills every default that was not set above.
        ImageLoaderConfiguration config = configBuilder.build();

        // Applied last, once the configuration is complete.
        ImageLoader.getInstance().init(config);
    }
}
