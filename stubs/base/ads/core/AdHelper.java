/*
 * Stand-in for the ad library's entry point. Ad services are not rebuilt here: this plain stand-in
 * hands out an AdController that shows a placeholder banner and makes no network calls.
 */
package base.ads.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.events.AdEventListener;

public final class AdHelper {
    private final Context context;

    private AdHelper(Context context) {
        this.context = context;
    }

    public static AdHelper with(Context context) {
        return new AdHelper(context);
    }

    /** Tells the listener, once the caller has its controller, that a banner is available. */
    public AdController init(final AdListener listener, AdEventListener eventListener,
            String bannerUnitId, String interstitialUnitId, int slot) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onBannerAvailable();
                }
            });
        }
        return new AdController(context);
    }

    /** No real ads: nothing is shown. */
    public static void showAd(Activity activity) {
    }
}
