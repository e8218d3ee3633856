package com.base.utility;

/**
 * Switches for what the screens show: header images and text, ads in the content list every
 * adInterval rows, and the page order.
 */
public final class AdConfig {
    public static final boolean showHeaderImages = true;
    public static final boolean showHeaderText = true;
    public static final boolean showAds = true;
    public static final boolean adsEnabled = true;
    public static final boolean listAdsEnabled = true;
    public static final boolean adAtEndOnly = false;
    public static final int adInterval = 5;
    public static final boolean reversePages = false;
    /** When set, every slide change asks for an interstitial. */
    public static final boolean SHOW_INTERSTITIAL = false;
    public static final int GPAD_SLOT = 1;
}
