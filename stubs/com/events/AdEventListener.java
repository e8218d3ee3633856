/* Stand-in for the ad library's interstitial callback. */
package com.events;

public interface AdEventListener {
    void onInterstitialRequested();
}
