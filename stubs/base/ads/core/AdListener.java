/* Stand-in for the ad library's banner callbacks. */
package base.ads.core;

public interface AdListener {
    void onBannerAvailable();

    void onAdFailed();
}
