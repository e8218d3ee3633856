/* Stand-in for the image slider library's page indicator: only its visibility value b (hidden). */
package com.image_slider.library.Indicators;

public final class PagerIndicator {
    public enum a {
        b
    }
}
